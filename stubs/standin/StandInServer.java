//Stand-in for the Bukkit server, which is not rebuilt here: it loads the plug-in of plugin.yml
//and turns typed lines into player commands and world events.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityChangeBlockEvent;
import org.bukkit.event.entity.ItemSpawnEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerKickEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;
import org.yaml.snakeyaml.Yaml;

public class StandInServer {

	//plugin.yml
	private final Map<String, Object> description;

	private final JavaPlugin plugin;

	//The one world
	private final World world = new World("world");

	/**
	 * A new server with the world "world"; enables the plug-in with its data folder under plugins.
	 */
	public StandInServer(File plugins) throws ReflectiveOperationException {
		Bukkit.setServer(new Server());
		Bukkit.getServer().addWorld(world);
		description = new Yaml().load(StandInServer.class.getResourceAsStream("/plugin.yml"));
		String name = (String) description.get("name");
		plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
		plugin.init(name, new File(plugins, name));
		plugin.onEnable();
	}

	/**
	 * Reads one action a line until the input ends.
	 */
	public static void main(String[] args) throws Exception {
		StandInServer server = new StandInServer(new File("plugins"));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line = in.readLine(); line != null; line = in.readLine()) {
			try {
				server.type(line.trim());
			} catch (RuntimeException e) {
				System.out.println("[server] " + e);
			}
		}
		//The server thread's tasks would keep running
		System.exit(0);
	}

	public JavaPlugin getPlugin() { return plugin; }

	/**
	 * Carries out one typed line on the server thread, as the plug-in's tasks run, and waits for it.
	 */
	public void type(String line) {
		FutureTask<Void> typed = new FutureTask<>(() -> carryOut(line), null);
		new BukkitRunnable() {
			@Override
			public void run() { typed.run(); }
		}.runTask(plugin);
		try {
			typed.get();
		} catch (InterruptedException e) {
			throw new IllegalStateException(e);
		} catch (ExecutionException e) {
			//What the line threw, as if it ran here
			if (e.getCause() instanceof Error)
				throw (Error) e.getCause();
			throw (RuntimeException) e.getCause();
		}
	}

	private void carryOut(String line) {
		String[] w = line.split("\\s+");
		if (w[0].equals("fall")) {
			Block block = block(w, 1);
			if (call(new EntityChangeBlockEvent(block, Material.SAND)))
				block.setTypeId(12);
		} else if (w[0].equals("item")) {
			ItemSpawnEvent event = new ItemSpawnEvent(block(w, 1).getLocation());
			if (call(event))
				new Entity(event.getLocation());
		} else if (w[0].equals("set")) {
			block(w, 1).setTypeId(Integer.parseInt(w[4]));
		} else if (w[0].equals("look")) {
			Block block = block(w, 1);
			System.out.println("[server] " + block.getLocation() + ": id " + block.getTypeId() + " data " + block.getData());
		} else if (w.length > 1) {
			player(w, line.substring(w[0].length()).trim());
		} else if (!line.isEmpty())
			System.out.println("[server] unknown line: " + line);
	}

	/**
	 * NAME then what the player does; the player is put online at 0 0 0 the first time.
	 */
	private void player(String[] w, String action) {
		Player player = Bukkit.getPlayer(w[0]);
		if (player == null) {
			player = new Player(w[0], world.getBlockAt(0, 0, 0).getLocation());
			Bukkit.getServer().addPlayer(player);
		}
		Block block = w.length == 5 ? block(w, 2) : null;
		if (action.startsWith("/"))
			command(player, action);
		else if (w[1].equals("move"))
			player.teleport(block.getLocation());
		else if (w[1].equals("op"))
			player.setOp(true);
		else if (w[1].equals("fly"))
			player.setFlying(!player.isFlying());
		else if (w[1].equals("place") && call(new BlockPlaceEvent(block, player)))
			block.setTypeId(1);
		else if (w[1].equals("break") && call(new BlockBreakEvent(block, player)))
			block.setTypeId(0);
		else if (w[1].equals("die"))
			call(new PlayerDeathEvent(player));
		else if (w[1].equals("quit") || w[1].equals("kick")) {
			call(w[1].equals("quit") ? new PlayerQuitEvent(player) : new PlayerKickEvent(player));
			Bukkit.getServer().removePlayer(player);
			player.remove();
		}
	}

	/**
	 * A command of plugin.yml or its alias goes to onCommand, whose false shows the usage.
	 */
	@SuppressWarnings("unchecked")
	private void command(Player player, String commandLine) {
		if (!call(new PlayerCommandPreprocessEvent(player, commandLine)))
			return;
		String[] words = commandLine.substring(1).split(" ");
		String label = words[0].toLowerCase();
		Map<String, Map<String, Object>> commands = (Map<String, Map<String, Object>>) description.get("commands");
		for (Map.Entry<String, Map<String, Object>> command : commands.entrySet()) {
			List<String> aliases = (List<String>) command.getValue().get("aliases");
			if (command.getKey().equals(label) || aliases != null && aliases.contains(label)) {
				if (!plugin.onCommand(player, new Command(command.getKey()), label, Arrays.copyOfRange(words, 1, words.length)))
					player.sendMessage((String) command.getValue().get("usage"));
				return;
			}
		}
		player.sendMessage("Unknown command: /" + label);
	}

	private Block block(String[] w, int first) {
		return world.getBlockAt(Integer.parseInt(w[first]), Integer.parseInt(w[first + 1]), Integer.parseInt(w[first + 2]));
	}

	/**
	 * Hands the event to the listeners; a cancelled one is printed.
	 */
	private boolean call(Event event) {
		Bukkit.getServer().getPluginManager().callEvent(event);
		if (event.isCancelled())
			System.out.println("[server] " + event.getClass().getSimpleName() + " cancelled");
		return !event.isCancelled();
	}
}
