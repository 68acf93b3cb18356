/*
 * Loads the MySQL settings from mysql.yml in the plugin folder, copying the bundled default there
 * first if none exists. It then builds the shared MySQL object and sets up the database. The
 * placeholder expansion is registered only when PlaceholderAPI is enabled. On disable it closes
 * the connection.
 */
package it.ixtenia.clb;

import it.ixtenia.clb.database.MySQL;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {
	
    /**
     * Must be loaded before the MySQL object is built, because its constructor reads the mysql.*
     * keys from here.
     */
    public YamlConfiguration database;
    /**
     * Every DataUtils instance reads its connection from this field.
     */
    public MySQL mysql;
    
    public void onEnable() {
        File dbFile = new File(this.getDataFolder(), "mysql.yml");
        // The bundled copy is written only when no file exists, so edits to it survive restarts.
        if (!dbFile.exists()) {
            this.getDataFolder().mkdirs();
            try {
                Files.copy(this.getResource("mysql.yml"), dbFile.toPath());
            }
            catch (IOException e) {
                e.printStackTrace();
            }
        }
        this.database = YamlConfiguration.loadConfiguration(dbFile);
        this.mysql = new MySQL(this);
        this.mysql.connectMySQL();
        // The database is already connected by this point, so disabling here runs onDisable, which
        // closes that connection.
        if (!Bukkit.getPluginManager().isPluginEnabled("PlaceholderAPI")) {
            this.getServer().getLogger().log(Level.SEVERE, "§c*** PlaceholderAPI is not installed or not enabled. ***");
            this.setEnabled(false);
            return;
        }
        new PlaceholderAPI(this).register();
        
    }
    
    public void onDisable() {
        this.mysql.closeConnection();
    }
}
