// Stand-in for the Bukkit API: a player's 36 slots, with the held one among the first nine.
package org.bukkit.inventory;

public class PlayerInventory extends Inventory {
    private int held;

    public PlayerInventory() {
        super(36, "Inventory");
    }

    public ItemStack getItemInHand() {
        return getItem(held);
    }

    public int getHeldItemSlot() {
        return held;
    }

    public void setHeldItemSlot(int slot) {
        if (slot < 0 || slot > 8) {
            throw new IllegalArgumentException("the held slot is one of 0 to 8");
        }
        held = slot;
    }
}
