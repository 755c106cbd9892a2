// Stand-in for Bukkit's Player (see README.md): messages are printed behind the player's name.
package org.bukkit.entity;

import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;

public class Player implements CommandSender {

	private String name;
	private Server server;
	private PlayerInventory inventory = new PlayerInventory();

	public Player(String name, Server server) {
		this.name = name;
		this.server = server;
	}

	public String getName() {
		return name;
	}

	public boolean isOp() {
		return server.isOp(name);
	}

	/**
	 * Prints to standard output, where Bukkit sends the text to the player.
	 */
	public void sendMessage(String message) {
		System.out.println(name + ": " + message);
	}

	public Server getServer() {
		return server;
	}

	public PlayerInventory getInventory() {
		return inventory;
	}
}
