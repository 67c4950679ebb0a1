// Stand-in for a Bukkit server: a console host that loads the plugin, fires player events and runs commands.
package org.bukkit.plugin.java;

import java.io.File;
import java.util.Arrays;
import java.util.Map;
import java.util.Scanner;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.yaml.snakeyaml.Yaml;

public class ConsoleHost {
	private static JavaPlugin plugin;

	/** The server's name is the first argument; then one line of standard input after another, until "stop". */
	public static void main(String[] args) throws Exception {
		load(args[0], new File("plugins"));
		Scanner in = new Scanner(System.in);
		for (String line; in.hasNextLine() && !(line = in.nextLine().trim()).equals("stop");) {
			run(line);
		}
		disable();
		Bukkit.getScheduler().shutdown();
	}

	/** Creates and enables the main class that plugin.yml names, with its data folder in pluginsFolder. */
	public static JavaPlugin load(String serverName, File pluginsFolder) throws Exception {
		Bukkit.serverName = serverName;
		Map<?, ?> description = new Yaml().load(ConsoleHost.class.getClassLoader().getResourceAsStream("plugin.yml"));
		Bukkit.permissions = (Map<?, ?>) description.get("permissions");
		plugin = (JavaPlugin) Class.forName((String) description.get("main")).getConstructor().newInstance();
		plugin.name = (String) description.get("name");
		plugin.dataFolder = new File(pluginsFolder, plugin.name);
		for (Object name : ((Map<?, ?>) description.get("commands")).keySet()) {
			plugin.commands.put((String) name, new Command());
		}
		plugin.setEnabled(true);
		return plugin;
	}

	public static void disable() throws Exception {
		plugin.setEnabled(false);
		// Queued tasks run to the end; Bukkit instead cancels a disabled plugin's pending tasks.
		Bukkit.getScheduler().await();
	}

	/** One line: join, quit, kick or op NAME; NAME /command [args]; console /command [args]. */
	public static void run(String line) {
		String[] words = line.split("\\s+", 2);
		if (words.length < 2) {
			System.out.println("join|quit|kick|op NAME, NAME /command [args], console /command [args] or stop");
			return;
		}
		Player player = Bukkit.getOfflinePlayer(words[words[1].startsWith("/") ? 0 : 1]);
		switch (words[0]) {
			case "console" -> dispatch(message -> System.out.println("[console] " + ChatColor.stripColor(message)), words[1]);
			case "op" -> player.op = true;
			case "join" -> {
				player.online = true;
				// Only the login event fires; a Bukkit server then also fires PlayerJoinEvent.
				Bukkit.getPluginManager().callEvent(new PlayerLoginEvent(player, PlayerLoginEvent.Result.ALLOWED));
			}
			case "quit" -> {
				Bukkit.getPluginManager().callEvent(new PlayerQuitEvent(player));
				player.online = false;
			}
			case "kick" -> player.kickPlayer("");
			default -> dispatch(player, words[1]);
		}
	}

	public static void dispatch(CommandSender sender, String commandLine) {
		String[] words = commandLine.substring(1).split("\\s+");
		Command command = plugin.getCommand(words[0]);
		if (command == null) {
			sender.sendMessage("Unknown command.");
		} else {
			command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
		}
	}
}
