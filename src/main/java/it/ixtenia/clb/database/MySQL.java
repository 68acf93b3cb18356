/*
 * Opens a connection to MySQL using host, port, schema, user and password from the plugin's loaded
 * mysql.yml. connectMySQL then creates the schema over a server-level connection and the stats and
 * players tables over a schema-bound one. The plugin must load its config before constructing
 * this, and it calls closeConnection on disable.
 */
package it.ixtenia.clb.database;

import it.ixtenia.clb.Main;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.logging.Level;

import net.md_5.bungee.api.ChatColor;

/**
 * Holds one JDBC connection built from the mysql.* keys of mysql.yml. connectMySQL closes and
 * replaces it twice while setting up, and getConnection returns whichever was set last.
 */
public class MySQL {
	
	private Connection connection;
	private final String user;
	/**
	 * Used as the schema name both in the JDBC URLs and in the CREATE DATABASE statement.
	 */
	public String database;
	private final String password;
	private final String port;
	private final String hostname;

	private Main plugin;
	
	/**
	 * A missing key gives null, which string concatenation turns into the text "null" in the URL.
	 */
	public MySQL(Main plugin) {
		this.plugin = plugin;
		this.hostname = this.plugin.database.getString("mysql.host");
		this.port = this.plugin.database.getString("mysql.port");
		this.database = this.plugin.database.getString("mysql.database");
		this.user = this.plugin.database.getString("mysql.user");
		this.password = this.plugin.database.getString("mysql.password");
		// If the schema does not exist yet this connect fails, the error is printed and the
		// connection stays null until connectMySQL runs.
		try {
			this.connection = DriverManager.getConnection(
					"jdbc:mysql://" + this.hostname + ":" + this.port + "/" + this.database, this.user,
					this.password);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public void connectMySQL() {
		// The schema must exist before createTables connects to it by name, so this order is
		// required.
		createDatabase();
		createTables();
		if (checkConnection()) {
			this.plugin.getLogger().info("MySQL Connected");
		}
	}

	/**
	 * Tests only for a non-null reference, not whether the connection is open or usable.
	 */
	public boolean checkConnection() {
		if (this.connection != null) {
			return true;
		} else {
			return false;
		}
	}

	public Connection getConnection() {
		return this.connection;
	}

	/**
	 * The field is not cleared, so getConnection still returns this closed connection afterwards.
	 */
	public void closeConnection() {
		if (this.connection != null) {
			try {
				this.connection.close();
				this.plugin.getLogger().info("MySQL Disconnected");
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}
	
	public void createDatabase() {
		try {
			if (checkConnection()) {
				this.connection.close();
			}
			// No schema is named in the URL, since the schema may not exist yet; the credentials
			// are passed as URL query parameters.
			this.connection = DriverManager.getConnection("jdbc:mysql://" + this.hostname + ":" + this.port + "/?user=" + this.user + "&password=" + this.password);
			// The name is concatenated rather than bound, because JDBC ? parameters cannot stand
			// for identifiers.
			String sql = "CREATE DATABASE IF NOT EXISTS " + this.database;
			PreparedStatement stmt = this.connection.prepareStatement(sql);
			stmt.execute();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	public void createTables() {
    	try {
    		if (checkConnection()) {
    			this.connection.close();
    		}
    		// This schema-bound connection is the one kept for the plugin's lifetime and handed
    		// out to DataUtils.
    		this.connection = DriverManager.getConnection("jdbc:mysql://" + this.hostname + ":" + this.port + "/" + this.database, this.user, this.password);
    		// The columns match those DataUtils reads, and counters start at 0. IF NOT EXISTS
    		// makes reruns harmless, but an existing table is left unaltered.
    		String stats = "CREATE TABLE IF NOT EXISTS stats (" + "id int(11) NOT NULL AUTO_INCREMENT," + "name VARCHAR(20),"
    				+ "wins INT DEFAULT '0'," + "losses INT DEFAULT '0',"
    				+ "kills INT DEFAULT '0'," + "deaths INT DEFAULT '0',"
    				+ "nexus_broken INT DEFAULT '0'," + "PRIMARY KEY (id)"
    			+ ") ENGINE = InnoDB;";
    		PreparedStatement sStats = this.connection.prepareStatement(stats);
    		sStats.execute();
    		// This table holds the last_online value that DataUtils.getLastOn reads.
    		String players = "CREATE TABLE IF NOT EXISTS players (" + "id int(11) NOT NULL AUTO_INCREMENT," + "name VARCHAR(20),"
    				+ "uuid VARCHAR(40),"
    				+ "ip VARCHAR(20)," + "last_online DATETIME," + "PRIMARY KEY (id)" + ") ENGINE = InnoDB;";
    		PreparedStatement sPlayers = this.connection.prepareStatement(players);
    		sPlayers.execute();
    	} catch (SQLException e) {
    		// Unlike the other methods, a failure here is logged as a warning with only the
    		// message, not a stack trace.
    		this.plugin.getLogger().log(Level.WARNING, ChatColor.RED + "MySQL Error while creating database: " + e.getMessage());
    	}
    }
	
}
