package me.playtime.Managers;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import me.playtime.Database;

/**
 * One player's rows in the playtime table, or one of those rows (see getTimes), or, made with no
 * player, every player's.
 */
public class Playtime {

	private String player;
	private String server;
	private long time;
	
	public Playtime(UUID uuid) {
		player = uuid.toString();
	}
	
	public Playtime() {
	}
	
	private Playtime(String player, String server, long time) {
		this.player = player;
		this.server = server;
		this.time = time;
	}
	
	public String getServer() {
		return server;
	}
	
	public long getTime() {
		return time;
	}
	
	/**
	 * Also false when the lookup fails, since query gives -1 on an SQL error.
	 */
	public boolean hasTime(String server) {
		return getTime(server) >= 0;
	}
	
	public void create(String server, long time) {
		update("INSERT INTO playtime (player, server, time) VALUES (?, ?, ?)", player, server, time);
	}
	
	/** Milliseconds played on that server; -1 when the player has no row for it. */
	public long getTime(String server) {
		return query("SELECT time FROM playtime WHERE player = ? AND server = ?", player, server);
	}
	
	public void setTime(long time, String server) {
		update("UPDATE playtime SET time = ? WHERE player = ? AND server = ?", time, player, server);
	}
	
	/** Milliseconds played on all servers; -1 when the player has no row. */
	public long getTotalTime() {
		return query("SELECT SUM(time) FROM playtime WHERE player = ?", player);
	}
	
	/**
	 * One Playtime per server row of this player; empty when there is none or the query fails.
	 */
	public List<Playtime> getTimes() {
		List<Playtime> times = new ArrayList<>();
		try (PreparedStatement stat = prepare("SELECT server, time FROM playtime WHERE player = ?", player); ResultSet set = stat.executeQuery()) {
			while (set.next()) {
				times.add(new Playtime(player, set.getString(1), set.getLong(2)));
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return times;
	}
	
	public void reset() {
		update("UPDATE playtime SET time = 0 WHERE player = ?", player);
	}
	
	public void resetAllMinutes() {
		// No WHERE clause, so every player's rows are zeroed; this works on a Playtime made with
		// no player.
		update("UPDATE playtime SET time = 0");
	}
	
	private PreparedStatement prepare(String sql, Object... values) throws SQLException {
		// Callers close only the statement; the connection comes from Database and stays open.
		PreparedStatement stat = Database.getConnection().prepareStatement(sql);
		for (int i = 0; i < values.length; i++) {
			// JDBC parameters count from 1.
			stat.setObject(i + 1, values[i]);
		}
		return stat;
	}
	
	private void update(String sql, Object... values) {
		try (PreparedStatement stat = prepare(sql, values)) {
			stat.executeUpdate();
		} catch (SQLException e) {
			// Printed, not thrown, so callers cannot tell a failed write from one that was done.
			e.printStackTrace();
		}
	}
	
	/** The first column of the first row, or -1 when there is no row or it is NULL. */
	private long query(String sql, Object... values) {
		try (PreparedStatement stat = prepare(sql, values); ResultSet set = stat.executeQuery()) {
			if (set.next()) {
				long value = set.getLong(1);
				// SUM over no rows gives one NULL row, which getLong reads as 0; wasNull turns
				// that into -1.
				if (!set.wasNull()) return value;
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return -1;
	}
}
