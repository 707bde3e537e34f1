// Stand-in for the Bukkit API: where an objective shows.
package org.bukkit.scoreboard;

public enum DisplaySlot {
    /**
     * The only slot here; Bukkit also has BELOW_NAME and PLAYER_LIST.
     */
    SIDEBAR
}
