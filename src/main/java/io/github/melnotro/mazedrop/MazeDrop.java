package io.github.melnotro.mazedrop;

import java.util.ArrayList;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * The class the server starts: loads the games named in config.yml and the listeners.
 */
public class MazeDrop extends JavaPlugin {

	//Loaded games
	private ArrayList<Game> games = new ArrayList<Game>();

	@Override
	public void onEnable() {

		//Write the default config on first start
		saveDefaultConfig();

		//Load each game from its own file
		for (String name : getConfig().getStringList("games"))
			games.add(new Game(this, name));

		//The listeners register themselves
		new BlockListener(this);
		new PlayerListener(this);
	}

	/**
	 * /md join <game> and /md leave. Any other input, or a sender that is not a player, answers
	 * false so the usage is shown.
	 */
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {

		if (!(sender instanceof Player))
			return false;
		Player player = (Player) sender;

		//Join a game by name
		if (args.length == 2 && args[0].equalsIgnoreCase("join")) {
			// Names match case-sensitively; of two games with one name only the first is
			// reachable.
			for (Game game : games) {
				if (game.getName().equals(args[1])) {
					game.joinPlayer(player);
					return true;
				}
			}
			player.sendMessage("§9[MazeDrop] §cThere is no game named §e" + args[1] + "§c.");
			return true;
		}

		//Leave the game the player is in
		if (args.length == 1 && args[0].equalsIgnoreCase("leave")) {
			// Leaves every game holding the player; being in none still answers true, so no usage
			// shows.
			for (Game game : games)
				if (game.getAll().contains(player))
					game.kickPlayer(player);
			return true;
		}
		// Covers /md alone, extra words and any other subcommand; the usage is shown.
		return false;
	}

	public ArrayList<Game> getGames() { return games; }
}
