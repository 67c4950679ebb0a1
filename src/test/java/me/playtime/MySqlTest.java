/*
 * Loads the plugin as the server "survival" with SQLite turned off in config.yml, plays one short
 * session and checks that the time reached the MySQL database and that /playtime shows it.
 */
package me.playtime;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;

import me.playtime.Managers.Playtime;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.ConsoleHost;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Needs the database and user that .ci/run makes. */
class MySqlTest {
	@TempDir
	static File plugins;

	@Test
	void recordsAndReadsBack() throws Exception {
		new File(plugins, "Playtime").mkdirs();
		Files.writeString(new File(plugins, "Playtime/config.yml").toPath(), "SQLite: false\n");
		ConsoleHost.load("survival", plugins);
		assertEquals(false, Database.usingLite);

		// A name new on each run keeps rows left in the database by earlier runs from adding to
		// this one's time.
		String name = "Sql" + System.currentTimeMillis();
		PlaytimeTest.session(name, "quit");
		Playtime playtime = new Playtime(Bukkit.getOfflinePlayer(name).getUniqueId());
		assertTrue(playtime.getTime("survival") >= 100);
		// About 100 ms is far under a minute, so the line shows 0 whole minutes.
		assertTrue(PlaytimeTest.command(name, "/playtime").contains("survival: 0 Minutes"));
	}
}
