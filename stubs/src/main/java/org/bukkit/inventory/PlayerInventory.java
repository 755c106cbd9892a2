// Stand-in for Bukkit's PlayerInventory (see README.md): how many of each item id a player holds.
package org.bukkit.inventory;

import java.util.HashMap;

import org.bukkit.Material;

public class PlayerInventory {

	private HashMap<Integer, Integer> counts = new HashMap<Integer, Integer>();

	public boolean contains(Material material, int amount) {
		return counts.getOrDefault(material.getId(), 0) >= amount;
	}

	public void addItem(ItemStack item) {
		counts.merge(item.id, item.amount, Integer::sum);
	}

	/**
	 * Counts can go negative here. Bukkit removes only what is held.
	 */
	public void removeItem(ItemStack... items) {
		for (ItemStack item : items)
			counts.merge(item.id, -item.amount, Integer::sum);
	}
}
