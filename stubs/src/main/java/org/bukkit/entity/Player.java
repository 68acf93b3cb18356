// Stand-in for the Bukkit API's online player: only its name is read.
package org.bukkit.entity;

public interface Player {

    String getName();
}
