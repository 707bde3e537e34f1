package com.privovex.GuestCraft;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;

/**
* The ConfigManager class handles the configuration.
*/
public class ConfigManager {
    
    /**
     * Looked up by name once, when this class is first loaded, so it only works after the server
     * has registered the plugin. Every static helper here reads and writes through this one
     * instance's config.
     */
    static Plugin GuestCraft = Bukkit.getServer().getPluginManager().getPlugin("GuestCraft");
    private File bookConfigFile;
    private FileConfiguration bookConfig;
    
    /**
    * The checkConfig method ensures missing or outdated configuration values are set.
    */
    public static void checkConfig() {
        
        // Keys are only filled in when absent, so values an admin has set, including false, are
        // kept.
        if(!GuestCraft.getConfig().isSet("General.Metrics")) {
            GuestCraft.getConfig().set("General.Metrics", true);
        }
        
        if(!GuestCraft.getConfig().isSet("General.controlFoodLevel")) {
            GuestCraft.getConfig().set("General.controlFoodLevel", true);
        }
        
        if(!GuestCraft.getConfig().isSet("General.noDamage")) {
            GuestCraft.getConfig().set("General.noDamage", true);
        }
        
        // A sound value of true becomes a sound name, while false stays as the marker for sound
        // off (see soundEnabled). A string value is left alone.
        if(GuestCraft.getConfig().isBoolean("General.sound")) {
            if(GuestCraft.getConfig().getBoolean("General.sound")) {
                GuestCraft.getConfig().set("General.sound", "ENDERMAN_TELEPORT");
            }
        }
        
        // Writes the filled-in values to config.yml so they appear for editing.
        GuestCraft.saveConfig();
        
    }
    
    /**
    * The addWarp method adds a warp to the list of warps.
    * 
    * @param name the warp name.
    * @param slot the position in the menu.
    * @param icon the menu item icon.
    * @param location the warp location.
    * @param overwrite whether an existing menu slot should be overwritten
    * @return true (or false if unsuccessful).
    */   
    public boolean addWarp(String name, int slot, int icon, Location location, boolean overwrite) {
        
        // The section is created in memory only, so the getConfigurationSection call below cannot
        // return null.
        if(GuestCraft.getConfig().getConfigurationSection("Warps") == null) {
            GuestCraft.getConfig().createSection("Warps");
        }
        
        Set<String> warpsSet = GuestCraft.getConfig().getConfigurationSection("Warps").getKeys(false);
        // Looping over an array copy of the keys lets matching warps be deleted inside the loop
        // without touching the live key set.
        Object[] warps = warpsSet.toArray();
        int amount = warps.length;
        
        for (int i = 0; i < amount; i++) {
            // A warp with no slot key reads as 0. The loop does not stop at the first match: with
            // overwrite, every warp using this slot is deleted; without it, nothing changes and
            // false is returned.
            if (GuestCraft.getConfig().getInt("Warps." + warps[i].toString() + ".slot") == slot) {
                
                if(!overwrite) {
                    return false;
                }
                
                if(overwrite) {
                    GuestCraft.getConfig().set("Warps." + warps[i].toString(), null);
                }
                
            } 
        }
        
        // Writing under a name that already exists replaces that warp's slot, icon and location in
        // place.
        GuestCraft.getConfig().set("Warps." + name + ".slot", slot);
        GuestCraft.getConfig().set("Warps." + name + ".item", icon);
        // Only the world name and coordinates are kept; yaw and pitch are not stored.
        GuestCraft.getConfig().set("Warps." + name + ".location" + ".world", location.getWorld().getName());
        GuestCraft.getConfig().set("Warps." + name + ".location" + ".x", location.getX());
        GuestCraft.getConfig().set("Warps." + name + ".location" + ".y", location.getY());
        GuestCraft.getConfig().set("Warps." + name + ".location" + ".z", location.getZ());
        
        GuestCraft.saveConfig();
        
        return true;
    }
    
    /**
    * The removeWarp method removes a warp from the list of warps.
    * 
    * @param slot the identifying integer of the warp.
    * @return true (or false if unsuccessful).
    */  
    public boolean removeWarp(int slot) {
        
        if(GuestCraft.getConfig().getConfigurationSection("Warps") == null) {
            GuestCraft.getConfig().createSection("Warps");
        }
        
        Set<String> warpsSet = GuestCraft.getConfig().getConfigurationSection("Warps").getKeys(false);
        Object[] warps = warpsSet.toArray();
        int amount = warps.length;
        
        for (int i = 0; i < amount; i++) {
            // Only the first warp found with this slot is deleted.
            if (GuestCraft.getConfig().getInt("Warps." + warps[i].toString() + ".slot") == slot) {
                // Saved at once, so the warp stays removed after a restart.
                GuestCraft.getConfig().set("Warps." + warps[i].toString(), null);
                GuestCraft.saveConfig();
                return true;
            }
        }
        
        return false;
        
    }

