// Stand-in for the Bukkit API's view of a plug-in's plugin.yml.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class PluginDescriptionFile {

    private final Map<String, Object> yaml;

    /**
     * Bukkit rejects a plugin.yml lacking name, main or version; this stub checks nothing.
     */
    public PluginDescriptionFile(InputStream in) {
        this.yaml = new Yaml().load(in);
    }

    public String getName() {
        return String.valueOf(this.yaml.get("name"));
    }

    public String getMain() {
        return String.valueOf(this.yaml.get("main"));
    }

    public String getVersion() {
        return String.valueOf(this.yaml.get("version"));
    }

    @SuppressWarnings("unchecked")
    public List<String> getAuthors() {
        return (List<String>) this.yaml.getOrDefault("authors", List.of());
    }
}
