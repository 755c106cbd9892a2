// Stand-in for Bukkit's CommandSender (see README.md).
package org.bukkit.command;

public interface CommandSender {

	public void sendMessage(String message);
}
