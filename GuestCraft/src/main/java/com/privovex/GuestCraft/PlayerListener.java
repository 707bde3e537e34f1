/*
 * Applies guest rules to every player without the GuestCraft.noGuest permission, reading toggles
 * from ConfigManager.configValues. On join a guest is recorded with addGuest and given a compass
 * in hotbar slot 0 and the bookHandler book in slot 1, and respawn restores the same kit.
 * Interacting with a compass in hand builds an ItemMenu from ConfigManager's option set, and the
 * chosen slot dispatches to a warp, command or server action through playerHandler. Players who
 * hold the permission but were recorded as guests get their inventory cleared on drop, pickup,
 * inventory click, join and interact when clearInventory is enabled.
 */
package com.privovex.GuestCraft;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.FoodLevelChangeEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerPickupItemEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.plugin.Plugin;

public class PlayerListener implements Listener {
	/**
	 * Instance used only inside the menu callback for the warp, command and server arrays; other
	 * checks go through ConfigManager's static members.
	 */
	private ConfigManager config = new ConfigManager();
	
	@EventHandler
	public void onPlayerDropItem (PlayerDropItemEvent event) {
		if (!event.getPlayer().hasPermission("GuestCraft.noGuest")) {
			if (ConfigManager.configValues.blockItemDrop()) {
				event.setCancelled(true);
			}
		} else {
			// A former guest who now has the permission loses the whole inventory when trying to
			// drop, and the drop itself is cancelled.
			if (ConfigManager.wasGuest(event.getPlayer().getName()) && event.getPlayer().hasPermission("GuestCraft.noGuest") && ConfigManager.configValues.clearInventory()) {
				event.setCancelled(true);
				event.getPlayer().getInventory().clear();
			}
		}
	}
	
	@EventHandler
	public void onPlayerPickupItem (PlayerPickupItemEvent event) {
		Player player = event.getPlayer();
		if (!player.hasPermission("GuestCraft.noGuest")) {
			if (ConfigManager.configValues.blockItemPickup()) {
				event.setCancelled(true);
			}
		} else {
			// Unlike the drop and click cases, the pickup event itself is not cancelled here.
			if (ConfigManager.wasGuest(event.getPlayer().getName()) && event.getPlayer().hasPermission("GuestCraft.noGuest") && ConfigManager.configValues.clearInventory()) {
				event.getPlayer().getInventory().clear();
			}
		}
	}
	
	@EventHandler
	public void onPlayerClickInventory (InventoryClickEvent event) {
		Player player = (Player) event.getWhoClicked();
		if (!player.hasPermission("GuestCraft.noGuest")) {
			if (ConfigManager.configValues.blockInventoryClick()) {
				event.setCancelled(true);
			}
		} else {
			if (ConfigManager.wasGuest(event.getWhoClicked().getName()) && event.getWhoClicked().hasPermission("GuestCraft.noGuest") && ConfigManager.configValues.clearInventory()) {
				event.setCancelled(true);
				event.getWhoClicked().getInventory().clear();
			}
		}
	}
	
	@EventHandler
	public void onFoodLevelChange (FoodLevelChangeEvent event) {
		if (event.getEntity() instanceof Player) {
			Player player = (Player) event.getEntity();
			if (!player.hasPermission("GuestCraft.noGuest")) {
				if (ConfigManager.configValues.controlFoodLevel()) {
				// Pins guests at 20, the full hunger bar, whenever their food level would change.
				event.setFoodLevel(20);
				}
			}
		}
	}
	
	
	@EventHandler
	public void onPlayerDeath(PlayerDeathEvent event) {
		if (!event.getEntity().hasPermission("GuestCraft.noGuest")) {
			// Guests drop nothing on death, since their kit is rebuilt on respawn.
			event.getDrops().clear();
		}
	}
	
	@EventHandler
	public void onPlayerRespawn(PlayerRespawnEvent event) {
		if (!event.getPlayer().hasPermission("GuestCraft.noGuest")) {
			Player player = event.getPlayer();
			PlayerInventory inv = player.getInventory();
			// Clearing first leaves only the compass and book, matching the join kit.
			inv.clear();
			bookHandler handler = new bookHandler();
			ItemStack book = handler.getBook();
			ItemStack compass = new ItemStack(Material.COMPASS);
			inv.setItem(0, compass);
			inv.setItem(1, book);
		}
	}
	
