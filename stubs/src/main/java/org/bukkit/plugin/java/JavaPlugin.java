// Stand-in for the Bukkit API's base class of a plug-in, with load(), the server's part that
// creates one from the plugin.yml its class loader holds.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.InputStream;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin {

    private ClassLoader loader;
    private Server server;
    private PluginDescriptionFile description;
    private File dataFolder;

    public static JavaPlugin load(ClassLoader loader, Server server, File pluginsFolder) throws ReflectiveOperationException {
        PluginDescriptionFile description = new PluginDescriptionFile(loader.getResourceAsStream("plugin.yml"));
        JavaPlugin plugin = (JavaPlugin) loader.loadClass(description.getMain()).getDeclaredConstructor().newInstance();
        plugin.loader = loader;
        plugin.server = server;
        plugin.description = description;
        plugin.dataFolder = new File(pluginsFolder, description.getName());
        return plugin;
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    /**
     * Bukkit keeps this flag on the plug-in itself; this stub reads it from the manager by plug-in
     * name.
     */
    public boolean isEnabled() {
        return this.server.getPluginManager().isPluginEnabled(this.description.getName());
    }

    /**
     * Bukkit declares setEnabled protected; this stub makes it public so tests and main() can call
     * it.
     */
    public final void setEnabled(boolean enabled) {
        if (enabled != isEnabled()) {
            this.server.getPluginManager().setEnabled(this.description.getName(), enabled);
            if (enabled) {
                onEnable();
            } else {
                onDisable();
            }
        }
    }

    public File getDataFolder() {
        return this.dataFolder;
    }

    public InputStream getResource(String name) {
        return this.loader.getResourceAsStream(name);
    }

    public Logger getLogger() {
        return Logger.getLogger(this.description.getName());
    }

    public Server getServer() {
        return this.server;
    }

    public PluginDescriptionFile getDescription() {
        return this.description;
    }
}
