// Stand-in for Bukkit's PlayerListener (see README.md).
package org.bukkit.event.player;

public class PlayerListener {

	public void onPlayerLogin(PlayerLoginEvent event) {
	}
}
