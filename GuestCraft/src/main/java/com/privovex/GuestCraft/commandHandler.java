package com.privovex.GuestCraft;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Score;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.ScoreboardManager;

/**
 * Handles every /GuestCraft (alias /GC) subcommand. A subcommand is refused silently (returns
 * true) when its own permission is missing, so the usage text is never shown to someone who cannot
 * use it.
 */
public class commandHandler implements CommandExecutor {
	private GuestCraft GuestCraft;
	private ConfigManager config = new ConfigManager();
	
	private Scoreboard board;
	private Scoreboard emptyBoard;
	private Objective objective;
	private Score totalGuests;
	private Score onlineGuests;
	private ScoreboardManager manager;
	
	public commandHandler(GuestCraft instance) {
		GuestCraft = instance;
		
		// The reflective lookup throws NoSuchMethodException on servers without scoreboards. In
		// that case every scoreboard field stays null, and stats() tests manager for null to
		// choose the plain chat output.
		try {
			// Tests whether the server provides a scoreboard manager
			Bukkit.class.getMethod("getScoreboardManager");
			manager = Bukkit.getScoreboardManager();
			board = manager.getNewScoreboard();
			// A second, blank board is kept so stats() can swap it back in later and hide the
			// sidebar.
			emptyBoard = manager.getNewScoreboard();
	        objective = board.registerNewObjective("GuestCraft", "dummy");
	        objective.setDisplaySlot(DisplaySlot.SIDEBAR);
	        objective.setDisplayName("GuestCraft");
			// Scores are keyed by a fake offline player whose name is the coloured label, so that
			// label is the text shown as the sidebar row.
			totalGuests = objective.getScore(Bukkit.getOfflinePlayer(ChatColor.GREEN + "Total guests:"));
			onlineGuests = objective.getScore(Bukkit.getOfflinePlayer(ChatColor.GREEN + "Guests online:"));
		}
		catch (NoSuchMethodException e) {
			// If scoreboard is unavailable the /GuestCraft stats will collapse into a list of statistics
		}
	}
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		// Block players from running GuestCraft commands without at least having one of the GuestCraft permissions
		if (hasPermissionToUseCommand(sender)) {
			// Both the full name and the short alias reach this executor, so each must be matched
			// here.
			if (cmd.getName().equalsIgnoreCase("GuestCraft") || cmd.getName().equalsIgnoreCase("GC")) {
				if (args.length < 1) {
					// If no arguments are provided the usage is shown
					return false;
				}
				// /GuestCraft addWarp [item] [name]
				if (args[0].equalsIgnoreCase("addWarp")) {
					// If user lacks permission to create warps we return true because returning false would otherwise 
					// prompt the correct syntax of the command (which we do not want the player to be able to see)
					if (sender.hasPermission("GuestCraft.admin.editWarps")) {
						return addWarp(sender, cmd, label, args);
					} else {
						return true;
					}
				}
				// /GuestCraft addCommand [item] [name] -c [command]
				else if (args[0].equalsIgnoreCase("addCommand")) {
					if (sender.hasPermission("GuestCraft.admin.editWarps")) {
						return addCommand(sender, cmd, label, args);
					} else {
						return true;
					}
				}
				// /GuestCraft addServer [item] [name] -s [server]
				else if (args[0].equalsIgnoreCase("addServer")) {
					if (sender.hasPermission("GuestCraft.admin.editWarps")) {
						return addServer(sender, cmd, label, args);
					} else {
						return true;
					}
				}
				// /GuestCraft remove 
				else if (args[0].equalsIgnoreCase("remove")) {
					if (sender.hasPermission("GuestCraft.admin.editWarps")) {
						return removeWarp(sender, cmd, label, args);
					} else {
						return true;
					}
				}
				// /GuestCraft editBook
				else if (args[0].equalsIgnoreCase("editBook")) {
					if (sender.hasPermission("GuestCraft.admin.editBook")) {
						return editBook(sender, cmd, label, args);
					} else {
						return true;
					}
				}
				// /GuestCraft saveBook
				else if (args[0].equalsIgnoreCase("saveBook")) {
					if (sender.hasPermission("GuestCraft.admin.editBook")) {
						return saveBook(sender, cmd, label, args);
					} else {
						return true;
					}
				}
				// /GuestCraft help
				else if (args[0].equalsIgnoreCase("help")) {
					if (sender.hasPermission("GuestCraft.admin.help")) {
						return help(sender, cmd, label, args);
					} else {
						return true;
					}
				}
				// /GuestCraft tp
				else if (args[0].equalsIgnoreCase("tp")) {
					if (sender.hasPermission("GuestCraft.tp")) {
						return tp(sender, cmd, label, args);
					} else {
						return true;
					}
				}
				// /GuestCraft stats
				else if (args[0].equalsIgnoreCase("stats")) {
					if (sender.hasPermission("GuestCraft.admin.stats")) {
						return stats(sender, cmd, label, args);
					} else {
						return true;
					}
				}
				// If command is unknown we return false to let the user know via a usage prompt
				return false;
			}
		} else {
			// Do nothing as player lacks commands permissions
			return true;
		}
		// This is only reached for a command name other than GuestCraft or GC, and false makes
		// Bukkit print the usage.
		return false;
	}
	// Create a warp to a specified location
	boolean addWarp(CommandSender sender, Command cmd, String label, String[] args) {
		// Console cannot create a warp as there is no location for the console (== Error)
		if (sender instanceof Player) {
			// Item and name are required (args[1] and args[2]). With fewer arguments, false shows
			// the usage.
			if (args.length < 3) {
				return false;
			}
			// Check if the specified icon is valid
			if (Material.matchMaterial(args[1]) == null) {
				sender.sendMessage("Could not find item " + args[1]);
				return true;
			}
			// Set the icon type
			final int id = Material.matchMaterial(args[1]).getId();
			// Cast senders to player
			final Player player = (Player) sender;
			// Get players current location
			final Location location = player.getLocation();
			// Add predefined name
			String name = args[2];
			// Allow users to use multiple words for names
			String flag = "-n";
			// If a description flag is used then make a placeholder
			String description = null;
			// Loop through args and ignore the /GuestCraft [addWarp] [item] [name] args
			for (int i = 3; i < args.length; i++) {
				// if -d is run then set the description flag
				if (args[i].equalsIgnoreCase("-d")) {
					flag = "-d";
				}
				// if the flag is set to -n then add to the name
				else if (flag.equalsIgnoreCase("-n")) { 
					if (name == null) {
						name = args[i];
					} else {
						name = name + " " + args[i];
					}
					
				}
				// if flag is set to -d then add to it instead
				else if (flag.equalsIgnoreCase("-d")) { 
					if (description == null) {
						description = args[i];
					} else {
						description = description + " " + args[i];
					}
				}

			}
			// Set the maximum items to the slot number specified in the config
			int slots = ConfigManager.configValues.slots();
			final String warpName = ConfigManager.replaceColorCodes(name);
			final String finalDescription = ConfigManager.replaceColorCodes(description);
			ItemMenu menu = new ItemMenu(player, slots, "Select a slot", true, true, new ItemMenu.OptionClickEventHandler() {
		        @Override
		        public void onOptionClick(ItemMenu.OptionClickEvent event) {
		        	// As the slot number is more user-friendly than using index numbers we add 1 to the slot number
		        	if (finalDescription != null) {
		        		config.addWarp(warpName, finalDescription, event.getSlot() + 1, id, location, true);
		        	} else {
		        		config.addWarp(warpName, event.getSlot() + 1, id, location, true);
		        	}
		        	player.sendMessage("Added warp: " + warpName);
		        }
		    }, GuestCraft);
			// Add menuOptionSet
			menuOptionSet options = ConfigManager.getMenuOptionSet();
			menu.setOptions(options);
			menu.open();
			return true;
		} else {
			sender.sendMessage("This command can only be run by a player.");
			return true;
		}
	}

	// Create a warp menu item that runs a command
	boolean addCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if (sender instanceof Player) {
			// At least 5 args are required to run this command 
			// (/GuestCraft addCommand [item] [name] -c [command])
			if (args.length < 5) {
				return false;
			}
			// Check if item exists
			if (Material.matchMaterial(args[1]) == null) {
				sender.sendMessage("Could not find item " + args[1]);
				return true;
			}
			final int id = Material.matchMaterial(args[1]).getId();
			final Player player = (Player) sender;
			// Add predefined name
			String name = args[2];
			// Start by initializing the command as null
			String command = null;
			// Handler for description
			String description = null;
			String finalCommand;
			// Allow users to use multiple words for names
			String flag = "-n";
			// Loop through args and ignore the /GuestCraft [addCommand] [item] [name] args
			for (int i = 3; i < args.length; i++) {
				// if -c is run then set the command condition
				if (args[i].equalsIgnoreCase("-c")) {
					// The flags may come in any order. Each word is added to whichever of -c or -d
					// was seen last, so "-c say hi -d greets" gives the command "say hi" and the
					// description "greets".
					flag = "-c";
				}
				// if -d is run then set the description condition
				else if (args[i].equalsIgnoreCase("-d")) {
					flag = "-d";
				}
				// if the flag is set to -n then add to the name
				else if (flag.equalsIgnoreCase("-n")) {
					if (name == null) {
						name = args[i];
					} else {
						name = name + " " + args[i];
					}
				}
				// if flag is set to -c then check if it has been initialized
				else if (flag.equalsIgnoreCase("-c")) { 
					if (command == null) {
						command = args[i];
					} else {
						command = command + " " + args[i];
					}
				}
				// if flag is set to -d then check if description is initialized
				else if (flag.equalsIgnoreCase("-d")) { 
					if (description == null) {
						description = args[i];
					} else {
						description = description + " " + args[i];
					}
				}
			}
			// If command is null the player needs to provide a command to run 
			if (command == null) {
				player.sendMessage("You have to specify a command: /GuestCraft addCommand [item] [name] -c [command]");
				return true;
			} else {
				finalCommand = command;
			}
			final String commandName = ConfigManager.replaceColorCodes(name);
			final String finalDescription = ConfigManager.replaceColorCodes(description);
			int slots = ConfigManager.configValues.slots();
			ItemMenu menu = new ItemMenu(player, slots, "Select a slot", true, true, new ItemMenu.OptionClickEventHandler() {
		        @Override
		        public void onOptionClick(ItemMenu.OptionClickEvent event) {
		        	// As the slot number is more user-friendly than using index numbers we add 1 to the slot number
		        	if (finalDescription != null) {
		        		// The command text is stored as typed. Player variables are only replaced
		        		// when it runs, in playerHandler.executeCommand.
		        		config.addCommand(commandName, finalDescription, event.getSlot() + 1, id, finalCommand, true);
		        	} else {
		        		config.addCommand(commandName, event.getSlot() + 1, id, finalCommand, true);
		        	}
		        	player.sendMessage("Added command!");
		        }
		    }, GuestCraft);
			// Add menuOptionSet
			menuOptionSet options = ConfigManager.getMenuOptionSet();
			menu.setOptions(options);
			menu.open();
			return true;
		} else {
			sender.sendMessage("This command can only be run by a player.");
			return true;
		}
	}

	// Create a warp to a specified server (requires BungeeCord)
	boolean addServer(CommandSender sender, Command cmd, String label, String[] args) {
		if (sender instanceof Player) {
			// At least 5 args are required to run this command 
			// (/GuestCraft addServer [item] [name] -s [server])
			if (args.length < 5) {
				return false;
			}
			// Check if item exists
			if (Material.matchMaterial(args[1]) == null) {
				sender.sendMessage("Could not find item " + args[1]);
				return true;
			}
			
			final int id = Material.matchMaterial(args[1]).getId();
			final Player player = (Player) sender;
			// Add predefined name
			String name = args[2];
			// Start by initializing the server as null
			String server = null;
			// Handler for description
			String description = null;
			String finalServer;
			// Allow users to use multiple words for names
			String flag = "-n";
			// Loop through args and ignore the /GuestCraft [addServer] [item] [name] args
			for (int i = 3; i < args.length; i++) {
				// if -s is run then set the server condition
				if (args[i].equalsIgnoreCase("-s")) {
					flag = "-s";
				}
				// if -d is run then set the description condition
				else if (args[i].equalsIgnoreCase("-d")) {
					flag = "-d";
				}
				// if the flag is set to -n then add to the name
				else if (flag.equalsIgnoreCase("-n")) {
					if (name == null) {
						name = args[i];
					} else {
						name = name + " " + args[i];
					}
				}
				// if flag is set to -s then check if it has been initialized
				else if (flag.equalsIgnoreCase("-s")) { 
					if (server == null) {
						server = args[i];
					} else {
						server = server + " " + args[i];
					}
				}
				// if flag is set to -d then check if description is initialized
				else if (flag.equalsIgnoreCase("-d")) { 
					if (description == null) {
						description = args[i];
					} else {
						description = description + " " + args[i];
					}
				}

			}
			// The server name is required. Without it, the BungeeCord Connect message would have
			// no target.
			if (server == null) {
				player.sendMessage("You have to specify a server: /GuestCraft addServer [item] [name] -s [server]");
				return true;
			} else {
				finalServer = server;
			}
			int slots = ConfigManager.configValues.slots();
			final String serverName = ConfigManager.replaceColorCodes(name);
			final String finalDescription = ConfigManager.replaceColorCodes(description);
			ItemMenu menu = new ItemMenu(player, slots, "Select a slot", true, true, new ItemMenu.OptionClickEventHandler() {
		        @Override
		        public void onOptionClick(ItemMenu.OptionClickEvent event) {
		        	// As the slot number is more user-friendly than using index numbers we add 1 to the slot number
		        	if (finalDescription != null) {
		        		config.addServer(serverName, finalDescription, event.getSlot() + 1, id, finalServer, true);
		        	} else {
		        		config.addServer(serverName, event.getSlot() + 1, id, finalServer, true);
		        	}

		        	player.sendMessage("Added server: " + finalServer);
		        }
		    }, GuestCraft);
			
			// Add menuOptionSet
			menuOptionSet options = ConfigManager.getMenuOptionSet();
			menu.setOptions(options);
			menu.open();
			return true;
		} else {
			sender.sendMessage("This command can only be run by a player.");
			return true;
		}
	}
	
	// Removes a warp menu item
	boolean removeWarp(CommandSender sender, Command cmd, String label, String[] args) {
		if (sender instanceof Player) {
			// Read the menu size from the config
			int slots = ConfigManager.configValues.slots();	
			menuOptionSet options = ConfigManager.getMenuOptionSet();
			final Player player = (Player) sender;
			// Only open menu if there is something to alter
			if (options.amount > 0) {
				ItemMenu menu = new ItemMenu(player, slots, "Select a slot", true, false, new ItemMenu.OptionClickEventHandler() {
					@Override
					public void onOptionClick(ItemMenu.OptionClickEvent event) {
						// The menu index is converted to the one-based slot number that the add
						// commands used when storing items.
						final int slot = event.getSlot() + 1;
						config.removeMenuItem(slot);
						player.sendMessage("Warp removed");
					}
				}, GuestCraft);
				menu.setOptions(options);
				menu.open();
				return true;
			} else {
				player.sendMessage("There is no warp to remove");
				return true;
			}
		} else {
			sender.sendMessage("This command can only be run by a player.");
			return true;
		}
	}
	
	// Open a book that can be edited and saved by the player
	@SuppressWarnings("deprecation")
	boolean editBook(CommandSender sender, Command cmd, String label, String[] args) {
		if (sender instanceof Player) {
			bookHandler book = new bookHandler();
			Player player = (Player) sender;
			boolean state = book.bookEdit(player);
			if (state == false) {
				player.sendMessage("You are holding something else in your hand!");
			}
			return true;
		} else {
			sender.sendMessage("This command can only be run by a player.");
			return true;
		}
	}
	
	// Save a players book to config.yml
	boolean saveBook(CommandSender sender, Command cmd, String label, String[] args) {
		if (sender instanceof Player) {
			bookHandler book = new bookHandler();
			Player player = (Player) sender;
			boolean state = book.playerBookSave(player);
			if (state == false) {
				player.sendMessage("Please hold a book in your hand!");
			}
			return true;
		} else {
			sender.sendMessage("This command can only be run by a player.");
			return true;
		}
	}
	
	// Help
	boolean help(CommandSender sender, Command cmd, String label, String[] args) {
		// The array size must match the highest index filled below plus one. Add one title and one
		// description line for each new subcommand.
		String[] helpMenu = new String[17];
		helpMenu[0] = ChatColor.YELLOW + "---------" + ChatColor.WHITE + " GuestCraft Help " + ChatColor.YELLOW + "---------";
		helpMenu[1] = ChatColor.GOLD + "/GuestCraft addWarp [item] [name]:";
		helpMenu[2] = ChatColor.WHITE + "Creates a warp to your current location.";
		helpMenu[3] = ChatColor.GOLD + "/GuestCraft addCommand [item] [name] -c [command]:";
		helpMenu[4] = ChatColor.WHITE + "Creates a menu item representing the specified command.";
		helpMenu[5] = ChatColor.GOLD + "/GuestCraft remove";
		helpMenu[6] = ChatColor.WHITE + "Allows you to remove items from the warp menu.";
		helpMenu[7] = ChatColor.GOLD + "/GuestCraft addServer [item] [name] -s [server]:";
		helpMenu[8] = ChatColor.WHITE + "Creates a warp to another server. [BungeeCord required]";
		helpMenu[9] = ChatColor.GOLD + "/GuestCraft editBook:";
		helpMenu[10] = ChatColor.WHITE + "Gives you a copy of the book, guests get when joining your server.";
		helpMenu[11] = ChatColor.GOLD + "/GuestCraft saveBook:";
		helpMenu[12] = ChatColor.WHITE + "Saves the book you are currently holding to the config.";
		helpMenu[13] = ChatColor.GOLD + "/GuestCraft tp:";
		helpMenu[14] = ChatColor.WHITE + "Brings up the warp menu.";				
		helpMenu[15] = ChatColor.GOLD + "/GuestCraft stats:";					
		helpMenu[16] = ChatColor.WHITE + "Shows plugin related statistics.";					
		sender.sendMessage(helpMenu);
		return true;
	}
	
	// Open the warp menu and teleport to the selected warp location
	boolean tp(CommandSender sender, Command cmd, String label, String[] args) {
		if (sender instanceof Player) {
			final Player player = (Player) sender;
			menuOptionSet options = ConfigManager.getMenuOptionSet();
			// Locations are read once, when the menu opens. A warp added while the menu is open
			// will not be in this array.
			final Location[] warpLocations = config.getWarpLocations();
			if (options.amount > 0) {
				int slots = ConfigManager.configValues.slots();
				String title = ConfigManager.configValues.title();
				ItemMenu menu = new ItemMenu(player, slots, title, true, false, new ItemMenu.OptionClickEventHandler() {
					@Override
					public void onOptionClick(ItemMenu.OptionClickEvent event) {
						final int slot = event.getSlot() + 1;
						// The array is indexed by the one-based slot, so index 0 is never read
						// here.
						Location location = warpLocations[slot];
				        player.teleport(location);
				        if (ConfigManager.configValues.soundEnabled()) {
				        	// Volume 1 and pitch 0. In Bukkit, pitch values below 0.5 are raised
				        	// to 0.5.
				        	player.playSound(location, ConfigManager.configValues.sound(), 1, 0);
				        }
					}
				}, GuestCraft);
				menu.setOptions(options);
				menu.open();
				return true;
			}
			else if (options.amount == 0){
				player.sendMessage("Please add at least one warp");
				return true;
			}
		} 
		sender.sendMessage("This command can only be run by a player.");
		return true;
	}
	boolean stats(CommandSender sender, Command cmd, String label, String[] args) {
		if (sender instanceof Player) {
			// Check if scoreboard is available
			if (manager != null) {
				// Scores are refreshed on each call because the board is shared by every player
				// who runs stats.
				totalGuests.setScore(ConfigManager.configValues.totalGuests());
				onlineGuests.setScore(ConfigManager.configValues.onlineGuests());

				// Display scoreboard
				final Player player = (Player) sender;
				player.setScoreboard(board); 
				
				// Hide the scoreboard again after 160 ticks
				GuestCraft.getServer().getScheduler().scheduleSyncDelayedTask(GuestCraft, new Runnable() {
		            public void run() {
		            	player.setScoreboard(emptyBoard); 
		            }
		        }, 160L);
			}
			else {
				Player player = (Player) sender;
				player.sendMessage("GuestsCraft statistics:");
				player.sendMessage("  Total guests:  "+ ChatColor.RED + ConfigManager.configValues.totalGuests());
				player.sendMessage("  Guests online: "+ ChatColor.RED + ConfigManager.configValues.onlineGuests());
			}
			return true;
		}
		sender.sendMessage("This command can only be run by a player.");
		return true;
	}
	boolean hasPermissionToUseCommand(CommandSender sender) {
		// This is a broad gate: holding the permission of any one subcommand lets the sender
		// through, and each subcommand then checks its own permission.
		if (sender.hasPermission("GuestCraft.admin.editWarps") || sender.hasPermission("GuestCraft.admin.editBook") || sender.hasPermission("GuestCraft.admin.help") || sender.hasPermission("GuestCraft.tp") || sender.hasPermission("GuestCraft.admin.stats")) {
			return true;
		}
		return false;
	}
}