    /**
    * The getWarps method returns a set of the menu items.
    * 
    * @return the menu options.
    */ 
    public static menuOptionSet getWarps() { 
        
        if(GuestCraft.getConfig().getConfigurationSection("Warps") == null) {
            GuestCraft.getConfig().createSection("Warps");
        }
        
        Set<String> warpsSet = GuestCraft.getConfig().getConfigurationSection("Warps").getKeys(false);
        Object[] warps = warpsSet.toArray();
        int amount = warps.length;
        
        int slots = GuestCraft.getConfig().getInt("General.slots");
        // Both arrays are indexed directly by slot number, hence size slots + 1: with slots 9 the
        // valid indexes are 0 to 9.
        ItemStack[] menuItems = new ItemStack[slots + 1];
        String[] menuItemNames = new String[slots + 1];
        
        for (int i = 0; i < amount; i++) {
            
            int slot = GuestCraft.getConfig().getInt("Warps." + warps[i].toString() + ".slot");
            int id = GuestCraft.getConfig().getInt("Warps." + warps[i].toString() + ".item");
            
            // Warps with a slot above General.slots or an unknown item id are left out of the
            // menu, yet they still count in amount.
            if(slot<=slots && Material.getMaterial(id)!=null) {
                
                ItemStack item = new ItemStack(id);
                menuItems[slot] = menuOptionSet.setItemNameAndDescription(item, warps[i].toString());
                menuItemNames[slot] = warps[i].toString();
                
            }
            
        }
        
        return new menuOptionSet(menuItemNames, menuItems, amount);
        
    }

    /**
    * The getWarpLocations returns an array of warp locations.
    * 
    * @return warpLocations.
    */     
    public Location[] getWarpLocations() {
        
        if(GuestCraft.getConfig().getConfigurationSection("Warps") == null) {
            GuestCraft.getConfig().createSection("Warps");
        }
        
        Set<String> warpsSet = GuestCraft.getConfig().getConfigurationSection("Warps").getKeys(false);
        Object[] warps = warpsSet.toArray();
        int amount = warps.length;
        
        int slots = GuestCraft.getConfig().getInt("General.slots");
        // Indexed the same way as getWarps, so one slot number picks the same warp in both arrays.
        Location[] warpLocations = new Location[slots + 1];
        
        for (int i = 0; i < amount; i++) {
            
            int slot = GuestCraft.getConfig().getInt("Warps." + warps[i].toString() + ".slot");
            
            // If the named world is not loaded, getWorld returns null and the Location has no
            // world.
            World world = Bukkit.getWorld(GuestCraft.getConfig().getString("Warps." + warps[i].toString() + ".location.world"));
            // Coordinates are read back as the doubles that addWarp saved.
            double x = GuestCraft.getConfig().getDouble("Warps." + warps[i].toString() + ".location.x");
            double y = GuestCraft.getConfig().getDouble("Warps." + warps[i].toString() + ".location.y");
            double z = GuestCraft.getConfig().getDouble("Warps." + warps[i].toString() + ".location.z");
            
            if(slot<=slots) {
                warpLocations[slot] = new Location(world, x, y, z);
            }
            
        }
        
        return warpLocations;

    }
    
    /**
    * The addGuest method adds a player to the guest list.
    * 
    * @param player the player name.
    * @return true (or false if unsuccessful).
    */      
    public static boolean addGuest(String player) {

        List<String> list = GuestCraft.getConfig().getStringList("Guests");
        
        // Names are compared exactly, so each name is listed at most once; a repeat returns false.
        if(!list.contains(player)) {
            
            list.add(player);
            GuestCraft.getConfig().set("Guests", list);
            
            GuestCraft.saveConfig();
            
            return true;
        }
        
        return false;
    }
    
    /**
    * The wasGuest method removes a player from the guest list.
    * 
    * @param player the player name.
    * @return inGuestList.
    */      
    public static boolean wasGuest(String player) {
        
        // This removes the player from the list, so it returns true only once per time on the
        // list. For a promoted guest, that is the first call after promotion.
        List<String> list = GuestCraft.getConfig().getStringList("Guests");
        
        if(list.contains(player)) {
            
            list.remove(player);
            
            GuestCraft.getConfig().set("Guests", list);
            GuestCraft.saveConfig();
            
            return true;
            
        }
        
        return false;
        
    }
    
    /**
    * The configValues class contains all of the configuration values used by the plugin.
    */
    
    public static class configValues{
        
        /**
        * Gets the menu title from config.
        */         
        public static String title() {
            return GuestCraft.getConfig().getString("General.title");
        }
        
        
        /**
        * Gets the number of menu slots from config.
        */               
        public static int slots() {      
            return GuestCraft.getConfig().getInt("General.slots");
        }
        
        
        /**
        * Checks if a former guest's inventory should be cleared.
        */          
        public static boolean clearInventory() {      
            return GuestCraft.getConfig().getBoolean("General.clearInventory");
        }       
        
        /**
        * Checks if sound is enabled.
        */          
        public static boolean soundEnabled() {      
            // Any non-boolean value, such as a sound name, means sound is on. A boolean here can
            // only be false, since checkConfig turns true into a name.
            if(!GuestCraft.getConfig().isBoolean("General.sound")) {
                return true;
            }
            return false;
        }       
        
