// Stand-in for a Minecraft server running Bukkit plugins: one online player, driven by typed lines.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

/**
 * Unlike Bukkit, where Server is an interface that the server software implements, this stub is a
 * class that loads plugins itself and fakes one player and a console, both printing to a stream.
 */
public class Server {
	private final PluginManager pluginManager = new PluginManager();
	private final Map<String, Command> commands = new HashMap<>();
	private final Map<Command, JavaPlugin> owners = new HashMap<>();
	private final File folder;
	private final CommandSender console;
	private final Player player;
	
	public Server(File folder, PrintStream out) {
		this.folder = folder;
		this.console = out::println;
		Location location = new Location();
		this.player = new Player() {
			public void sendMessage(String message) {
				out.println("[player] " + message);
			}
			
			public Location getLocation() {
				return location;
			}
			
			public void playSound(Location at, Sound sound, float volume, float pitch) {
				out.println("[player hears] " + sound);
			}
		};
	}
	
	public PluginManager getPluginManager() {
		return pluginManager;
	}
	
	/** Loads and enables each plugin whose plugin.yml the loader finds. */
	public void load(ClassLoader loader) throws Exception {
		Enumeration<URL> found = loader.getResources("plugin.yml");
		while (found.hasMoreElements()) {
			Map<String, Object> description;
			try (InputStream in = found.nextElement().openStream()) {
				description = new Yaml().load(in);
			}
			JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
			plugin.init(this, new File(folder, "plugins/" + description.get("name")));
			Map<?, ?> declared = (Map<?, ?>) description.getOrDefault("commands", Map.of());
			for (Object name : declared.keySet()) {
				Command command = new Command(name.toString());
				commands.put(command.getName().toLowerCase(), command);
				owners.put(command, plugin);
			}
			plugin.onEnable();
			console.sendMessage("Enabled " + description.get("name"));
		}
	}
	
	/** "/command args" is typed by the player, "click ACTION MATERIAL" has the player click a block, any other line is a console command. */
	public void type(String line) {
		String[] words = line.trim().split("\\s+");
		if (words[0].startsWith("/")) {
			words[0] = words[0].substring(1);
			dispatch(player, words);
		} else if (words.length == 3 && words[0].equals("click")) {
			Material type = Material.valueOf(words[2]);
			pluginManager.callEvent(new PlayerInteractEvent(player, Action.valueOf(words[1]), () -> type));
		} else {
			dispatch(console, words);
		}
	}
	
	private void dispatch(CommandSender sender, String[] words) {
		Command command = commands.get(words[0].toLowerCase());
		if (command == null) {
			sender.sendMessage("Unknown command.");
		} else {
			// The boolean from onCommand is dropped here, whereas Bukkit sends the command's usage
			// message from plugin.yml when it is false.
			owners.get(command).onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length));
		}
	}
	
	/** Run in a server folder: loads plugins/*.jar, then reads typed lines until end of input. */
	public static void main(String[] args) throws Exception {
		File[] jars = new File("plugins").listFiles((dir, name) -> name.endsWith(".jar"));
		URL[] urls = new URL[jars == null ? 0 : jars.length];
		for (int i = 0; i < urls.length; i++) {
			urls[i] = jars[i].toURI().toURL();
		}
		Server server = new Server(new File("."), System.out);
		server.load(new URLClassLoader(urls, Server.class.getClassLoader()));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null;) {
			try {
				server.type(line);
			} catch (IllegalArgumentException e) {
				System.out.println(e.getMessage());
			}
		}
	}
}
