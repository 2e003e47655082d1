//Stand-in for the Bukkit server API: the static door to the one running server.
package org.bukkit;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public final class Bukkit {

	//The running server
	private static Server server;

	public static Server getServer() { return server; }
	/**
	 * Replaces any earlier server; Bukkit refuses to set it twice.
	 */
	public static void setServer(Server server) { Bukkit.server = server; }
	public static Player getPlayer(String name) { return server.getPlayer(name); }
	public static World getWorld(String name) { return server.getWorld(name); }
	public static CommandSender getConsoleSender() { return server.getConsoleSender(); }
}
