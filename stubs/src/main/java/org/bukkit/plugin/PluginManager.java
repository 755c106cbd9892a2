// Stand-in for Bukkit's PluginManager (see README.md): the loaded plug-ins by name and the login listeners.
package org.bukkit.plugin;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.bukkit.event.Event;
import org.bukkit.event.player.PlayerListener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {

	public LinkedHashMap<String, JavaPlugin> plugins = new LinkedHashMap<String, JavaPlugin>();
	public ArrayList<PlayerListener> loginListeners = new ArrayList<PlayerListener>();

	// PLAYER_LOGIN is the only type there is
	public void registerEvent(Event.Type type, PlayerListener listener,
			Event.Priority priority, Plugin plugin) {
		loginListeners.add(listener);
	}

	public Plugin getPlugin(String name) {
		return plugins.get(name);
	}
}
