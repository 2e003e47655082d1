//Stand-in for the Bukkit server API: a falling block lands and turns a block into its material.
package org.bukkit.event.entity;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.event.Event;

public class EntityChangeBlockEvent extends Event {

	private final Block block;
	private final Material to;

	public EntityChangeBlockEvent(Block block, Material to) {
		this.block = block;
		this.to = to;
	}

	public Block getBlock() { return block; }
	public Material getTo() { return to; }
}
