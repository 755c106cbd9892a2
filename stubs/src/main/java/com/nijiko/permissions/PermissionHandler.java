// Stand-in for the Permissions plug-in's handler (see README.md): the nodes granted to each player
// are read from permissions.properties in the server's working folder, as NAME=NODE NODE ...
package com.nijiko.permissions;

import java.io.FileReader;
import java.io.IOException;
import java.util.Arrays;
import java.util.Properties;

import org.bukkit.entity.Player;

public class PermissionHandler {

	public boolean has(Player player, String node) {
		Properties grants = new Properties();
		try (FileReader file = new FileReader("permissions.properties")) {
			grants.load(file);
		} catch (IOException e) {
			// No file: nothing is granted
		}
		return Arrays.asList(grants.getProperty(player.getName(), "").split("[ ,]+"))
				.contains(node);
	}
}
