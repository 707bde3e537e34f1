/*
 * Manages the plugin's main config and a separate book.yml file. Menu entries sit under "Warps",
 * keyed by display name, each holding a slot, a numeric item id, a type (warp, command or server)
 * and that type's data. The add methods first clear or refuse any entry at the same slot, then
 * write and save, while the getters turn the entries into arrays indexed by slot and sized
 * General.slots + 1 so they line up with each other. Guest names are a string list under "Guests",
 * configValues reads single settings live from the config, and the book config loads lazily with
 * the bundled book.yml as defaults.
 */
package com.privovex.GuestCraft;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;

public class ConfigManager {
	/**
	 * Resolved once, when the class loads, through the plugin manager; if no plugin named
	 * GuestCraft is registered by then, the field stays null and every config call in this class
	 * throws a NullPointerException.
	 */
	static Plugin GuestCraft = Bukkit.getServer().getPluginManager().getPlugin("GuestCraft");
	/**
	 * Both book fields stay null until reloadBookConfig or saveDefaultConfig sets the file, and
	 * reloadBookConfig or getBookConfig loads the config.
	 */
	private File bookConfigFile;
	private FileConfiguration bookConfig;
    /**
     * Fills in missing core settings with true and normalizes older values so the getters below
     * can rely on them, then saves once at the end.
     */
    public static void checkConfig() {
    	//Make sure the "core" values are present
    	if (!GuestCraft.getConfig().isSet("General.Metrics")) {
    		GuestCraft.getConfig().set("General.Metrics", true);
    	}
    	if (!GuestCraft.getConfig().isSet("General.controlFoodLevel")) {
    		GuestCraft.getConfig().set("General.controlFoodLevel", true);
    	}
    	if (!GuestCraft.getConfig().isSet("General.noDamage")) {
    		GuestCraft.getConfig().set("General.noDamage", true);
    	}
    	if (!GuestCraft.getConfig().isSet("General.clearGuestListOnRestart")) {
    		GuestCraft.getConfig().set("General.clearGuestListOnRestart", true);
    	}
    	// A sound of true becomes a sound name, while false stays a boolean, which soundEnabled
    	// reads as "disabled"; a string value is left for sound() to check.
    	if (GuestCraft.getConfig().isBoolean("General.sound")) {
    		if (GuestCraft.getConfig().getBoolean("General.sound") == true) {
    			GuestCraft.getConfig().set("General.sound", "ENDERMAN_TELEPORT");
    		}
    	}
    	// Unlike the other methods, this one does not create "Warps", so the section must already
    	// exist. Entries given a "warp" type here keep the type checks in getWarpLocations,
    	// getCommands and getServers from calling equalsIgnoreCase on a null type.
    	Set<String> MenuItemSet = GuestCraft.getConfig().getConfigurationSection("Warps").getKeys(false);
		Object[] MenuItem = MenuItemSet.toArray();
		int amount = MenuItem.length;
		for (int i = 0; i < amount; i++) {
			if (!GuestCraft.getConfig().isSet("Warps." + MenuItem[i].toString() + ".type")) {
				GuestCraft.getConfig().set("Warps." + MenuItem[i].toString() + ".type", "warp");
			}
		}
		GuestCraft.saveConfig();
    }
    /**
     * Slot conflicts are checked against every entry, where getInt yields 0 for an entry with no
     * slot, so slot 0 also collides with those. Example: with "spawn" at slot 3, addWarp("shop",
     * 3, ..., false) returns false and changes nothing, while overwrite true deletes "spawn" and
     * then writes "shop".
     */
    public boolean addWarp(String name, int slot, int icon, Location location, boolean overwrite) {
        if (GuestCraft.getConfig().getConfigurationSection("Warps") == null) {
        	GuestCraft.getConfig().createSection("Warps");
        }
        Set<String> WarpsSet = GuestCraft.getConfig().getConfigurationSection("Warps").getKeys(false);
        // The keys are copied to an array first, so deleting entries inside the loop does not
        // disturb the iteration.
        Object[] Warps = WarpsSet.toArray();
        int amount = Warps.length;
        for (int i = 0; i < amount; i++) {
        	if (GuestCraft.getConfig().getInt("Warps." + Warps[i].toString() + ".slot") == slot) {
        		if (overwrite == false) {
               		return false;
               	}
        		if (overwrite == true) {
        			// Setting the entry path to null removes its whole subsection, including
        			// description and type-specific keys.
        			GuestCraft.getConfig().set("Warps." + Warps[i].toString(), null);
        		}
        	}
        }
        // An existing entry with this name at a different slot is not deleted. Its slot, item and
        // type are overwritten, and any other keys it had remain.
        GuestCraft.getConfig().set("Warps." + name + ".slot", slot);
        GuestCraft.getConfig().set("Warps." + name + ".item", icon);
        GuestCraft.getConfig().set("Warps." + name + ".type", "warp");
        // The location's world must be non-null; only its name is stored, and getWarpLocations
        // looks it up again by that name.
        GuestCraft.getConfig().set("Warps." + name + ".location" + ".world", location.getWorld().getName());
        GuestCraft.getConfig().set("Warps." + name + ".location" + ".x", location.getX());
        GuestCraft.getConfig().set("Warps." + name + ".location" + ".y", location.getY());
        GuestCraft.getConfig().set("Warps." + name + ".location" + ".z", location.getZ());
        GuestCraft.getConfig().set("Warps." + name + ".location" + ".yaw", location.getYaw());
        GuestCraft.getConfig().set("Warps." + name + ".location" + ".pitch", location.getPitch());
        GuestCraft.saveConfig();
        return true;
    }
    /**
     * Description lines are written only if the base overload succeeded. " /NL " acts as a line
     * break, so "Spawn point /NL Safe zone" is stored as ["Spawn point", "Safe zone"], and the
     * config is saved a second time.
     */
    public boolean addWarp(String name, String description, int slot, int icon, Location location, boolean overwrite) {
    	if (this.addWarp(name, slot, icon, location, overwrite) == true) {
    		String[] descriptionArray = description.split(" /NL ");
			List<String> descriptionList = Arrays.asList(descriptionArray);
    		GuestCraft.getConfig().set("Warps." + name + ".description", descriptionList);
    		GuestCraft.saveConfig();
    		return true;
    	}
    	return false;
    }
    /**
     * Uses the same slot-conflict rules as addWarp, but stores a command string that getCommands
     * later returns by slot.
     */
    public boolean addCommand(String name, int slot, int icon, String command, boolean overwrite) {
        if (GuestCraft.getConfig().getConfigurationSection("Warps") == null) {
        	GuestCraft.getConfig().createSection("Warps");
        }
        Set<String> MenuItemSet = GuestCraft.getConfig().getConfigurationSection("Warps").getKeys(false);
        Object[] MenuItem = MenuItemSet.toArray();
        int amount = MenuItem.length;
        for (int i = 0; i < amount; i++) {
        	if (GuestCraft.getConfig().getInt("Warps." + MenuItem[i].toString() + ".slot") == slot) {
        		if (overwrite == false) {
               		return false;
               	}
        		if (overwrite == true) {
        			GuestCraft.getConfig().set("Warps." + MenuItem[i].toString(), null);
        		}
        	}
        }
        GuestCraft.getConfig().set("Warps." + name + ".slot", slot);
        GuestCraft.getConfig().set("Warps." + name + ".item", icon);
        GuestCraft.getConfig().set("Warps." + name + ".type", "command");
        GuestCraft.getConfig().set("Warps." + name + ".command", command);
        GuestCraft.saveConfig();
        return true;
    }
    /**
     * Same flow as the description overload of addWarp: the base call decides success, and only
     * then are the " /NL "-split lines stored.
     */
    public boolean addCommand(String name, String description, int slot, int icon, String command, boolean overwrite) {
    	if (this.addCommand(name, slot, icon, command, overwrite) == true) {
    		String[] descriptionArray = description.split(" /NL ");
			List<String> descriptionList = Arrays.asList(descriptionArray);
    		GuestCraft.getConfig().set("Warps." + name + ".description", descriptionList);
    		GuestCraft.saveConfig();
    		return true;
    	}
    	return false;
    }
    /**
     * Uses the same slot-conflict rules as addWarp and stores the server value that getServers
     * later returns by slot.
     */
    public boolean addServer(String name, int slot, int icon, String server, boolean overwrite) {
        if (GuestCraft.getConfig().getConfigurationSection("Warps") == null) {
        	GuestCraft.getConfig().createSection("Warps");
        }
        Set<String> MenuItemSet = GuestCraft.getConfig().getConfigurationSection("Warps").getKeys(false);
        Object[] MenuItem = MenuItemSet.toArray();
        int amount = MenuItem.length;
        for (int i = 0; i < amount; i++) {
        	if (GuestCraft.getConfig().getInt("Warps." + MenuItem[i].toString() + ".slot") == slot) {
        		if (overwrite == false) {
               		return false;
               	}
        		if (overwrite == true) {
        			GuestCraft.getConfig().set("Warps." + MenuItem[i].toString(), null);
        		}
        	}
        }
        GuestCraft.getConfig().set("Warps." + name + ".slot", slot);
        GuestCraft.getConfig().set("Warps." + name + ".item", icon);
        GuestCraft.getConfig().set("Warps." + name + ".type", "server");
        GuestCraft.getConfig().set("Warps." + name + ".server", server);
        GuestCraft.saveConfig();
        return true;
    }
    /**
     * Same description handling as the other overloads; a false from addServer leaves the
     * description unwritten.
     */
    public boolean addServer(String name, String description, int slot, int icon, String server, boolean overwrite) {
    	if (this.addServer(name, slot, icon, server, overwrite) == true) {
    		String[] descriptionArray = description.split(" /NL ");
			List<String> descriptionList = Arrays.asList(descriptionArray);
    		GuestCraft.getConfig().set("Warps." + name + ".description", descriptionList);
    		GuestCraft.saveConfig();
    		return true;
    	}
    	return false;
    }
    /**
     * Removes only the first entry found at the slot and saves the config.
     */
    public boolean removeMenuItem(int slot) {
    	// An empty "Warps" section created here is only saved if an entry is later found and
    	// removed.
    	if (GuestCraft.getConfig().getConfigurationSection("Warps") == null) {
        	GuestCraft.getConfig().createSection("Warps");
        }
        Set<String> WarpsSet = GuestCraft.getConfig().getConfigurationSection("Warps").getKeys(false);
        Object[] Warps = WarpsSet.toArray();
        int amount = Warps.length;
        for (int i = 0; i < amount; i++) {
        	// Entries without a slot read as 0, so removeMenuItem(0) can match them.
        	if (GuestCraft.getConfig().getInt("Warps." + Warps[i].toString() + ".slot") == slot) {
               	GuestCraft.getConfig().set("Warps." + Warps[i].toString(), null);
               	GuestCraft.saveConfig();
               	return true;
        	}
        }
        return false;
    }
    /**
     * Builds three parallel arrays indexed by slot, holding the item, entry name and type, for
     * menuOptionSet to hold. The count passed on is every entry under "Warps", including those
     * skipped below.
     */
    public static menuOptionSet getMenuOptionSet() {
    	if (GuestCraft.getConfig().getConfigurationSection("Warps") == null) {
        	GuestCraft.getConfig().createSection("Warps");
        }
    	Set<String> WarpsSet = GuestCraft.getConfig().getConfigurationSection("Warps").getKeys(false);
        Object[] Warps = WarpsSet.toArray();
        int amount = Warps.length;
        // A missing General.slots reads as 0, giving arrays of length 1, so only slot 0 can be
        // filled. With slots set to 9, the arrays have 10 cells and slots 0 to 9 are valid.
        int slots = GuestCraft.getConfig().getInt("General.slots");
        ItemStack[] menuItems = new ItemStack[slots+1];
        String[] menuItemNames = new String[slots+1];
        String[] menuItemTypes = new String[slots+1];
        for (int i = 0; i < amount; i++) {
        	int slot = GuestCraft.getConfig().getInt("Warps." + Warps[i].toString() + ".slot");
            int id = GuestCraft.getConfig().getInt("Warps." + Warps[i].toString() + ".item");
            // Entries whose slot is beyond General.slots, or whose numeric id matches no Material,
            // are skipped. When two entries share a slot, the one later in key order wins.
            if (slot <= slots && Material.getMaterial(id) != null) {
            	ItemStack item = new ItemStack(id);
            	if (GuestCraft.getConfig().isSet("Warps." + Warps[i].toString() + ".description")) {
            		List<String> description = GuestCraft.getConfig().getStringList("Warps." + Warps[i].toString() + ".description");
            		menuItems[slot] = menuOptionSet.setItemNameAndDescription(item, Warps[i].toString(), description);
            	} else {
            		menuItems[slot] = menuOptionSet.setItemNameAndDescription(item, Warps[i].toString());
            	}
            	menuItemNames[slot] = Warps[i].toString();
            	menuItemTypes[slot] = GuestCraft.getConfig().getString("Warps." + Warps[i].toString() + ".type");
            }
        }
        return new menuOptionSet(menuItemNames, menuItems, menuItemTypes, amount);
    }
    /**
     * Returns a slot-indexed array that has a Location only where a "warp" entry exists and null
     * everywhere else, so its indexes match getMenuOptionSet.
     */
    public Location[] getWarpLocations() {
        if (GuestCraft.getConfig().getConfigurationSection("Warps") == null) {
        	GuestCraft.getConfig().createSection("Warps");
        }
        Set<String> MenuItemSet = GuestCraft.getConfig().getConfigurationSection("Warps").getKeys(false);
		Object[] MenuItem = MenuItemSet.toArray();
        int amount = MenuItem.length;
        int slots = GuestCraft.getConfig().getInt("General.slots");
        Location[] warpLocations = new Location[slots+1];
        for (int i = 0; i < amount; i++) {
        	if (GuestCraft.getConfig().getString("Warps." + MenuItem[i].toString() + ".type").equalsIgnoreCase("warp")) {
        		int slot = GuestCraft.getConfig().getInt("Warps." + MenuItem[i].toString() + ".slot");
            	// Bukkit.getWorld returns null for a world that is not loaded, so the Location
            	// built below can carry a null world.
            	World world = Bukkit.getWorld(GuestCraft.getConfig().getString("Warps." + MenuItem[i].toString() + ".location.world"));
            	// Coordinates are read back as the doubles that addWarp saved.
            	double x = GuestCraft.getConfig().getDouble("Warps." + MenuItem[i].toString() + ".location.x");
            	double y = GuestCraft.getConfig().getDouble("Warps." + MenuItem[i].toString() + ".location.y");
            	double z = GuestCraft.getConfig().getDouble("Warps." + MenuItem[i].toString() + ".location.z");
            	// Yaw and pitch are optional, and a missing one becomes 0. They are read as
            	// doubles and narrowed to float only when the Location is built.
            	double yaw;
            	if (GuestCraft.getConfig().isSet("Warps." + MenuItem[i].toString() + ".location.yaw")) {
            		yaw = GuestCraft.getConfig().getDouble("Warps." + MenuItem[i].toString() + ".location.yaw");
            	} else {
            		yaw = 0;
            	}
            	double pitch;
            	if (GuestCraft.getConfig().isSet("Warps." + MenuItem[i].toString() + ".location.pitch")) {
            		pitch = GuestCraft.getConfig().getDouble("Warps." + MenuItem[i].toString() + ".location.pitch");
            	} else {
            		pitch = 0;
            	}
            	// The same bound as getMenuOptionSet, so a warp whose slot exceeds General.slots
            	// does not appear in the menu and has no location.
            	if (slot <= slots) {
            		warpLocations[slot] = new Location(world, x, y, z, (float) yaw, (float) pitch);
            	}
        	}
        }
        return warpLocations;
    }
    /**
     * Maps slots to the command strings of "command" entries; every other slot is null. This
     * requires every entry to have a type, which checkConfig fills in.
     */
    public String[] getCommands() {
        if (GuestCraft.getConfig().getConfigurationSection("Warps") == null) {
        	GuestCraft.getConfig().createSection("Warps");
        }
        Set<String> MenuItemSet = GuestCraft.getConfig().getConfigurationSection("Warps").getKeys(false);
		Object[] MenuItem = MenuItemSet.toArray();
        int amount = MenuItem.length;
        int slots = GuestCraft.getConfig().getInt("General.slots");
        String[] commands = new String[slots+1];
        for (int i = 0; i < amount; i++) {
        	if (GuestCraft.getConfig().getString("Warps." + MenuItem[i].toString() + ".type").equalsIgnoreCase("command")) {
        		int slot = GuestCraft.getConfig().getInt("Warps." + MenuItem[i].toString() + ".slot");
        		String command = GuestCraft.getConfig().getString("Warps." + MenuItem[i].toString() + ".command");
            	if (slot <= slots) {
            		commands[slot] = command;
            	}
        	}
        }
        return commands;
    }
    /**
     * Maps slots to the server values of "server" entries, with the same sizing, bounds and type
     * requirement as getCommands.
     */
    public String[] getServers() {
    	if (GuestCraft.getConfig().getConfigurationSection("Warps") == null) {
        	GuestCraft.getConfig().createSection("Warps");
        }
        Set<String> MenuItemSet = GuestCraft.getConfig().getConfigurationSection("Warps").getKeys(false);
		Object[] MenuItem = MenuItemSet.toArray();
        int amount = MenuItem.length;
        int slots = GuestCraft.getConfig().getInt("General.slots");
        String[] servers = new String[slots+1];
        for (int i = 0; i < amount; i++) {
        	if (GuestCraft.getConfig().getString("Warps." + MenuItem[i].toString() + ".type").equalsIgnoreCase("server")) {
        		int slot = GuestCraft.getConfig().getInt("Warps." + MenuItem[i].toString() + ".slot");
        		String server = GuestCraft.getConfig().getString("Warps." + MenuItem[i].toString() + ".server");
            	if (slot <= slots) {
            		servers[slot] = server;
            	}
        	}
        }
        return servers;
    }
    /**
     * The name match is exact and case sensitive; a name already listed returns false and nothing
     * is saved.
     */
    public static boolean addGuest(String player) {
    	List<String> list = GuestCraft.getConfig().getStringList("Guests");
    	if (!list.contains(player)) {
    		list.add(player);
    		GuestCraft.getConfig().set("Guests", list);
    		GuestCraft.saveConfig();
    		return true;
    	}
    	return false;
    }
    /**
     * Checks and removes in one step, so a true result uses up the entry. A second call for the
     * same name returns false until addGuest adds it again.
     */
    public static boolean wasGuest(String player) {
    	List<String> list = GuestCraft.getConfig().getStringList("Guests");
    	if (list.contains(player)) {
    		list.remove(player);
    		GuestCraft.getConfig().set("Guests", list);
    		GuestCraft.saveConfig();
    		return true;
    	}
    	return false;
    }
    /**
     * Each accessor reads the live config on every call, so values reflect the latest set, save or
     * reload without any caching here.
     */
    public static class configValues {
    	public static String title() {
    		return GuestCraft.getConfig().getString("General.title");
    	}
    	public static int slots() {
    		return GuestCraft.getConfig().getInt("General.slots");
    	}
    	public static boolean clearInventory() {
    		return GuestCraft.getConfig().getBoolean("General.clearInventory");
    	}
    	/**
    	 * True whenever General.sound is not a boolean, which covers a sound name and a missing
    	 * key. False only when it is a boolean, and after checkConfig that can only be false.
    	 */
    	public static boolean soundEnabled() {
    		if (!GuestCraft.getConfig().isBoolean("General.sound")) {
    			return true;
    		}
    		return false;
    	}
	    /**
	     * The stored name is upper-cased before the enum lookup, so "enderman_teleport" also
	     * parses. An invalid name that is not a boolean is replaced by ENDERMAN_TELEPORT, saved
	     * and parsed again. If the value is a boolean, the catch leaves the result null.
	     */
	    public static Sound sound() {
	    	String soundString = GuestCraft.getConfig().getString("General.sound");
	    	Sound sound = null;
	    	try {
	    		sound = Sound.valueOf(soundString.toUpperCase());
	    	} catch(IllegalArgumentException e) {
	    		if (!GuestCraft.getConfig().isBoolean("General.sound")) {
	    			GuestCraft.getConfig().set("General.sound", "ENDERMAN_TELEPORT");
	    			GuestCraft.saveConfig();
	    			soundString = GuestCraft.getConfig().getString("General.sound");
	    			sound = Sound.valueOf(soundString.toUpperCase());
	    		}
	    	}
	    	return sound;
	    }
	    public static boolean blockInventoryClick() {
    		return GuestCraft.getConfig().getBoolean("General.blockInventoryClick");
    	}
	    public static boolean blockItemDrop() {
    		return GuestCraft.getConfig().getBoolean("General.blockItemDrop");
    	}
	    public static boolean blockItemPickup() {
    		return GuestCraft.getConfig().getBoolean("General.blockItemPickup");
    	}
	    public static boolean controlFoodLevel() {
    		return GuestCraft.getConfig().getBoolean("General.controlFoodLevel");
    	}
	    public static boolean noDamage() {
    		return GuestCraft.getConfig().getBoolean("General.noDamage");
    	}
	    public static boolean Metrics() {
    		return GuestCraft.getConfig().getBoolean("General.Metrics");
    	}
	    public static boolean clearGuestListOnRestart() {
    		return GuestCraft.getConfig().getBoolean("General.clearGuestListOnRestart");
    	}
	    public static List<String> Guests() {
	    	return GuestCraft.getConfig().getStringList("Guests");
	    }
	    public static int totalGuests() {
	    	List<String> list = Guests();
	    	return list.size();
	    }
	    /**
	     * Each listed name is looked up as an offline player and counted if online. Example: with
	     * guests [a, b, c] and only b online, the result is 1, and an empty list gives 0.
	     */
	    public static int onlineGuests() {
	    	List<String> list = Guests();
	    	int value;
	    	if (!list.isEmpty()) {
	    		int amount = 0;
	    		for (int i = 0; i < list.size(); i++) {
	    			OfflinePlayer player = Bukkit.getOfflinePlayer(list.get(i));
	    			if (player.isOnline()) {
	    				amount++;
	    			}
	    		}
	    		value = amount;
	    	} else {
	    		value = 0;
	    	}
	    	return value;
	    }
    }
    /**
     * Only the exact tokens "[player]" and "[world]" are replaced, at every place they occur. For
     * a player named Guest1, "spawn [player]" becomes "spawn Guest1". The player's location must
     * have a world.
     */
    public static String replaceVariables(String command, Player player) {
    	command = command.replace("[player]", player.getName());
    	command = command.replace("[world]", player.getLocation().getWorld().getName());
		return command;
    }
    /**
     * Rewrites the list in place through set, so the list must be modifiable, and returns that
     * same list; a null list is returned as is. Codes are matched in lowercase only, so "&aHi"
     * turns green but "&AHi" is left untouched.
     */
    public static List<String> replaceColorCodes(List<String> text) {
    	if (text != null) {
        	for (int i = 0; i < text.size(); i++) {
            	String line = text.get(i);
            	line = line.replace("&0", ChatColor.BLACK + "");
            	line = line.replace("&1", ChatColor.DARK_BLUE + "");
            	line = line.replace("&2", ChatColor.DARK_GREEN + "");
            	line = line.replace("&3", ChatColor.DARK_AQUA + "");
            	line = line.replace("&4", ChatColor.DARK_RED + "");
            	line = line.replace("&5", ChatColor.DARK_PURPLE + "");
            	line = line.replace("&6", ChatColor.GOLD + "");
            	line = line.replace("&7", ChatColor.GRAY + "");
            	line = line.replace("&8", ChatColor.DARK_GRAY + "");
            	line = line.replace("&9", ChatColor.BLUE + "");
            	line = line.replace("&a", ChatColor.GREEN + "");
            	line = line.replace("&b", ChatColor.AQUA + "");
            	line = line.replace("&c", ChatColor.RED + "");
            	line = line.replace("&d", ChatColor.LIGHT_PURPLE + "");
            	line = line.replace("&e", ChatColor.YELLOW + "");
            	line = line.replace("&f", ChatColor.WHITE + "");
            	line = line.replace("&k", ChatColor.MAGIC + "");
            	line = line.replace("&l", ChatColor.BOLD + "");
            	line = line.replace("&m", ChatColor.STRIKETHROUGH + "");
            	line = line.replace("&n", ChatColor.UNDERLINE + "");
            	line = line.replace("&o", ChatColor.ITALIC + "");
            	line = line.replace("&r", ChatColor.RESET + "");
            	text.set(i, line);
        	}
        	return text;
    	}
    	return text;
    }
    /**
     * Same lowercase "&" code table as the list version, applied to one string; null is returned
     * unchanged.
     */
    public static String replaceColorCodes(String text) {
    	if (text != null) {
    		text = text.replace("&0", ChatColor.BLACK + "");
    		text = text.replace("&1", ChatColor.DARK_BLUE + "");
    		text = text.replace("&2", ChatColor.DARK_GREEN + "");
    		text = text.replace("&3", ChatColor.DARK_AQUA + "");
    		text = text.replace("&4", ChatColor.DARK_RED + "");
    		text = text.replace("&5", ChatColor.DARK_PURPLE + "");
    		text = text.replace("&6", ChatColor.GOLD + "");
    		text = text.replace("&7", ChatColor.GRAY + "");
    		text = text.replace("&8", ChatColor.DARK_GRAY + "");
    		text = text.replace("&9", ChatColor.BLUE + "");
    		text = text.replace("&a", ChatColor.GREEN + "");
    		text = text.replace("&b", ChatColor.AQUA + "");
    		text = text.replace("&c", ChatColor.RED + "");
    		text = text.replace("&d", ChatColor.LIGHT_PURPLE + "");
    		text = text.replace("&e", ChatColor.YELLOW + "");
    		text = text.replace("&f", ChatColor.WHITE + "");
    		text = text.replace("&k", ChatColor.MAGIC + "");
    		text = text.replace("&l", ChatColor.BOLD + "");
    		text = text.replace("&m", ChatColor.STRIKETHROUGH + "");
    		text = text.replace("&n", ChatColor.UNDERLINE + "");
    		text = text.replace("&o", ChatColor.ITALIC + "");
    		text = text.replace("&r", ChatColor.RESET + "");
    	}
    	return text;
    }
    /**
     * Points bookConfigFile at book.yml in the data folder on first use, then reloads it from
     * disk, replacing any earlier in-memory changes. A missing file loads as an empty
     * configuration.
     */
    public void reloadBookConfig() {
        if (this.bookConfigFile == null) {
            this.bookConfigFile = new File(GuestCraft.getDataFolder(), "book.yml");
        }
        this.bookConfig = YamlConfiguration.loadConfiguration(this.bookConfigFile);
        // The bundled resource may be absent, in which case the file loads without defaults. The
        // stream is closed once the defaults are read.
        try (InputStream defConfigStream = GuestCraft.getResource("book.yml")) {
            if (defConfigStream != null) {
                YamlConfiguration defConfig = YamlConfiguration.loadConfiguration(defConfigStream);
                this.bookConfig.setDefaults(defConfig);
            }
        } catch (IOException ex) {
            GuestCraft.getLogger().log(Level.SEVERE, "Could not close the jar's book.yml", ex);
        }
    }
    /**
     * The first call loads book.yml, and later calls return the same object until reloadBookConfig
     * replaces it.
     */
    public FileConfiguration getBookConfig() {
        if (this.bookConfig == null) {
            this.reloadBookConfig();
        }
        return this.bookConfig;
    }
    /**
     * Does nothing until the book config has been loaded, so calling it before getBookConfig or
     * reloadBookConfig writes nothing. Save failures are logged, not thrown.
     */
    public void saveBookConfig() {
        if ((bookConfig == null) || (bookConfigFile == null)) {
            return;
        }
        try {
            this.getBookConfig().save(this.bookConfigFile);
        } catch (IOException ex) {
            GuestCraft.getLogger().log(Level.SEVERE, "Could not save config to " + this.bookConfigFile, ex);
        }
    }
    /**
     * Copies the bundled book.yml into the data folder only when no file is there yet, so an
     * existing file is never replaced. This sets the file path but does not load the config.
     */
    public void saveDefaultConfig() {
        if (this.bookConfigFile == null) {
            this.bookConfigFile = new File(GuestCraft.getDataFolder(), "book.yml");
        }
        if (!this.bookConfigFile.exists()) {
            GuestCraft.saveResource("book.yml", false);
        }
    }
}
