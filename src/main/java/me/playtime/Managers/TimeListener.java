package me.playtime.Managers;

import java.util.HashMap;
import java.util.UUID;

import me.playtime.Time;

import org.bukkit.Bukkit;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerKickEvent;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class TimeListener implements Listener {
	
	/**
	 * Login time in milliseconds per player; an entry exists only between login and a quit or
	 * kick.
	 */
	private static HashMap<UUID, Long> times = new HashMap<>();
	
	@EventHandler(priority = EventPriority.LOW)
	public void onJoin(PlayerLoginEvent e) {
		UUID uuid = e.getPlayer().getUniqueId();
		
		// Banned or full logins never join, so no session start is stored for them.
		if (e.getResult() == PlayerLoginEvent.Result.KICK_BANNED || e.getResult() == PlayerLoginEvent.Result.KICK_FULL) return;
		
		// Stored even when a later, lower-priority listener may deny the login.
		times.put(uuid, System.currentTimeMillis());
	}
	
	@EventHandler(priority = EventPriority.LOW)
	public void onLeave(PlayerQuitEvent e) {
		UUID uuid = e.getPlayer().getUniqueId();
		
		// A kicked player gets no row here; they leave through onKick instead.
		Playtime p = new Playtime(uuid);
		
		// a kick already recorded and removed this session
		Long start = times.get(uuid);
		if (start == null) return;
		
		// Length of this session in milliseconds, e.g. 600000 ms adds 10 minutes.
		long time = System.currentTimeMillis() - start;
		
		// Elapsed time is captured on the main thread first so the database delay does not count.
		Bukkit.getScheduler().runTaskAsynchronously(Time.getInstance(), () -> {
			// The first session on this server creates the row; later ones add to it.
			if (!p.hasTime(Bukkit.getServerName())) {
				p.create(Bukkit.getServerName(), time);
			} else {
				long current = p.getTime(Bukkit.getServerName());
				
				p.setTime(current + time, Bukkit.getServerName());
			}
		});
		
		// Removed right away so a repeat event cannot count this session twice.
		times.remove(uuid);
		
	}
	
	// Runs after the other plugins, and not for a kick that one of them cancelled.
	@EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
	public void onKick(PlayerKickEvent e) {
		UUID uuid = e.getPlayer().getUniqueId();
		
		Playtime p = new Playtime(uuid);
		
		// Assumes a stored login time; a kick with no entry throws on the unboxing.
		long time = System.currentTimeMillis() - times.get(uuid);
		
		Runnable record = () -> {
			if (!p.hasTime(Bukkit.getServerName())) {
				p.create(Bukkit.getServerName(), time);
			} else {
				long current = p.getTime(Bukkit.getServerName());
				
				p.setTime(current + time, Bukkit.getServerName());
			}
		};
		// Time.onDisable kicks everyone and then closes the connection, so a task would come too
		// late: while the plugin disables, the session is recorded at once.
		if (Time.getInstance().isEnabled()) Bukkit.getScheduler().runTaskAsynchronously(Time.getInstance(), record);
		else record.run();
		
		times.remove(uuid);
	}
	
}
