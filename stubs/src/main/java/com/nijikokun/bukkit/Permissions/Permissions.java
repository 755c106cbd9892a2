// Stand-in for the Permissions plug-in (see README.md): a plug-in that hands out its PermissionHandler.
package com.nijikokun.bukkit.Permissions;

import com.nijiko.permissions.PermissionHandler;

import org.bukkit.plugin.java.JavaPlugin;

public class Permissions extends JavaPlugin {

	private PermissionHandler handler = new PermissionHandler();

	public PermissionHandler getHandler() {
		return handler;
	}
}
