// Stand-in for the Bukkit game server: only the host's part that runs one plug-in. main(jar,
// other plug-ins...) marks the other plug-ins enabled, enables the plug-in, prints each
// "PLAYER TEXT" line of standard input with its placeholders replaced ("-" for no player), and
// disables the plug-in at the end of input.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.logging.Logger;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Server {

    private final PluginManager pluginManager = new PluginManager();

    public Server() {
        Bukkit.server = this;
    }

    public PluginManager getPluginManager() {
        return this.pluginManager;
    }

    public Logger getLogger() {
        return Logger.getLogger("Server");
    }

    public static void main(String[] args) throws Exception {
        System.setProperty("java.util.logging.SimpleFormatter.format", "[%4$s] %3$s: %5$s%6$s%n");
        Server server = new Server();
        for (int i = 1; i < args.length; i++) {
            server.getPluginManager().setEnabled(args[i], true);
        }
        URL jar = new File(args[0]).toURI().toURL();
        JavaPlugin plugin = JavaPlugin.load(new URLClassLoader(new URL[] {jar}, Server.class.getClassLoader()), server, new File("plugins"));
        plugin.setEnabled(true);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null;) {
            String[] parts = line.split(" ", 2);
            Player player = parts[0].equals("-") ? null : () -> parts[0];
            System.out.println(PlaceholderAPI.setPlaceholders(player, parts.length > 1 ? parts[1] : ""));
        }
        plugin.setEnabled(false);
    }
}
