// Stand-in for the Bukkit API: only what Hey calls.
package org.bukkit;

public enum Material {
	HAY_BLOCK, STONE, DIRT, GRASS_BLOCK, OAK_LOG;
	
	/** The material of exactly this name, or null when there is none. */
	public static Material getMaterial(String name) {
		for (Material material : values()) {
			if (material.name().equals(name)) {
				return material;
			}
		}
		return null;
	}
}
