/*
 * Static helpers that act on a player after a menu choice: teleport with the configured sound, run
 * a command as that player, or ask a BungeeCord proxy to move them to another server.
 */
package com.privovex.GuestCraft;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

public class playerHandler {
	public static void teleport(Player player, Location location) {
		player.teleport(location);
        if (ConfigManager.configValues.soundEnabled()) {
        	player.playSound(location, ConfigManager.configValues.sound(), 1, 0);
        }
	}
	public static void executeCommand(Player player, String command) {
		String finalCommand = ConfigManager.replaceVariables(command, player);
		// The player is the sender, so the command runs with that player's permissions.
		Bukkit.getServer().dispatchCommand(player, finalCommand);
	}
	public static void BungeeCordTeleport(Player player, String server) {
		Plugin GuestCraft = Bukkit.getServer().getPluginManager().getPlugin("GuestCraft");
		// The outgoing channel must be registered before sendPluginMessage below can use it.
		Bukkit.getMessenger().registerOutgoingPluginChannel(GuestCraft, "BungeeCord");
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(b);
		try {
		  // The proxy expects the subcommand name first, then the target server, each written as a
		  // length-prefixed UTF string.
		  out.writeUTF("Connect");
		  out.writeUTF(server);
		} catch (IOException e) {}
		player.sendPluginMessage(GuestCraft, "BungeeCord", b.toByteArray());
	}
}
