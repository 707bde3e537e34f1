package com.privovex.GuestCraft;

import org.bukkit.Bukkit;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.Plugin;

/**
 * Holds the items, names and count for one menu; the arrays are kept as passed, not copied.
 */
public class menuOptionSet {
	Plugin GuestCraft = Bukkit.getServer().getPluginManager().getPlugin("GuestCraft");
	ItemStack[] menuItems;
	String[] menuItemNames;
	/**
	 * Count of items used by callers to decide whether a menu is worth opening.
	 */
	int amount;
	// Create item menu.
	// itemNames: array with unique name for every item.
	// items: array of items itself containing the items.
	// menuItemsAmount: amount of items in menu.
	 
	public menuOptionSet(String[] itemNames, ItemStack[] items, int menuItemsAmount){
		this.menuItemNames = itemNames;
		this.menuItems = items;
		this.amount = menuItemsAmount;
	}
	

	// Sets name for an item. Help for setting options.
	static ItemStack setItemNameAndDescription(ItemStack item, String name) {
		ItemMeta im = item.getItemMeta();
		// Set custom name for item.
		im.setDisplayName(name);
		item.setItemMeta(im);
		return item;
	}
	
}
