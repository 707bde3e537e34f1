// Stand-in for the Bukkit API: slots of items with a title; getTitle gives the very String it was made with.
package org.bukkit.inventory;

/**
 * A class here, where Bukkit's Inventory is an interface.
 */
public class Inventory {
    private final ItemStack[] items;
    private final String title;

    public Inventory(int size, String title) {
        this.items = new ItemStack[size];
        this.title = title;
    }

    public int getSize() {
        return items.length;
    }

    public String getTitle() {
        return title;
    }

    /** Null for an empty slot. */
    public ItemStack getItem(int slot) {
        return items[slot];
    }

    public void setItem(int slot, ItemStack item) {
        items[slot] = item;
    }

    public void clear() {
        java.util.Arrays.fill(items, null);
    }

    public void clear(int slot) {
        items[slot] = null;
    }

    /** The first empty slot, or -1. */
    public int firstEmpty() {
        for (int i = 0; i < items.length; i++) {
            if (items[i] == null) {
                return i;
            }
        }
        return -1;
    }

    public ItemStack[] getContents() {
        return items.clone();
    }

    /** The filled slots, each with its item. */
    @Override
    public String toString() {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < items.length; i++) {
            if (items[i] != null) {
                text.append(text.length() > 0 ? "; " : "").append(i).append(' ').append(items[i]);
            }
        }
        return text.length() > 0 ? text.toString() : "empty";
    }
}
