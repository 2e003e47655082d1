//Stand-in for the Bukkit server API: one block of a world, by type id and data.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.World;

public class Block {

	private final World world;
	private final int x, y, z;
	private volatile int typeId;
	private volatile byte data;

	//The sign on this block, made on first use
	private Sign sign;

	public Block(World world, int x, int y, int z) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public Location getLocation() { return new Location(world, x, y, z); }
	public boolean isEmpty() { return typeId == 0; }
	public int getTypeId() { return typeId; }
	public byte getData() { return data; }
	public void setData(byte data) { this.data = data; }

	public void setTypeId(int typeId) {
		this.typeId = typeId;
		this.data = 0;
	}

	/**
	 * A sign post (63) or wall sign (68) gives its Sign, whose lines stay with the block.
	 */
	public synchronized BlockState getState() {
		if (typeId != 63 && typeId != 68)
			return new BlockState(this);
		// One kept Sign per block; Bukkit's getState gives a fresh snapshot each call.
		if (sign == null)
			sign = new Sign(this);
		return sign;
	}
}
