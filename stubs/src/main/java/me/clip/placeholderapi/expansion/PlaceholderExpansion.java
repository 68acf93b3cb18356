// Stand-in for PlaceholderAPI's base class of an expansion.
package me.clip.placeholderapi.expansion;

import java.util.logging.Logger;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.entity.Player;

/**
 * Registers the expansion in PlaceholderAPI's shared map under its identifier, and fails if
 * canRegister is false or that identifier is already taken.
 */
public abstract class PlaceholderExpansion {

    public abstract String getIdentifier();

    public abstract String getAuthor();

    public abstract String getVersion();

    public boolean canRegister() {
        return true;
    }

    public String onPlaceholderRequest(Player player, String params) {
        return null;
    }

    public boolean register() {
        if (!canRegister() || PlaceholderAPI.EXPANSIONS.putIfAbsent(getIdentifier(), this) != null) {
            return false;
        }
        Logger.getLogger("PlaceholderAPI").info("Registered expansion " + getIdentifier() + " " + getVersion() + " by " + getAuthor());
        return true;
    }
}
