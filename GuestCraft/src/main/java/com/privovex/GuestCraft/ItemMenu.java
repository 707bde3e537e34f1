/*
 * Builds a per-player chest menu, listens for clicks on it and hands the chosen option to a
 * callback. The constructor registers the instance as a Bukkit listener at once, and setOptions
 * must run before open or any click, since both read the option arrays. A click in the menu's own
 * slots is cancelled, turned into an OptionClickEvent and passed to the handler, and then the
 * inventory is closed. With destroyOnInventoryClose set, closing, quitting, being kicked or
 * clicking in a differently titled inventory calls destroy, which unregisters the listener and
 * drops its references.
 */
package com.privovex.GuestCraft;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.player.PlayerKickEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;

public class ItemMenu implements Listener {
		private Player player;
		private int size;
		private String title;
		private Boolean destroyOnInventoryClose;
		private Plugin plugin;
		private ItemStack[] menuItems;
		private String[] menuItemNames;
		private OptionClickEventHandler handler;
		private boolean allowEmptySlots;
		

		/**
		 * Registration happens here, so the menu receives click, close, quit and kick events for
		 * every player until destroy unregisters it; each handler filters on the stored player.
		 */
		public ItemMenu(Player player, int size, String title, Boolean destroyOnInventoryClose, boolean allowEmptySlots, OptionClickEventHandler handler, Plugin plugin) {
			this.player = player;
			this.size = size;
			this.title = title;
			this.destroyOnInventoryClose = destroyOnInventoryClose;
			this.allowEmptySlots = allowEmptySlots;
			this.handler = handler;
			this.plugin = plugin;
			
			plugin.getServer().getPluginManager().registerEvents(this, plugin);
		}

		/**
		 * Keeps references to the set's arrays, not copies, and returns this so calls can be
		 * chained before open.
		 */
		public ItemMenu setOptions(menuOptionSet options) {
			this.menuItems = options.menuItems;
			this.menuItemNames = options.menuItemNames;
			return this;
		}
		

		public void open() {
			Inventory inventory = Bukkit.createInventory(player, size, title);

			// option arrays are 1-based, inventory slots are 0-based
			for (int i=1; i<this.menuItems.length; i++) {
				// A null entry leaves its slot empty, and index 0 is never placed, so menuItems[3]
				// lands in slot 2.
				if (menuItems[i] != null) {
					inventory.setItem(i-1, menuItems[i]);
				}
			}
			player.openInventory(inventory);
		}
		
		/**
		 * Call only when the menu is finished; open and the click handler both read arrays that
		 * this sets to null.
		 */
		public void destroy() {
			HandlerList.unregisterAll(this);
			handler = null;
			plugin = null;
			menuItems = null;
			menuItemNames = null;
		}
		
		@EventHandler
		void onInventoryClick(InventoryClickEvent event) {
			Player playerInvolved = (Player) event.getWhoClicked();		
			
			// Raw slots 0 to size-1 are the menu's top inventory, while larger raw slots belong to
			// the player's own inventory and are ignored here.
			if (playerInvolved == player && event.getInventory().getTitle() == title && event.getRawSlot() < size && event.getRawSlot() >= 0) {
				// Cancelling stops the player from taking the item out of the menu.
				event.setCancelled(true);
				int slot = event.getRawSlot();
				           
				// Names are 1-based like the items, so raw slot 4 reads menuItemNames[5]; an
				// unnamed slot only fires the handler when allowEmptySlots is true.
				if (menuItemNames[slot+1] != null || allowEmptySlots) {
					OptionClickEvent e = new OptionClickEvent((Player) event.getWhoClicked(), slot, menuItemNames[slot+1]);
					handler.onOptionClick(e);
					player.closeInventory();

					if (destroyOnInventoryClose) {
						destroy();
					}
				}
			} else if (playerInvolved == player && event.getInventory().getTitle() != title && destroyOnInventoryClose) {
				// A click by this player in an inventory with another title means the menu is no
				// longer the one in use.
				destroy();
				return;
			}
		}

		/**
		 * MONITOR priority lets every other listener act on the close before the menu is torn
		 * down.
		 */
		@EventHandler(priority = EventPriority.MONITOR)
		public void onInventoryClose(InventoryCloseEvent event) {
			Player playerInvolved = (Player) event.getPlayer();		
			
			if (playerInvolved == player && destroyOnInventoryClose) {
				destroy();
			} 
		}
		
		@EventHandler(priority = EventPriority.MONITOR)
		public void onQuitServer(PlayerQuitEvent event) {
			Player playerInvolved = event.getPlayer();		

			if (playerInvolved == player && destroyOnInventoryClose) {
				destroy();
			}
		}
		
		@EventHandler(priority = EventPriority.MONITOR)
		public void onKicked(PlayerKickEvent event) {
			Player playerInvolved = event.getPlayer();		

			if (playerInvolved == player && destroyOnInventoryClose) {
				destroy();
			}
		}
		
		/**
		 * Callback the menu owner supplies; it runs once per accepted click, before the inventory
		 * closes.
		 */
		public interface OptionClickEventHandler {
			public void onOptionClick(OptionClickEvent event);
		}
		
		/**
		 * An inner class, so it needs an enclosing ItemMenu; slot is the 0-based raw slot and
		 * title holds the option name from menuItemNames, not the inventory title.
		 */
		public class OptionClickEvent {
			private Player player;
			private int slot;
			private String title;
			
			public OptionClickEvent(Player player, int slot, String title) {
				this.player = player;
				this.slot = slot;
				this.title = title;
			}
			
			public Player getPlayer() {
				return player;
			}
			public int getSlot() {
				return slot;
			}
			public String getTitle() {
				return title;
			}
			
		}
	}
