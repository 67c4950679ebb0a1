/*
 * Drives the plugin through ConsoleHost with SQLite under a temporary plugins folder that every
 * test of the class shares, then checks rows through Playtime and replies through the messages a
 * Player collects. Each test awaits the scheduler before reading, since tasks run on its own
 * thread. Tests use names of their own because the database and the Player objects outlive each
 * test. Only the last test is ordered, so that disabling the plugin comes after all others.
 */
package me.playtime;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;

import me.playtime.Managers.Playtime;
import me.playtime.Managers.Utils;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.java.ConsoleHost;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;

/** The plugin on SQLite, loaded by the console host as the server "lobby". */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class PlaytimeTest {
	static final String DENIED = "You don't have permission to perform this action.";

	@TempDir
	static File plugins;

	@BeforeAll
	static void enable() throws Exception {
		ConsoleHost.load("lobby", plugins);
		assertTrue(new File(plugins, "Playtime/config.yml").exists() && new File(plugins, "Playtime/data.db").exists());
	}

	/** Joins, plays 100 ms, leaves by "quit" or "kick"; returns how long it all took. */
	static long session(String name, String leave) throws Exception {
		long start = System.currentTimeMillis();
		ConsoleHost.run("join " + name);
		Thread.sleep(100);
		ConsoleHost.run(leave + " " + name);
		// took is read before await, so it bounds only the time up to the leave, which tracking
		// uses as the most a session may add.
		long took = System.currentTimeMillis() - start;
		Bukkit.getScheduler().await();
		return took;
	}

	/** What the player got for the command line. */
	static String command(String name, String commandLine) throws Exception {
		Player player = Bukkit.getOfflinePlayer(name);
		// received keeps every message ever sent to this player, so it is cleared to return only
		// this command's replies.
		player.received.clear();
		ConsoleHost.run(name + " " + commandLine);
		Bukkit.getScheduler().await();
		return String.join("\n", player.received);
	}

	static Playtime playtime(String name) {
		return new Playtime(Bukkit.getOfflinePlayer(name).getUniqueId());
	}

	@Test
	void tracking() throws Exception {
		Playtime ann = playtime("Ann");
		long took = session("Ann", "quit");
		long first = ann.getTime("lobby");
		// The stored time can be neither less than the 100 ms slept nor more than the whole
		// session took.
		assertTrue(first >= 100 && first <= took);

		session("Ann", "quit");
		// A second session on the same server must add to the one row rather than insert another.
		assertEquals(1, ann.getTimes().size());
		assertTrue(ann.getTime("lobby") >= first + 100);

		long before = ann.getTime("lobby");
		took = session("Ann", "kick");
		long added = ann.getTime("lobby") - before;
		// kickPlayer fires a kick and then a quit, so a plugin counting both would add two
		// sessions and exceed took.
		assertTrue(added >= 100 && added <= took, "a kick counts once");

		Player ben = Bukkit.getOfflinePlayer("Ben");
		// A login refused for a ban, followed by a quit, must leave no row for Ben.
		Bukkit.getPluginManager().callEvent(new PlayerLoginEvent(ben, PlayerLoginEvent.Result.KICK_BANNED));
		Bukkit.getPluginManager().callEvent(new PlayerQuitEvent(ben));
		Bukkit.getScheduler().await();
		assertFalse(playtime("Ben").hasTime("lobby"));
	}

	@Test
	void ownPlaytime() throws Exception {
		playtime("Cal").create("lobby", 150000);
		playtime("Cal").create("survival", 60000);
		String got = command("Cal", "/playtime");
		// 150000 ms is 2.5 minutes and 60000 ms is 1, so each server shows whole minutes rounded
		// down, and the total of 210000 ms shows 3.
		assertTrue(got.contains("Total Playtime: 3 Minutes") && got.contains("lobby: 2 Minutes\nsurvival: 1 Minutes"), got);

		List<String> console = new ArrayList<>();
		ConsoleHost.dispatch(console::add, "/playtime");
		// The console sender is not a Player, so the command refuses it.
		assertEquals(ChatColor.RED + "Players can only use this command.", console.get(0));
	}

	@Test
	void othersPlaytime() throws Exception {
		playtime("Dee").create("lobby", 120000);
		// The stub gives an op every permission; Eve, not op, has only those whose plugin.yml
		// default is true.
		ConsoleHost.run("op Dan");
		String got = command("Dan", "/playtime Dee");
		assertTrue(got.contains("Username: Dee") && got.contains("Total Playtime: 2 Minutes"), got);
		assertEquals("Error: Player not found", command("Dan", "/playtime Nobody"));
		assertEquals(DENIED, command("Eve", "/playtime Dee"));
	}

	@Test
	void reset() throws Exception {
		playtime("Gus").create("lobby", 120000);
		playtime("Gus").create("survival", 60000);
		ConsoleHost.run("op Dan");
		assertEquals("Successfully reset minutes for Gus", command("Dan", "/playtimereset Gus"));
		// Every row of Gus is set to 0, so the sum is 0 rather than the -1 given when no row
		// exists.
		assertEquals(0, playtime("Gus").getTotalTime());
		assertEquals("Incorrect Arguments! /playtimereset <player>", command("Dan", "/playtimereset"));
		assertEquals(DENIED, command("Eve", "/playtimereset Dan"));
	}

	@Test
	void autoReset() {
		// Month 11 is December, since GregorianCalendar counts months from 0; the last minute of
		// the 1st still counts as the first day.
		assertTrue(Utils.firstDay(new GregorianCalendar(2026, 11, 1, 23, 59).getTime()));
		assertFalse(Utils.firstDay(new GregorianCalendar(2026, 11, 2).getTime()));

		playtime("Hal").create("lobby", 60000);
		playtime("Ivy").create("survival", 60000);
		// Made with no player, Playtime updates every row, so both players end at 0 whatever
		// server they were on.
		new Playtime().resetAllMinutes();
		assertEquals(0, playtime("Hal").getTotalTime());
		assertEquals(0, playtime("Ivy").getTotalTime());
	}

	@Test
	@Order(Integer.MAX_VALUE)
	void disableRecordsOpenSessions() throws Exception {
		ConsoleHost.run("join Jo");
		Thread.sleep(100);
		// Jo never leaves; disable awaits the scheduler, so whatever onDisable records for the
		// open session is there when read.
		ConsoleHost.disable();
		assertTrue(playtime("Jo").getTime("lobby") >= 100);
	}
}