        /**
        * Gets the sound.
        */             
        public static Sound sound() {      
            String soundString = GuestCraft.getConfig().getString("General.sound"); 
            Sound sound = null;
            try{
                sound = Sound.valueOf(soundString.toUpperCase());
            }catch (IllegalArgumentException e) {
                // An unknown sound name is replaced by ENDERMAN_TELEPORT and saved, overwriting
                // the configured text. If the value is the boolean false, null is returned.
                if(!GuestCraft.getConfig().isBoolean("General.sound")) {
                    GuestCraft.getConfig().set("General.sound", "ENDERMAN_TELEPORT");
                    GuestCraft.saveConfig();
                    soundString = GuestCraft.getConfig().getString("General.sound");
                    sound = Sound.valueOf(soundString.toUpperCase());
                }
            }
           
            return sound;
        }       
        
        /**
        * Checks if guests should not be able to click in inventories.
        */          
        public static boolean blockInventoryClick() {      
            return GuestCraft.getConfig().getBoolean("General.blockInventoryClick");
        }      
        
        /**
        * Checks if the guests should not be able to drop items.
        */          
        public static boolean blockItemDrop() {      
            return GuestCraft.getConfig().getBoolean("General.blockItemDrop");
        }             
        
        /**
        * Checks if the guests should not be able to pick up items.
        */          
        public static boolean blockItemPickup() {      
            return GuestCraft.getConfig().getBoolean("General.blockItemPickup");
        }      
        
        /**
        * Checks whether the players' food level should remain at 20 (full).
        */          
        public static boolean controlFoodLevel() {      
            return GuestCraft.getConfig().getBoolean("General.controlFoodLevel");
        }         
        
        /**
        * Checks whether noDamage should be active.
        */          
        public static boolean noDamage() {      
            return GuestCraft.getConfig().getBoolean("General.noDamage");
        } 
        
        /**
        * Checks whether metrics should be active.
        */          
        public static boolean Metrics() {      
            return GuestCraft.getConfig().getBoolean("General.Metrics");
        }        
        
        /**
        * Gets a list of the guests.
        */          
        public static List<String> Guests() {      
            return GuestCraft.getConfig().getStringList("Guests");
        }       
        
        /**
        * Gets the total number of guests.
        */          
        public static int totalGuests() {
            List<String> list = Guests();
            return list.size();
        }
        
        /**
        * Gets the total number of guests currently online.
        */         
        public static int onlineGuests() {
            List<String> list = Guests();
            // Each name is looked up as an offline player; only those currently online are
            // counted.
            if(!list.isEmpty()){
                int amount = 0;
                for(int i = 0; i < list.size(); i++) {
                    OfflinePlayer player = Bukkit.getOfflinePlayer(list.get(i));
                    if(player.isOnline()) {
                        amount++;
                    }
                }
                return amount;
            }
            return 0;
        }
    }
    
    /**
     * The reloadBookConfig method reloads book.yml.
     */      
    public void reloadBookConfig() {
        // The file handle is created lazily, so this works even before saveDefaultConfig has run.
        if (bookConfigFile == null) {
            bookConfigFile = new File(GuestCraft.getDataFolder(), "book.yml");
        }
        bookConfig = YamlConfiguration.loadConfiguration(bookConfigFile);
            
        // Look for defaults in the jar; the stream is closed once they are read.
        try (InputStream defConfigStream = GuestCraft.getResource("book.yml")) {
            // Defaults from the jar's book.yml answer keys missing from the disk file. They are
            // read-only and never written back.
            if (defConfigStream != null) {
                YamlConfiguration defConfig = YamlConfiguration.loadConfiguration(defConfigStream);
                bookConfig.setDefaults(defConfig);
            }
        } catch (IOException ex) {
            GuestCraft.getLogger().log(Level.SEVERE, "Could not close the jar's book.yml", ex);
        }
    }
    
    /**
     * The getBookConfig method returns book.yml.
     */      
    public FileConfiguration getBookConfig() {
        if (bookConfig == null) {
            reloadBookConfig();
        }
        return bookConfig;
    }
    
    /**
     * The saveBookConfig method saves book.yml.
     */      
    public void saveBookConfig() {
        // Nothing is saved until the config has been loaded at least once, which also sets the
        // file.
        if (bookConfig == null || bookConfigFile == null) {
            return;
        }
        try {
            getBookConfig().save(bookConfigFile);
        } catch (IOException ex) {
            // A failed save is only logged; the in-memory values stay as they are.
            GuestCraft.getLogger().log(Level.SEVERE, "Could not save config to " + bookConfigFile, ex);
        }
    }
    
    /**
     * The saveDefaultConfig saves the default book configuration to disk.
     */      
    public void saveDefaultConfig() {
        if (bookConfigFile == null) {
            bookConfigFile = new File(GuestCraft.getDataFolder(), "book.yml");
        }
        // Copies the bundled book.yml only when no file exists, so an admin's edits are never
        // overwritten.
        if (!bookConfigFile.exists()) {            
             GuestCraft.saveResource("book.yml", false);
        }
    }

}
