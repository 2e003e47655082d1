//Stand-in for the Bukkit server API: a world of blocks (air where none is set) and entities.
package org.bukkit;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.block.Block;
import org.bukkit.entity.Entity;

public class World {

	private final String name;

	//Blocks by "x y z"
	private final Map<String, Block> blocks = new ConcurrentHashMap<String, Block>();

	//Players and other entities
	private final List<Entity> entities = new CopyOnWriteArrayList<Entity>();

	public World(String name) { this.name = name; }

	public String getName() { return name; }
	/**
	 * Gives the live list; Bukkit's getEntities returns a new one.
	 */
	public List<Entity> getEntities() { return entities; }

	public Block getBlockAt(int x, int y, int z) {
		return blocks.computeIfAbsent(x + " " + y + " " + z, key -> new Block(this, x, y, z));
	}

	/**
	 * The y of the highest block at x, z that is not air, 0 where there is none.
	 */
	public int getHighestBlockYAt(int x, int z) {
		int highest = 0;
		for (Block b : blocks.values()) {
			Location loc = b.getLocation();
			if (loc.getX() == x && loc.getZ() == z && !b.isEmpty())
				highest = Math.max(highest, (int) loc.getY());
		}
		return highest;
	}
}
