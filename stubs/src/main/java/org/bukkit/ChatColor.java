// Stand-in for Bukkit's ChatColor (see README.md): the console shows no colours.
package org.bukkit;

public enum ChatColor {
	YELLOW, GREEN, BLUE, RED;

	/**
	 * Empty here; Bukkit gives the colour's code.
	 */
	public String toString() {
		return "";
	}
}
