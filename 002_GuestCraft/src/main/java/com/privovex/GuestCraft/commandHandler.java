/*
 * Handles the GuestCraft/GC command: the sender first needs at least one of three permissions,
 * then the permission tied to the subcommand named in args[0]. The warp subcommands open an
 * ItemMenu sized from config, fill it with the current warps from ConfigManager.getWarps, and do
 * their work inside the click handler, using the clicked slot plus one as the warp number. The
 * book subcommands hand off to a new bookHandler and tell the player when it fails. A missing
 * permission returns true with no message, while false makes Bukkit print the command's usage.
 */
package com.privovex.GuestCraft;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class commandHandler implements CommandExecutor {
	private GuestCraft GuestCraft;
	/**
	 * This instance handles warp writes and getWarpLocations; slots, title, sound and the warp
	 * list are read through ConfigManager's static members instead.
	 */
	private ConfigManager config = new ConfigManager();
	public commandHandler(GuestCraft GuestCraft) {
		this.GuestCraft = GuestCraft;
	}

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {		
		// A sender with none of the three permissions gets true, so no usage text and no message
		// are shown.
		if (this.hasPermissionToUseCommand(sender)){
		if (cmd.getName().equalsIgnoreCase("GuestCraft") || cmd.getName().equalsIgnoreCase("GC")){
			
			// With no subcommand, false makes Bukkit print the usage text.
			if (args.length < 1) return false;
			
			if (args[0].equalsIgnoreCase("addWarp")) {
				if (sender.hasPermission("GuestCraft.admin.editWarps")){
					return this.addWarp(sender, cmd, label, args);
					
				}else return true;
			}
			
			if (args[0].equalsIgnoreCase("removeWarp")) {
				if (sender.hasPermission("GuestCraft.admin.editWarps")){
					return this.removeWarp(sender, cmd, label, args);
					
				}else return true;
			}
			
			if (args[0].equalsIgnoreCase("editBook")) {
				if (sender.hasPermission("GuestCraft.admin.editBook")){
					return this.editBook(sender, cmd, label, args);
					
				}else return true;
			}
			
			if (args[0].equalsIgnoreCase("saveBook")) {
				if (sender.hasPermission("GuestCraft.admin.editBook")){
					return this.saveBook(sender, cmd, label, args);
					
				}else return true;
			}
			
			if (args[0].equalsIgnoreCase("tp")) {
				if (sender.hasPermission("GuestCraft.tp")){
					return this.tp(sender, cmd, label, args);
				}
				else return true;
			}						
			
		}
		// Reached by an unrecognised subcommand, so the usage text is shown.
		return false;
		}
		else return true;		
	}
	
	// Allows users to add warps.
	boolean addWarp(CommandSender sender, Command cmd, String label, String[] args) {		
		if (sender instanceof Player){	
			if (args.length >= 3){
				// matchMaterial resolves args[1] to a material, and its numeric id is stored with
				// the warp as its menu icon.
				if (Material.matchMaterial(args[1]) != null){
					final int id = Material.matchMaterial(args[1]).getId();
					// player - Player creating the warp. Temporary value.
					final Player player = (Player) sender;
					// The location is taken when the command runs, not when a slot is clicked, so
					// moving while the menu is open does not change the warp's position.
					final Location location = player.getLocation();
					
					// warpName - Name of the warp.
					final String warpName;
					
					String name = args[2];
					
					// Handle spaces in warp name.
					if (args.length > 3){								
						// Joins the remaining arguments with single spaces, e.g. "addWarp STONE
						// Main Hall" gives the name "Main Hall".
						for (int i = 3; i < args.length; i++){
							name += " " + args[i];
						}
					}
					warpName = name;
					final int slots = ConfigManager.configValues.slots();
					// Menu slots are zero-based, while warp numbers start at one: clicking slot 0
					// stores warp 1.
					ItemMenu menu = new ItemMenu(player, slots , "Select a slot", true, true, new ItemMenu.OptionClickEventHandler() {
					@Override public void onOptionClick(ItemMenu.OptionClickEvent event){							
							config.addWarp(warpName, event.getSlot()+1, id, location, true);
							player.sendMessage("Added warp: " + warpName);
					} }, GuestCraft);
					menuOptionSet options = ConfigManager.getWarps();
					
					// Add items to slots.
					menu.setOptions(options);
					// Show menu to the player.
					menu.open();
					return true;
				}else{
					sender.sendMessage("Could not find item " + args[1]);
					return true;
				}
			}
			// Incorrect arguments.
			else return false;			
		} else{
			sender.sendMessage("This command can only be run by a player.");
			return true;
		}
	}
	
	// Allows users to remove warps.
	boolean removeWarp(CommandSender sender, Command cmd, String label, String[] args) {
		if (sender instanceof Player){
			final int slots = ConfigManager.configValues.slots();
			menuOptionSet options = ConfigManager.getWarps();
			// player - Player removing the warp.
			final Player player = (Player) sender;
			
			// With no warps, the player gets a message instead of an empty menu.
			if (options.amount > 0){
			ItemMenu menu = new ItemMenu(player, slots , "Select a slot", true, false, new ItemMenu.OptionClickEventHandler() {
				@Override public void onOptionClick(ItemMenu.OptionClickEvent event){
						// Uses the same slot-plus-one numbering as addWarp, so slot 4 removes warp
						// 5.
						config.removeWarp(event.getSlot()+1);
						player.sendMessage("Warp removed");
				} }, GuestCraft);
			// Add items to slots.
			menu.setOptions(options);	
			// Show menu to the player.
			menu.open();
			
			return true;
			} else{
			player.sendMessage("There is no warp to remove");
			return true;
			}
		}else{
			sender.sendMessage("This command can only be run by a player.");
			return true;
		}
	}
	
	// Allows users / admins edit the book.
	boolean editBook(CommandSender sender, Command cmd, String label, String[] args) {
		if (sender instanceof Player) {
			bookHandler book = new bookHandler();
			Player player = (Player) sender;
			boolean state = book.bookEdit(player);
			// Any false result from bookEdit is reported as the player holding some other item.
			if (state == false) player.sendMessage("You are holding something else in yout hand!");		
		} else{
			sender.sendMessage("This command can only be run by a player.");
		}
		return true;	
	}
	
	// Allows users / admins save the book.
	boolean saveBook(CommandSender sender, Command cmd, String label, String[] args) {
		if (sender instanceof Player) {
			bookHandler book = new bookHandler();
			Player player = (Player) sender;
			boolean state = book.playerBookSave(player);	
			if (state == false) player.sendMessage("Please hold a book in your hand!");
		} else{
			sender.sendMessage("This command can only be run by a player.");
		}
		return true;	
	}
	
	// Allows users to teleport.
	boolean tp(CommandSender sender, Command cmd, String label, String[] args){
		if (sender instanceof Player){
			Player player = (Player) sender;
			menuOptionSet options = ConfigManager.getWarps();
			// The locations are read once, when the command runs, and the click handler uses that
			// array.
			final Location[] warpLocations = config.getWarpLocations();
			if (options.amount > 0){
				final int slots = ConfigManager.configValues.slots();
				final String title = ConfigManager.configValues.title();
				ItemMenu menu = new ItemMenu(player, slots , title , true, false, new ItemMenu.OptionClickEventHandler() {
				@Override public void onOptionClick(ItemMenu.OptionClickEvent event){
						// The array is indexed by slot plus one, so slot 0 teleports to
						// warpLocations[1].
						Location location = warpLocations[(event.getSlot()+1)];
						player.teleport(location);
						if (ConfigManager.configValues.soundEnabled() == true){
							// Plays at volume 1 and pitch 0 at the destination.
							player.playSound(location, ConfigManager.configValues.sound() , 1, 0);
						}
				} }, GuestCraft);
				// Add items to slots.
				menu.setOptions(options);
				// Show menu to the player.
				menu.open();
				return true;
			}else if(options.amount == 0){
				player.sendMessage("Please add at least one warp");
				return true;
			}
		}
		// Reached by non-player senders, and also by a player when options.amount is negative.
		sender.sendMessage("This command can only be run by a player.");
		return true;
	}
	
	// Has permission to use at least one main command.
	boolean hasPermissionToUseCommand(CommandSender sender){
		// These are the same three permissions that the subcommands check one by one.
		if (sender.hasPermission("GuestCraft.admin.editWarps") || sender.hasPermission("GuestCraft.admin.editBook") || sender.hasPermission("GuestCraft.tp")){
			return true;
		} else return false;
	}
}
