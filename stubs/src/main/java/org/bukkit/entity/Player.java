// Stand-in for the Bukkit server API: a player, who is also a command sender.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;
import org.bukkit.event.player.PlayerKickEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class Player extends OfflinePlayer implements CommandSender {
	/** Every message this player got, colour codes stripped, a hover's text beneath its message. */
	public final List<String> received = new ArrayList<>();
	public boolean op;
	public boolean online;

	public Player(String name) {
		super(name);
	}

	public boolean isOnline() {
		return online;
	}

	/** An op has every permission; anyone else has those whose default in plugin.yml is true. */
	public boolean hasPermission(String permission) {
		// An undeclared permission throws here; Bukkit treats it as op-only.
		Object permissionDefault = ((Map<?, ?>) Bukkit.permissions.get(permission)).get("default");
		return op || Boolean.TRUE.equals(permissionDefault);
	}

	@Override
	public void sendMessage(String message) {
		message = ChatColor.stripColor(message);
		received.add(message);
		System.out.println("[" + getName() + "] " + message);
	}

	public Player spigot() {
		return this;
	}

	public void sendMessage(BaseComponent... components) {
		for (BaseComponent component : components) {
			HoverEvent hover = component.getHoverEvent();
			sendMessage(component.toPlainText() + (hover == null ? "" : "\n" + TextComponent.toPlainText(hover.getValue())));
		}
	}

	/** As on a server: the kick, then the quit, then the player is gone. */
	public void kickPlayer(String reason) {
		Bukkit.getPluginManager().callEvent(new PlayerKickEvent(this));
		Bukkit.getPluginManager().callEvent(new PlayerQuitEvent(this));
		online = false;
	}
}
