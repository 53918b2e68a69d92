// Stand-in for a Bukkit server, not a server: it loads the plug-in that plugin.yml names, keeps one world,
// runs ticks, moves and deaths, and takes console lines (see the README). It prints what the players would see.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class Server {
	private final Map<String, World> worlds = new HashMap<>();
	final Map<String, Player> players = new LinkedHashMap<>();
	private final PluginManager pluginManager = new PluginManager();
	private final BukkitScheduler scheduler = new BukkitScheduler();
	private final PrintStream out;
	private final JavaPlugin plugin;
	private final Map<String, Object> commands;

	/** Loads and enables the plug-in of plugin.yml, with its data folder in pluginFolder. */
	@SuppressWarnings("unchecked")
	public Server(File pluginFolder, PrintStream out) throws Exception {
		this.out = out;
		Bukkit.server = this;
		worlds.put("world", new World("world"));
		Map<String, Object> description;
		try (InputStream in = Server.class.getClassLoader().getResourceAsStream("plugin.yml")) {
			description = new Yaml().load(in);
		}
		commands = (Map<String, Object>) description.get("commands");
		plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
		plugin.init(this, new File(pluginFolder, (String) description.get("name")));
		plugin.onEnable();
	}

	public World getWorld(String name) {
		return worlds.get(name);
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public BukkitScheduler getScheduler() {
		return scheduler;
	}

	/** Prints a line as a player sees it, without colour codes. */
	public void print(String line) {
		out.println(line.replaceAll("\u00A7.", ""));
	}

	/** One console line: player NAME [PERMISSION...], block X Y Z MATERIAL, wait TICKS, NAME move X Y Z or NAME /COMMAND ARGS... */
	public void console(String line) {
		String[] words = line.trim().split("\\s+");
		World world = worlds.get("world");
		Player player = players.get(words[0]);
		if (words[0].equals("player")) {
			players.put(words[1], new Player(words[1], new Location(world, 0.5, 64, 0.5, 0, 0),
					Arrays.asList(words).subList(2, words.length)));
		} else if (words[0].equals("block")) {
			world.getBlockAt(location(world, words, 1)).setType(Material.valueOf(words[4]));
		} else if (words[0].equals("wait")) {
			for (int i = Integer.parseInt(words[1]); i > 0; i--) {
				scheduler.tick();
			}
		} else if (player != null && words.length == 5 && words[1].equals("move")) {
			player.move(location(player.getLocation().getWorld(), words, 2));
		} else if (player != null && words.length > 1 && words[1].startsWith("/") && commands.containsKey(words[1].substring(1))) {
			String label = words[1].substring(1);
			plugin.onCommand(player, new Command(label), label, Arrays.copyOfRange(words, 2, words.length));
		} else {
			print("Unknown console line: " + line);
		}
	}

	private static Location location(World world, String[] words, int first) {
		return new Location(world, Double.parseDouble(words[first]), Double.parseDouble(words[first + 1]),
				Double.parseDouble(words[first + 2]), 0, 0);
	}

	public static void main(String[] args) throws Exception {
		Server server = new Server(new File("plugins"), System.out);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line = in.readLine(); line != null; line = in.readLine()) {
			if (line.isBlank() || line.startsWith("#")) {
				continue;
			}
			try {
				server.console(line);
			} catch (RuntimeException e) {
				server.print("Error: " + e);
			}
		}
	}
}
