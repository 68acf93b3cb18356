/*
 * Serves PlaceholderAPI requests under the identifier "clb" by looking up the requesting player's
 * stats row. It maps each lowercased parameter to one DataUtils getter and returns the number as
 * text. Each request builds fresh DataUtils objects over the plugin's shared connection.
 */
package it.ixtenia.clb;

import it.ixtenia.clb.database.DataUtils;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;

import org.bukkit.entity.Player;

public class PlaceholderAPI extends PlaceholderExpansion {
	
    private Main plugin;
    
    public PlaceholderAPI(Main plugin) {
        this.plugin = plugin;
    }
    
    /**
     * Returning true keeps the expansion registered when PlaceholderAPI reloads its expansions.
     */
    public boolean persist() {
        return true;
    }
    
    /**
     * Always true, because Main checks that PlaceholderAPI is enabled before registering.
     */
    public boolean canRegister() {
        return true;
    }
    
    public String getAuthor() {
        // The authors value is a List, so its toString gives a bracketed, comma-separated form.
        return this.plugin.getDescription().getAuthors().toString();
    }
    
    public String getIdentifier() {
        return "clb";
    }
    
    public String getVersion() {
        return this.plugin.getDescription().getVersion();
    }
    
    public String onPlaceholderRequest(Player p, String identifier) {
        // There is no player to look up, so an empty string is returned instead of a number.
        if (p == null) {
            return "";
        }
        // Lowercasing lets %clb_WINS% and %clb_wins% resolve the same way.
        switch (identifier.toLowerCase()) {
        	case "wins": {
        		return String.valueOf(new DataUtils(this.plugin).getWins(p));
        	}
        	case "losses": {
        		return String.valueOf(new DataUtils(this.plugin).getLosses(p));
        	}
        	case "kills": {
        		return String.valueOf(new DataUtils(this.plugin).getKills(p));
        	}
        	case "deaths": {
        		return String.valueOf(new DataUtils(this.plugin).getDeaths(p));
        	}
        	case "nexus": {
        		return String.valueOf(new DataUtils(this.plugin).getNexusBroken(p));
        	}
        	// Computed from two separate queries, for example 5 wins and 3 losses give "8".
        	case "games_played": {
        		return String.valueOf(new DataUtils(this.plugin).getWins(p) + new DataUtils(this.plugin).getLosses(p));
        	}
        	// Returning null marks the parameter as unknown to PlaceholderAPI.
        	default: {
        		return null;
        	}
        }
    }
}
