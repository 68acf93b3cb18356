// Stand-in for the Bukkit API's plug-in manager: knows which plug-ins are enabled, by name.
package org.bukkit.plugin;

import java.util.HashSet;
import java.util.Set;

public class PluginManager {

    private final Set<String> enabled = new HashSet<>();

    public boolean isPluginEnabled(String name) {
        return this.enabled.contains(name);
    }

    public void setEnabled(String name, boolean enabled) {
        if (enabled) {
            this.enabled.add(name);
        } else {
            this.enabled.remove(name);
        }
    }
}
