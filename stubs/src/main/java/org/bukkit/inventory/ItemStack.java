// Stand-in for the Bukkit API: an item of a type, by its game id, with its meta.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.meta.BookMeta;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack {
    private int typeId;
    private ItemMeta meta;

    public ItemStack(int typeId) {
        this.typeId = typeId;
    }

    public ItemStack(Material type) {
        this(type.getId());
    }

    public int getTypeId() {
        return typeId;
    }

    /** Keeps the meta. */
    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    /** A copy: a BookMeta for the two book types. */
    public ItemMeta getItemMeta() {
        if (meta != null) {
            return meta.clone();
        }
        // Air also gets a meta here, where Bukkit gives null.
        boolean book = typeId == Material.BOOK_AND_QUILL.getId() || typeId == Material.WRITTEN_BOOK.getId();
        return book ? new BookMeta() : new ItemMeta();
    }

    public boolean setItemMeta(ItemMeta meta) {
        this.meta = meta == null ? null : meta.clone();
        return true;
    }

    @Override
    public String toString() {
        return Material.getMaterial(typeId) + (meta != null ? meta.toString() : "");
    }
}
