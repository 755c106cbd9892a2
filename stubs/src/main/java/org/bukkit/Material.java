// Stand-in for Bukkit's Material (see README.md): a few items with their ids.
package org.bukkit;

public enum Material {
	STONE(1), DIRT(3), COBBLESTONE(4), DIAMOND(264), IRON_INGOT(265), GOLD_INGOT(266);

	private int id;

	Material(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	/**
	 * Exact upper-case name only. Bukkit also accepts lower case and numeric ids.
	 */
	public static Material matchMaterial(String name) {
		for (Material material : values())
			if (material.name().equals(name))
				return material;
		return null;
	}
}
