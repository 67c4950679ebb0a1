/*
 * Plugin entry point. On enable it stores the singleton, loads the config, opens the database,
 * registers both commands and the session listener, and may schedule a one-time monthly reset. On
 * disable it kicks every online player before closing the database.
 */
package me.playtime;

import java.util.Date;

import me.playtime.Commands.ResetCommand;
import me.playtime.Commands.TimeCommand;
import me.playtime.Managers.Playtime;
import me.playtime.Managers.TimeListener;
import me.playtime.Managers.Utils;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Time extends JavaPlugin  {
	private static Time instance;
	
	public void onEnable() {
		getLogger().info("Playtime by Rennick has been enabled!");
		
		load();
	}
	
	public void onDisable() {
		getLogger().info("Playtime by Rennick has been disabled!");
		
		// Each kick reaches the listener while the plugin is disabling, so every open session is
		// recorded before the connection closes below.
		Bukkit.getOnlinePlayers().forEach(p -> p.kickPlayer(""));
		Bukkit.getScheduler().cancelAllTasks();
		Bukkit.getScheduler().getPendingTasks().clear();
		Database.closeConnection();
	}
	
	private void load() {
		// Set first, because Database's static fields and every scheduled task read getInstance().
		instance = this;
		
		// Must come before the database opens, since Database reads SQLite and the sql settings
		// from this config.
		loadConfig();
		Database.openDatabaseConnection();
		registerCommands();
		registerEvents();
		
		if (getConfig().getBoolean("AutoReset")) {
			getLogger().info("AutoReset is enabled!");

			runMonthlyCheck();
		}
	}

	private void registerCommands() {
		getCommand("playtime").setExecutor(new TimeCommand());
		getCommand("playtimereset").setExecutor(new ResetCommand());
	}

	private void registerEvents() {
		PluginManager manager = Bukkit.getPluginManager();
		
		manager.registerEvents(new TimeListener(), this);
	}
	
	private void loadConfig() {
		FileConfiguration cfg = getConfig();
		
		cfg.options().copyDefaults(true);
		saveDefaultConfig();
	}
	
	public static Time getInstance() {
		return instance;
	}
	
	public void runMonthlyCheck() {
		// Only resetAllMinutes runs in the async task; the check happens once per enable, not on a
		// timer.
		Playtime playtime = new Playtime();
		Bukkit.getScheduler().runTaskAsynchronously(this, () -> {
			//runs once on enable; resets only if today is the first day of a month
			if (Utils.firstDay(new Date())) {
				playtime.resetAllMinutes();
			}
		});
	}
	
}
