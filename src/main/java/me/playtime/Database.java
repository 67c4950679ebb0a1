/*
 * Holds one shared JDBC connection for the plugin, either to a SQLite file or to a MySQL server as
 * the config's SQLite flag chooses, and makes sure the playtime table exists.
 * openDatabaseConnection opens it and creates the table. getConnection reopens it lazily when it
 * is null or closed, and closeConnection ends it.
 */
package me.playtime;

import java.io.File;
import java.io.IOException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import org.bukkit.configuration.file.FileConfiguration;

public class Database {

	private static Connection connection;
	/**
	 * Read when the class first loads, so Time.getInstance() must already be set; Time.load
	 * assigns it before opening the database.
	 */
	private static FileConfiguration config = Time.getInstance().getConfig();
	public static boolean usingLite = config.getBoolean("SQLite");
	
	public static void openDatabaseConnection() {
		try {
			if (usingLite) {
				try {
					Class.forName("org.sqlite.JDBC");
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}
				// The file is data.db in the plugin's data folder, created empty if missing;
				// SQLite treats an empty file as a new database.
				File f = new File(Time.getInstance().getDataFolder().toString() + File.separator + "data.db");
				if (!f.exists()) {
					try {
						f.createNewFile();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}

				connection = DriverManager.getConnection("jdbc:sqlite:" + f.getAbsolutePath());
			} else {
				// Host, port, database, user and password all come from the sql section of the
				// config.
				connection = DriverManager.getConnection("jdbc:mysql://" + config.getString("sql.host") + ":"
						+ config.getString("sql.port") + "/" + config.getString("sql.database") + "?autoReconnect=true",
						config.getString("sql.user"), config.getString("sql.pass"));
			}

			// createTables calls getConnection, which finds the field just assigned and returns it
			// instead of opening again.
			createTables();

		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	public static void closeConnection() {
		try {
			if (connection != null) connection.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public static Connection getConnection() {
		try {
			if (connection == null || connection.isClosed()) {
				openDatabaseConnection();
			}
		} catch (SQLException ignored) {}
		return connection;
	}

	public static void createTables() {
		Connection con = getConnection();
		try {
			if (usingLite) {
				// IF NOT EXISTS lets this run on every start. SQLite's INTEGER PRIMARY KEY numbers
				// rows by itself, while the MySQL form needs AUTO_INCREMENT.
				PreparedStatement stat = con.prepareStatement("CREATE TABLE IF NOT EXISTS playtime(ID INTEGER PRIMARY KEY, player varchar(64), server varchar(36), time INT(16))");
				stat.execute();
				stat.close();
			} else {
				PreparedStatement stat = con.prepareStatement("CREATE TABLE IF NOT EXISTS playtime(ID INT(255) NOT NULL AUTO_INCREMENT PRIMARY KEY, player varchar(64), server varchar(36), time INT(16))");
				stat.execute();
				stat.close();
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
}
