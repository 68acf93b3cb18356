// Stand-in for the Bukkit API's YAML configuration: values read by dotted path, as text.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration {

    private Object root;

    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        try (Reader in = new FileReader(file)) {
            config.root = new Yaml().load(in);
        } catch (IOException e) {
            // A missing or unreadable file reads as empty.
        }
        return config;
    }

    public String getString(String path) {
        Object value = this.root;
        for (String key : path.split("\\.")) {
            value = value instanceof Map ? ((Map<?, ?>) value).get(key) : null;
        }
        return value == null ? null : value.toString();
    }
}
