package com.privovex.GuestCraft;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.Plugin;

/**
 * Holds the menu contents as parallel arrays, with each item's name, icon and type at the same
 * index. amount is the number of entries in use.
 */
public class menuOptionSet {
	Plugin GuestCraft = Bukkit.getServer().getPluginManager().getPlugin("GuestCraft");
	// Prepare a list for the icons and names (saved as ItemStack)
	ItemStack[] menuItems;
	// Prepare a list for the icons and names (saved as String)
	String[] menuItemNames;
	// Number of menu items
	int amount;
	// Prepare a list for the warp type for each item
	String[] menuItemTypes;

	public menuOptionSet(String[] menuItemNames, ItemStack[] menuItems, String[] menuItemTypes, int amount) {
		this.menuItemNames = menuItemNames;
		this.menuItems = menuItems;
		this.menuItemTypes = menuItemTypes;
		this.amount = amount;
	}
	/**
	 * Sets only the display name. The ItemMeta must be written back with setItemMeta, because
	 * changes to the meta are not applied to the stack until then.
	 */
	static ItemStack setItemNameAndDescription(ItemStack item, String name) {
		ItemMeta im = item.getItemMeta();
		im.setDisplayName(name);
		item.setItemMeta(im);
		return item;
	}
	/**
	 * The description lines become the item lore, one list element per line.
	 */
	static ItemStack setItemNameAndDescription(ItemStack item, String name, List<String>description) {
		ItemMeta im = item.getItemMeta();
		im.setDisplayName(name);
		im.setLore(description);
		item.setItemMeta(im);
		return item;
	}
}
