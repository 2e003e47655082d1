//Stand-in for the Bukkit server API: an item spawns in a world.
package org.bukkit.event.entity;

import org.bukkit.Location;
import org.bukkit.event.Event;

public class ItemSpawnEvent extends Event {

	private final Location location;

	public ItemSpawnEvent(Location location) { this.location = location; }

	public Location getLocation() { return location; }
}
