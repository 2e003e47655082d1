//Stand-in for the Bukkit server API: the block materials that events name.
package org.bukkit;

public enum Material {
	/**
	 * Only SAND exists here; Bukkit lists every material.
	 */
	SAND
}
