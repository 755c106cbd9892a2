// Stand-in for Bukkit's PlayerLoginEvent (see README.md).
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerLoginEvent {

	private Player player;

	public PlayerLoginEvent(Player player) {
		this.player = player;
	}

	public Player getPlayer() {
		return player;
	}
}
