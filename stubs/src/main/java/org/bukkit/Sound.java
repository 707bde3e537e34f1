// Stand-in for the Bukkit API: a few of the game's sounds.
package org.bukkit;

public enum Sound {
    ENDERMAN_TELEPORT, LEVEL_UP, ORB_PICKUP, CLICK
}
