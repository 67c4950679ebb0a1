/*
 * Handles the reset command. A player sender who holds Playtime.Reset names a target, and that
 * target's stored time is reset through a Playtime built from the UUID of that name. The sender
 * then gets a confirmation.
 */
package me.playtime.Commands;

import me.playtime.Managers.Playtime;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class ResetCommand implements CommandExecutor {

	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		if (!(sender instanceof Player)) {
			sender.sendMessage(ChatColor.RED + "Players can only use this command.");
			// Returning false makes Bukkit also print the command's usage text after this message.
			return false;
		}
		
		Player player = (Player) sender;
		
		if (!player.hasPermission("Playtime.Reset")) {
			player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&cYou don't have permission to perform this action."));
			return false;
		}
		
		if (args.length == 0) {
			player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&cIncorrect Arguments! /playtimereset <player>"));
			return false;
		}
		
		// Any name resolves to an OfflinePlayer, so the reset and the confirmation run even for a
		// name that has never joined.
		OfflinePlayer target = Bukkit.getOfflinePlayer(args[0]);
		
		Playtime time = new Playtime(target.getUniqueId());
		
		// Runs directly on the thread that handles the command, not in a scheduler task.
		time.reset();
		
		player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&cSuccessfully reset minutes for &e" + target.getName()));
		
		return true;
	}
}
