/*
 * Shows playtime in chat: the sender's own with no argument, or the named player's when the sender
 * also holds Playtime.Others. Each branch builds a Playtime from a UUID. An async scheduler task
 * then reads the total and per-server times, turns milliseconds into whole minutes, and sends one
 * chat component whose hover text lists each server. onCommand returns before that task runs.
 */
package me.playtime.Commands;

import java.util.ArrayList;
import java.util.List;

import me.playtime.Managers.Playtime;
import me.playtime.Time;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.chat.ComponentBuilder;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class TimeCommand implements CommandExecutor {

	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		if (!(sender instanceof Player)) {
			sender.sendMessage(ChatColor.RED + "Players can only use this command.");
			return false;
		}
		
		Player player = (Player) sender;
		
		// Playtime.Self is needed even to look up others; Playtime.Others is checked on top of it
		// in the else branch.
		if (!player.hasPermission("Playtime.Self")) {
			player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&cYou don't have permission to perform this action."));
			return false;
		}
		
		if (args.length == 0) {
			Playtime playtime = new Playtime(player.getUniqueId());

			// Filled only inside the task, and a fresh list is made on each command call.
			List<String> servers = new ArrayList<>();
			
			// The lookups run off the main thread, and the reply is sent from the task once they
			// finish.
			Bukkit.getScheduler().runTaskAsynchronously(Time.getInstance(), () -> {
				// Integer division drops the partial minute, so 150000 ms shows as 2 Minutes.
				long playerTime = playtime.getTotalTime() / 60000;
				
				for (Playtime e : playtime.getTimes()) {
					servers.add(ChatColor.translateAlternateColorCodes('&', "&f" + e.getServer() + ": &a" + e.getTime() / 60000 + " Minutes"));
				}
				
				
				String l = ChatColor.translateAlternateColorCodes('&', "&2&l]&a&m----------------------------------------------&2&l[");
				String l2 = ChatColor.translateAlternateColorCodes('&', "  &7Username: &f" + player.getName());
				String l3 = ChatColor.translateAlternateColorCodes('&', "  &7Total Playtime: &f" + playerTime + " Minutes");
				String l4 = ChatColor.translateAlternateColorCodes('&', " ");
				String l5 = ChatColor.translateAlternateColorCodes('&', "  &3Hover for breakdown of playtime.");
				String l6 = ChatColor.translateAlternateColorCodes('&', "&2&l]&a&m----------------------------------------------&2&l[");
				
				// The six lines go into one component, so hovering anywhere on the block shows the
				// breakdown.
				String msg = l + "\n" + l2 + "\n" + l3 + "\n" + l4 + "\n" + l5 + "\n" + l6;
				
				String h = ChatColor.translateAlternateColorCodes('&', "&a&l&n" + player.getName() + " Playtime");
				String h2 = ChatColor.translateAlternateColorCodes('&', " ");
				
				// The hover holds the title, a blank line, then one "server: N Minutes" line per
				// record returned by getTimes.
				String hover = h + "\n" + h2 + "\n" + String.join("\n", servers);
				
				TextComponent chat = new TextComponent(msg);
				chat.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder(hover).create()));
				
				player.spigot().sendMessage(chat);
			});
		} else {
			if (player.hasPermission("Playtime.Others")) {
				// The name is resolved without checking that the player ever joined; an unknown
				// player is caught below by a negative total.
				OfflinePlayer target = Bukkit.getOfflinePlayer(args[0]);
				
				Playtime playtime = new Playtime(target.getUniqueId());
				
				List<String> servers = new ArrayList<>();
				
				Bukkit.getScheduler().runTaskAsynchronously(Time.getInstance(), () -> {
					// floorDiv keeps the -1 of a player with no records negative.
					long playerTime = Math.floorDiv(playtime.getTotalTime(), 60000);
					
					for (Playtime e : playtime.getTimes()) {
						servers.add(ChatColor.translateAlternateColorCodes('&', "&f" + e.getServer() + ": &a" + e.getTime() / 60000 + " Minutes"));
					}
					
					// The per-server loop has already run by this point; for a missing player its
					// lines are simply not sent.
					if (playerTime < 0) {
						player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&cError: &4Player not found"));
						return;
					}
					
					String l = ChatColor.translateAlternateColorCodes('&', "&2&l]&a&m----------------------------------------------&2&l[");
					String l2 = ChatColor.translateAlternateColorCodes('&', "  &7Username: &f" + target.getName());
					String l3 = ChatColor.translateAlternateColorCodes('&', "  &7Total Playtime: &f" + playerTime + " Minutes");
					String l4 = ChatColor.translateAlternateColorCodes('&', " ");
					String l5 = ChatColor.translateAlternateColorCodes('&', "  &3Hover for breakdown of playtime.");
					String l6 = ChatColor.translateAlternateColorCodes('&', "&2&l]&a&m----------------------------------------------&2&l[");
					
					String msg = l + "\n" + l2 + "\n" + l3 + "\n" + l4 + "\n" + l5 + "\n" + l6;
					
					String h = ChatColor.translateAlternateColorCodes('&', "&a&l&n" + target.getName() + " Playtime");
					String h2 = ChatColor.translateAlternateColorCodes('&', " ");
					
					String hover = h + "\n" + h2 + "\n" + String.join("\n", servers);
					
					TextComponent chat = new TextComponent(msg);
					chat.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder(hover).create()));
					
					player.spigot().sendMessage(chat);
				});
			} else {
				// This still falls through to return true, so no usage text follows the denial.
				player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&cYou don't have permission to perform this action."));
			}
		}
		
		
		
		// Returning true means Bukkit does not print the usage text.
		return true;
	}
}
