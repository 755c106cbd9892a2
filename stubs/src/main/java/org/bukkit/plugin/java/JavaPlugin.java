// Stand-in for Bukkit's JavaPlugin (see README.md): the server hands it itself and its plugin.yml.
package org.bukkit.plugin.java;

import java.util.Map;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.Plugin;

public abstract class JavaPlugin implements Plugin {

	private Server server;
	private Map<String, Object> description;

	public void initialize(Server server, Map<String, Object> description) {
		this.server = server;
		this.description = description;
	}

	public Server getServer() {
		return server;
	}

	/**
	 * Gives the raw plugin.yml map, not Bukkit's PluginDescriptionFile.
	 */
	public Map<String, Object> getDescription() {
		return description;
	}

	public void onEnable() {
	}

	public void onDisable() {
	}

	public boolean onCommand(CommandSender sender, Command command,
			String label, String[] arguments) {
		return false;
	}
}
