// Stand-in for the Bukkit server (see README.md): it loads the plug-in jars given as its arguments,
// then reads console lines: login NAME, op NAME, give NAME MATERIAL COUNT,
// NAME COMMAND ARGS..., console COMMAND ARGS... (the console runs it), stop.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerListener;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

/**
 * A class with a main method that reads console lines, where Bukkit's Server is an interface.
 */
public class Server {

	private PluginManager pluginManager = new PluginManager();
	private HashMap<String, Player> players = new HashMap<String, Player>();
	private HashSet<String> ops = new HashSet<String>();

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public Player getPlayer(String name) {
		return players.get(name);
	}

	public boolean isOp(String name) {
		return ops.contains(name);
	}

	public static void main(String[] arguments) throws Exception {
		Server server = new Server();
		URL[] jars = new URL[arguments.length];
		for (int i = 0; i < arguments.length; i++)
			jars[i] = new File(arguments[i]).toURI().toURL();
		// One class loader for all the jars, so that a plug-in sees the others' classes
		URLClassLoader loader = new URLClassLoader(jars,
				Server.class.getClassLoader());
		for (URL file : Collections.list(loader.findResources("plugin.yml"))) {
			Map<String, Object> description = new Yaml().load(file.openStream());
			JavaPlugin plugin = (JavaPlugin) loader
					.loadClass((String) description.get("main"))
					.getDeclaredConstructor().newInstance();
			plugin.initialize(server, description);
			server.pluginManager.plugins.put((String) description.get("name"),
					plugin);
		}
		for (JavaPlugin plugin : server.pluginManager.plugins.values())
			plugin.onEnable();

		BufferedReader console = new BufferedReader(new InputStreamReader(
				System.in));
		String line;
		while ((line = console.readLine()) != null
				&& !line.trim().equals("stop")) {
			String[] words = line.trim().split(" +");
			try {
				if (words[0].equals("login")) {
					Player player = server.players.computeIfAbsent(words[1],
							name -> new Player(name, server));
					for (PlayerListener listener : server.pluginManager.loginListeners)
						listener.onPlayerLogin(new PlayerLoginEvent(player));
				} else if (words[0].equals("op"))
					server.ops.add(words[1]);
				else if (words[0].equals("give"))
					server.players.get(words[1]).getInventory().addItem(
							new ItemStack(Material.valueOf(words[2].toUpperCase())
									.getId(), Integer.parseInt(words[3])));
				else if (words[0].equals("console") && words.length > 1)
					server.runCommand(message -> System.out.println("console: " + message),
							words[1], Arrays.copyOfRange(words, 2, words.length));
				else if (server.players.containsKey(words[0]) && words.length > 1)
					server.runCommand(server.players.get(words[0]), words[1],
							Arrays.copyOfRange(words, 2, words.length));
				else
					System.out.println("Unknown console line: " + line);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		for (JavaPlugin plugin : server.pluginManager.plugins.values())
			plugin.onDisable();
	}

	// The player or the console runs /name: it goes to the plug-in whose plugin.yml declares it
	@SuppressWarnings("unchecked")
	private void runCommand(CommandSender sender, String name, String[] arguments) {
		for (JavaPlugin plugin : pluginManager.plugins.values()) {
			Map<String, Map<String, String>> commands = (Map<String, Map<String, String>>) plugin
					.getDescription().get("commands");
			if (commands != null && commands.containsKey(name)) {
				if (!plugin.onCommand(sender, new Command(name), name, arguments))
					sender.sendMessage(commands.get(name).get("usage"));
				return;
			}
		}
		// Here an unknown command goes to standard output; Bukkit sends a message to the sender.
		System.out.println("Unknown command: " + name);
	}
}
