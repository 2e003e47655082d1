//Stand-in for the Bukkit server API: a sign's four lines; update shows them.
package org.bukkit.block;

public class Sign extends BlockState {

	private final String[] lines = { "", "", "", "" };

	public Sign(Block block) { super(block); }

	public void setLine(int index, String line) { lines[index] = line; }

	public void update() {
		System.out.println("[sign " + block.getLocation() + "] " + String.join(" | ", lines));
	}
}
