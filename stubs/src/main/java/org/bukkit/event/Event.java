// Stand-in for Bukkit's Event (see README.md): the one event type this plug-in listens for.
package org.bukkit.event;

public class Event {

	public enum Type {
		PLAYER_LOGIN
	}

	public enum Priority {
		Normal
	}
}
