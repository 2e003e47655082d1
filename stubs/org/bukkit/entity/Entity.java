//Stand-in for the Bukkit server API: something that stands in a world.
package org.bukkit.entity;

import org.bukkit.Location;

public class Entity {

	protected volatile Location location;

	public Entity(Location location) {
		this.location = location;
		location.getWorld().getEntities().add(this);
	}

	public Location getLocation() { return location; }
	public void remove() { location.getWorld().getEntities().remove(this); }
}
