// Stand-in for Bukkit's ItemStack (see README.md): an item id and an amount.
package org.bukkit.inventory;

public class ItemStack {

	int id;
	int amount;

	public ItemStack(int id, int amount) {
		this.id = id;
		this.amount = amount;
	}
}