	@EventHandler
	public void onEntityDamageEvent (EntityDamageEvent event) {
		if (event.getEntity() instanceof Player) {
			Player player = (Player) event.getEntity();
			if (!player.hasPermission("GuestCraft.noGuest")) {
				// Cancels every damage cause for guests, not only combat.
				if (ConfigManager.configValues.noDamage()) {
				event.setCancelled(true);
				}
			}
		}
	}
	
	
	
	@EventHandler
	public void playerJoin(PlayerJoinEvent event) {
		if (!event.getPlayer().hasPermission("GuestCraft.noGuest")) {
			// The recorded name is what wasGuest later checks once the player gains the
			// permission.
			ConfigManager.addGuest(event.getPlayer().getName());
			Player player = event.getPlayer(); 
			PlayerInventory inv = player.getInventory();
			inv.clear();
			bookHandler handler = new bookHandler();
			ItemStack book = handler.getBook();
			ItemStack compass = new ItemStack(Material.COMPASS);
			inv.setItem(0, compass);
			inv.setItem(1, book);
		}  else {
			if (ConfigManager.wasGuest(event.getPlayer().getName()) && event.getPlayer().hasPermission("GuestCraft.noGuest") && ConfigManager.configValues.clearInventory()) {
				event.getPlayer().getInventory().clear();
			}
		}
	}

	
	@EventHandler
    public void onPlayerRightClick(PlayerInteractEvent event) {
		if (!event.getPlayer().hasPermission("GuestCraft.noGuest")) {
        	// The plugin is looked up by name so ItemMenu can register itself as a listener under
        	// it.
        	Plugin GuestCraft = Bukkit.getServer().getPluginManager().getPlugin("GuestCraft");
        	final Player player = event.getPlayer();
        	PlayerInventory playerInventory = player.getInventory();
        	if (playerInventory.getItemInHand() != null) {
        	int id = playerInventory.getItemInHand().getTypeId();
        		// The interaction's action is not checked, so left clicks with a compass open the
        		// menu too.
        		if (id == Material.COMPASS.getId()) {
        			final menuOptionSet set = ConfigManager.getMenuOptionSet();
        			// An empty option set only prints a message; a negative amount does nothing.
        			if (set.amount > 0) {
        			int slots = ConfigManager.configValues.slots();
        			String title = ConfigManager.configValues.title();
        			
			        // Destroyed on close, and empty slots are ignored, so only named options reach
			        // the callback.
			        ItemMenu menu = new ItemMenu(player, slots, title, true, false, new ItemMenu.OptionClickEventHandler() {
			        	
				        @Override
				        public void onOptionClick(ItemMenu.OptionClickEvent event) {  
				        	// The menu slot is shifted back to the 1-based arrays: slot 0 reads
				        	// menuItemTypes[1] and the matching warps, commands or servers entry.
				        	String type = set.menuItemTypes[event.getSlot()+1];
				        	// Types match case-insensitively, and an unknown type leaves the click
				        	// with no action.
				        	if (type.equalsIgnoreCase("warp")) {
				        		Location[] warps = config.getWarpLocations();
				        		Location warp = warps[event.getSlot()+1];
				        		playerHandler.teleport(player, warp);
				        	} else if (type.equalsIgnoreCase("command")) {
				        		String[] commands = config.getCommands();
				        		String command = commands[event.getSlot()+1];
				        		playerHandler.executeCommand(player, command);
				        	} else if (type.equalsIgnoreCase("server")) {
				        		String[] servers = config.getServers();
				        		String server = servers[event.getSlot()+1];
				        		playerHandler.BungeeCordTeleport(player, server);
				        	}
				        }
			        }, GuestCraft);
			        // Options must be set before open, which reads menuItems.
			        menu.setOptions(set);
			        menu.open();
        			} else if (set.amount == 0) {
        				player.sendMessage("Please add at least one warp");
        			}
        		}
        	}
        } else {
			if (ConfigManager.wasGuest(event.getPlayer().getName()) && event.getPlayer().hasPermission("GuestCraft.noGuest") && ConfigManager.configValues.clearInventory()) {
				event.getPlayer().getInventory().clear();
				// Sends the cleared inventory to the client so it shows at once.
				event.getPlayer().updateInventory();
			}
		}
	}
}
