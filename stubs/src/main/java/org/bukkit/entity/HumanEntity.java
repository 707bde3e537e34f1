// Stand-in for the Bukkit API: an entity with a name, permissions and an inventory.
package org.bukkit.entity;

import org.bukkit.inventory.PlayerInventory;

public interface HumanEntity extends Entity {
    String getName();

    boolean hasPermission(String permission);

    PlayerInventory getInventory();
}
