//Stand-in for the Bukkit server API: an online player; what it is sent and where it goes is printed.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.command.CommandSender;
import org.bukkit.event.player.PlayerTeleportEvent;

public class Player extends Entity implements CommandSender {

	private final String name;
	private volatile boolean op, flying;

	public Player(String name, Location location) {
		super(location);
		this.name = name;
	}

	public String getName() { return name; }
	public String getDisplayName() { return name; }
	public boolean isOp() { return op; }
	public void setOp(boolean op) { this.op = op; }
	public boolean isFlying() { return flying; }
	public void setFlying(boolean flying) { this.flying = flying; }

	@Override
	public void sendMessage(String message) { System.out.println("[" + name + "] " + message); }

	public void teleport(Location to) {
		location = to;
		System.out.println("[" + name + "] teleported to " + to);
	}

	/**
	 * The cause is ignored and no teleport event fires, unlike Bukkit, where listeners can cancel
	 * it.
	 */
	public void teleport(Location to, PlayerTeleportEvent.TeleportCause cause) { teleport(to); }
}
