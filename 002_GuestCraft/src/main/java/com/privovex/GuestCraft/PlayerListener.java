/*
 * Separates guests, meaning players without the "GuestCraft.noGuest" permission, from everyone
 * else, and reacts to server events for each group. For guests, the handlers cancel drops,
 * pickups, inventory clicks, damage and hunger loss as the config flags allow. On join and respawn
 * they reset a guest's kit to a compass and a book, and joining also records the name in the
 * config's guest list. For permitted players, the handlers call ConfigManager.wasGuest to detect
 * someone promoted from guest. Right-clicking with the compass opens a warp menu built from
 * ConfigManager.getWarps and getWarpLocations.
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

/**
* The PlayerListener class handles the events.
* The following events can be blocked via config:
* PlayerDropItemEvent
* PlayerPickupItemEvent
* InventoryClickEvent
*/
public class PlayerListener implements Listener {

    /**
     * Held only for getWarpLocations, which is an instance method; the other ConfigManager calls
     * here are static.
     */
    private ConfigManager config = new ConfigManager();
    
    @EventHandler
    public void onPlayerDropItem(PlayerDropItemEvent event) {
        
        if(!event.getPlayer().hasPermission("GuestCraft.noGuest")) {
            
            if(ConfigManager.configValues.blockItemDrop()) {
                event.setCancelled(true);
            }
            
        } else {
            
            // wasGuest runs first and removes the name from the list and saves, even when
            // clearInventory is off, so only the first such event after a guest gains the
            // permission can clear the inventory.
            if(ConfigManager.wasGuest(event.getPlayer().getName()) && event.getPlayer().hasPermission("GuestCraft.noGuest") && ConfigManager.configValues.clearInventory()) {
                // The drop is cancelled so the item goes back into the inventory and is wiped with
                // the rest instead of landing on the ground.
                event.setCancelled(true);
                event.getPlayer().getInventory().clear();
            }
            
        }
        
    }
    
    @EventHandler
    public void onPlayerPickupItem(PlayerPickupItemEvent event) {
        
        Player player = event.getPlayer();
        
        if(!player.hasPermission("GuestCraft.noGuest")) {
            
            if(ConfigManager.configValues.blockItemPickup()) {
                event.setCancelled(true);
            }
            
        } else {
            
            if(ConfigManager.wasGuest(event.getPlayer().getName()) && event.getPlayer().hasPermission("GuestCraft.noGuest") && ConfigManager.configValues.clearInventory()) {
                event.getPlayer().getInventory().clear();
            }
            
        }
        
    }    
    
    @EventHandler
    public void onPlayerClickInventory(InventoryClickEvent event) {

        Player player = (Player) event.getWhoClicked();
        
        if(!player.hasPermission("GuestCraft.noGuest")) {
            
            if(ConfigManager.configValues.blockInventoryClick()) {
                event.setCancelled(true);
            }
            
        } else {
            
            if(ConfigManager.wasGuest(event.getWhoClicked().getName()) && event.getWhoClicked().hasPermission("GuestCraft.noGuest") && ConfigManager.configValues.clearInventory()) {
                event.setCancelled(true);
                event.getWhoClicked().getInventory().clear();
            }
            
        }
        
    }

    @EventHandler
    public void onFoodLevelChange(FoodLevelChangeEvent event){
        if (event.getEntity()instanceof Player) {
            final Player player = (Player) event.getEntity();
            if(player.hasPermission("GuestCraft.noGuest")== false) {
                if(ConfigManager.configValues.controlFoodLevel()) {
                    // Overrides whatever level the event would set with 20, a full bar, so a
                    // guest's hunger never falls while controlFoodLevel is on.
                    event.setFoodLevel(20);
                }
            }
        }
    }
    
    @EventHandler
    public void onPlayerDeath(PlayerDeathEvent event) {
        
        if(!event.getEntity().hasPermission("GuestCraft.noGuest")) {
            
            // Emptying the drop list keeps a guest's compass and book, or anything else carried,
            // from being left on the ground; respawn hands the kit back.
            event.getDrops().clear();
            
        }
    
    }
    
