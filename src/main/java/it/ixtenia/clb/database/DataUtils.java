/*
 * Reads one player's counters from the stats table, or the last-online time from the players
 * table, matching rows by player name. Each getter prepares a query for the whole row and reads
 * one column from the first matching row. When no row matches, the query fails or the connection
 * is null, it returns 0, or null for the date.
 */
package it.ixtenia.clb.database;

import it.ixtenia.clb.Main;

import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.bukkit.entity.Player;

public class DataUtils {

	private Main plugin;
	private MySQL database;
	
	public DataUtils(Main plugin) {
		this.plugin = plugin;
		// Every instance shares the plug-in's MySQL and its one connection.
		this.database = this.plugin.mysql;
	}
	
	/**
	 * Rows are matched on name, not uuid, so a player who changes name finds a different row or
	 * none, and duplicate names yield only the first row.
	 */
	public int getWins(Player p) {
		// The try-with-resources statement closes the PreparedStatement, which under JDBC also
		// closes its ResultSet.
		try (PreparedStatement get = this.database.getConnection().prepareStatement("SELECT * FROM stats WHERE name = ?")) {
    		get.setString(1, p.getName());
			ResultSet rs = get.executeQuery();
			if (rs.next()) {
				return rs.getInt("wins");
			}
    	} catch (SQLException | NullPointerException e) {
    		e.printStackTrace();
    	}
		// Callers cannot tell apart a real 0, a missing row and an error.
		return 0;
	}
	
	/**
	 * Same query and fallbacks as getWins, reading the losses column.
	 */
	public int getLosses(Player p) {
		try (PreparedStatement get = this.database.getConnection().prepareStatement("SELECT * FROM stats WHERE name = ?")) {
    		get.setString(1, p.getName());
			ResultSet rs = get.executeQuery();
			if (rs.next()) {
				return rs.getInt("losses");
			}
    	} catch (SQLException | NullPointerException e) {
    		e.printStackTrace();
    	}
		return 0;
	}
	
	public int getKills(Player p) {
		try (PreparedStatement get = this.database.getConnection().prepareStatement("SELECT * FROM stats WHERE name = ?")) {
    		get.setString(1, p.getName());
			ResultSet rs = get.executeQuery();
			if (rs.next()) {
				return rs.getInt("kills");
			}
    	} catch (SQLException | NullPointerException e) {
    		e.printStackTrace();
    	}
		return 0;
	}
	
	public int getDeaths(Player p) {
		try (PreparedStatement get = this.database.getConnection().prepareStatement("SELECT * FROM stats WHERE name = ?")) {
    		get.setString(1, p.getName());
			ResultSet rs = get.executeQuery();
			if (rs.next()) {
				return rs.getInt("deaths");
			}
    	} catch (SQLException | NullPointerException e) {
    		e.printStackTrace();
    	}
		return 0;
	}
	
	/**
	 * The column name, nexus_broken, differs from the method name.
	 */
	public int getNexusBroken(Player p) {
		try (PreparedStatement get = this.database.getConnection().prepareStatement("SELECT * FROM stats WHERE name = ?")) {
    		get.setString(1, p.getName());
			ResultSet rs = get.executeQuery();
			if (rs.next()) {
				return rs.getInt("nexus_broken");
			}
    	} catch (SQLException | NullPointerException e) {
    		e.printStackTrace();
    	}
		return 0;
	}
	
	/**
	 * Unlike the counters, this queries the players table and returns null rather than 0 when
	 * nothing is found.
	 */
	public Date getLastOn(Player p) {
		try (PreparedStatement get = this.database.getConnection().prepareStatement("SELECT * FROM players WHERE name = ?")) {
    		get.setString(1, p.getName());
			ResultSet rs = get.executeQuery();
			if (rs.next()) {
				// getDate yields a java.sql.Date, so the time of day from the DATETIME column is
				// not kept.
				return rs.getDate("last_online");
			}
    	} catch (SQLException | NullPointerException e) {
    		e.printStackTrace();
    	}
		return null;
	}
	
}
