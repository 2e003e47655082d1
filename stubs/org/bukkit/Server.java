//Stand-in for the Bukkit server API: the worlds, the online players and the console.
package org.bukkit;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;

public class Server {

	//Worlds and online players by name
	private final Map<String, World> worlds = new HashMap<String, World>();
	private final Map<String, Player> players = new HashMap<String, Player>();

	private final PluginManager pluginManager = new PluginManager();

	//The console prints what it is sent
	private final CommandSender console = message -> System.out.println("[console] " + message);

	public void addWorld(World world) { worlds.put(world.getName(), world); }
	public World getWorld(String name) { return worlds.get(name); }
	public void addPlayer(Player player) { players.put(player.getName(), player); }
	public void removePlayer(Player player) { players.remove(player.getName()); }
	/**
	 * Exact name only; Bukkit's getPlayer also matches a name prefix, ignoring case.
	 */
	public Player getPlayer(String name) { return players.get(name); }
	public PluginManager getPluginManager() { return pluginManager; }
	public CommandSender getConsoleSender() { return console; }

	/**
	 * The server's own commands are not rebuilt: the command line is printed.
	 */
	public boolean dispatchCommand(CommandSender sender, String commandLine) {
		System.out.println("[server] command: " + commandLine);
		return true;
	}
}