    @EventHandler
    public void onPlayerRespawn(PlayerRespawnEvent event) {
        
        if(!event.getPlayer().hasPermission("GuestCraft.noGuest")) {
            
            Player player = event.getPlayer();
            PlayerInventory inventory = player.getInventory();
            // Cleared before refilling so the guest ends with exactly the compass in slot 0 and
            // the book in slot 1, the same kit that join gives.
            inventory.clear();
            
            bookHandler handler = new bookHandler();
            ItemStack book = handler.getBook();
            ItemStack compass = new ItemStack(Material.COMPASS);
            inventory.setItem(0, compass);
            inventory.setItem(1, book);
        
        }
    
    }
    
    @EventHandler
    public void onEntityDamageEvent(EntityDamageEvent event) {

        if (event.getEntity() instanceof Player) {
            Player player = (Player) event.getEntity();
            if(!player.hasPermission("GuestCraft.noGuest") && ConfigManager.configValues.noDamage()) {
                event.setCancelled(true);
            }
        }
    
    }
    
    @EventHandler
    public void playerJoin(PlayerJoinEvent event) {
        
        if(!event.getPlayer().hasPermission("GuestCraft.noGuest")) {
            
            // addGuest ignores names already listed, so rejoining does not duplicate entries; the
            // list feeds the metrics counts and later wasGuest checks.
            ConfigManager.addGuest(event.getPlayer().getName());
            
            Player player = event.getPlayer();
            PlayerInventory inventory = player.getInventory();
            inventory.clear();

            bookHandler handler = new bookHandler();
            ItemStack book = handler.getBook();
            ItemStack compass = new ItemStack(Material.COMPASS);
            inventory.setItem(0, compass);
            inventory.setItem(1, book);
            
        } else {
            
            if(ConfigManager.wasGuest(event.getPlayer().getName()) && event.getPlayer().hasPermission("GuestCraft.noGuest") && ConfigManager.configValues.clearInventory()) {
                event.getPlayer().getInventory().clear();
            }
            
        }
    
    }
    
    @EventHandler
    public void onPlayerRightClick(PlayerInteractEvent event) {
        
        if(!event.getPlayer().hasPermission("GuestCraft.noGuest")) {
            
            final Plugin plugin = Bukkit.getServer().getPluginManager().getPlugin("GuestCraft");
            final Player player = event.getPlayer();
            PlayerInventory inventory = player.getInventory();
                            
            if(inventory.getItemInHand()!= null) {
                int id = inventory.getItemInHand().getTypeId();

                // Only the compass opens the menu; any other held item is ignored.
                if(id==Material.COMPASS.getId()) {
                    menuOptionSet options = ConfigManager.getWarps();
                    final Location[] warpLocations = config.getWarpLocations();

                    // amount counts every key under Warps, including ones skipped for a slot above
                    // General.slots or an unknown item id, so the menu can open with fewer items
                    // than this number suggests.
                    if(options.amount > 0) {

                        int slots = ConfigManager.configValues.slots();
                        String title = ConfigManager.configValues.title();

                        ItemMenu menu = new ItemMenu(player, slots, title, true, false, new ItemMenu.OptionClickEventHandler() {
			@Override
                            public void onOptionClick(ItemMenu.OptionClickEvent event) {
                                // Menu positions are shifted by one to index the array that
                                // getWarpLocations fills by configured slot, sized slots + 1;
                                // clicking menu position 0 teleports to the warp saved with slot
                                // 1.
                                Location location = warpLocations[event.getSlot()+1];
                                player.teleport(location);
                                // soundEnabled is true only while General.sound holds a name
                                // rather than a boolean, and checkConfig turns true into a name,
                                // so setting it to false turns sound off.
                                if(ConfigManager.configValues.soundEnabled()) {
                                    // sound() resets an unrecognised name to ENDERMAN_TELEPORT in
                                    // the config before playing; volume is 1 and pitch 0.
                                    player.playSound(location, ConfigManager.configValues.sound(), 1F, 0F);
                                }
                                    
                            }
		}, plugin);

                        menu.setOptions(options);
                        menu.open();

                    } else if(options.amount == 0) {

                        // Reached when the Warps section has no keys at all.
                        player.sendMessage("Please add at least one warp");

                    }
                    
                }
            }
        
        } else {
            
            if(ConfigManager.wasGuest(event.getPlayer().getName()) && event.getPlayer().hasPermission("GuestCraft.noGuest") && ConfigManager.configValues.clearInventory()) {
                event.getPlayer().getInventory().clear();
                // Sends the cleared inventory to the client straight away, since the interaction
                // may otherwise leave stale items shown.
                event.getPlayer().updateInventory();
            }
            
        }
        
    }

}
