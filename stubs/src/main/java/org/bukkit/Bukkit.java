// Stand-in for the Bukkit server API: the server's state, reached through static methods.
package org.bukkit;

import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public class Bukkit {
	public static String serverName;
	public static Map<?, ?> permissions;
	private static final Map<String, Player> players = new ConcurrentHashMap<>();
	private static final BukkitScheduler scheduler = new BukkitScheduler();
	private static final PluginManager pluginManager = new PluginManager();

	/** Every name ever seen stays the same Player, online or not. */
	public static Player getOfflinePlayer(String name) {
		// Gives a Player even when offline, unlike Bukkit's OfflinePlayer.
		return players.computeIfAbsent(name, Player::new);
	}

	public static Collection<Player> getOnlinePlayers() {
		return players.values().stream().filter(Player::isOnline).toList();
	}

	public static BukkitScheduler getScheduler() {
		return scheduler;
	}

	public static PluginManager getPluginManager() {
		return pluginManager;
	}

	public static String getServerName() {
		return serverName;
	}
}
