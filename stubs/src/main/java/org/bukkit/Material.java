// Stand-in for the Bukkit API: item and block types with their game ids (a common few).
package org.bukkit;

public enum Material {
    STONE(1), GRASS(2), DIRT(3), COBBLESTONE(4), WOOD(5), SAND(12), GLASS(20), GOLD_BLOCK(41), IRON_BLOCK(42),
    TNT(46), BOOKSHELF(47), CHEST(54), DIAMOND_BLOCK(57), WORKBENCH(58), DIAMOND(264), IRON_INGOT(265),
    GOLD_INGOT(266), DIAMOND_SWORD(276), BREAD(297), BOOK(340), COMPASS(345), WATCH(347), BED(355),
    ENDER_PEARL(368), BOOK_AND_QUILL(386), WRITTEN_BOOK(387), EMERALD(388), NETHER_STAR(399);

    private final int id;

    Material(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public static Material getMaterial(int id) {
        for (Material material : values()) {
            if (material.id == id) {
                return material;
            }
        }
        return null;
    }

    /** By name, in any case, or by id. */
    public static Material matchMaterial(String name) {
        if (name.matches("\\d{1,9}")) {
            return getMaterial(Integer.parseInt(name));
        }
        // Unlike Bukkit, spaces are not turned into underscores here.
        for (Material material : values()) {
            if (material.name().equalsIgnoreCase(name)) {
                return material;
            }
        }
        return null;
    }
}
