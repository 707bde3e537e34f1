// Stand-in for the Bukkit API: anything in a world.
package org.bukkit.entity;

public interface Entity {
}
