// Stand-in for the Bukkit API: a player on the stand-in server. It keeps its inventory and place while
// offline, and prints what it is sent and shown.
package org.bukkit.entity;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.plugin.Plugin;
import org.bukkit.scoreboard.Scoreboard;

public class Player implements HumanEntity, CommandSender, OfflinePlayer {
    private final Server server;
    private final String name;
    private final PlayerInventory inventory = new PlayerInventory();
    private final Set<String> permissions = new HashSet<>();
    private boolean op;
    private boolean online;
    private Location location;
    private Inventory open;
    public double health = 20;
    public int foodLevel = 20;

    public Player(Server server, String name, Location location) {
        this.server = server;
        this.name = name;
        this.location = location;
    }

    /** An operator has every permission, another player just those given here. */
    public void setOnline(boolean online, boolean op, List<String> permissions) {
        this.online = online;
        this.op = op;
        this.permissions.clear();
        for (String permission : permissions) {
            this.permissions.add(permission.toLowerCase());
        }
        if (!online) {
            open = null;
        }
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public boolean isOnline() {
        return online;
    }

    @Override
    public boolean hasPermission(String permission) {
        return op || permissions.contains(permission.toLowerCase());
    }

    @Override
    public void sendMessage(String message) {
        // Only prints the line to the server's output, after the player's name; Bukkit delivers
        // the message to the player's chat.
        server.print(name + ": " + message);
    }

    @Override
    public void sendMessage(String[] messages) {
        for (String message : messages) {
            sendMessage(message);
        }
    }

    @Override
    public PlayerInventory getInventory() {
        return inventory;
    }

    public Inventory getOpenInventory() {
        return open;
    }

    public Location getLocation() {
        return new Location(location.getWorld(), location.getX(), location.getY(), location.getZ(),
                location.getYaw(), location.getPitch());
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    /**
     * Always returns true in this stub and moves the player at once; Bukkit's teleport returns
     * false when the teleport does not take place.
     */
    public boolean teleport(Location location) {
        if (location == null) {
            throw new IllegalArgumentException("no location to teleport to");
        }
        setLocation(location);
        server.print(name + " teleports to " + location);
        return true;
    }

    public void playSound(Location location, Sound sound, float volume, float pitch) {
        server.print(name + " hears " + sound + " at " + location + " volume " + volume + " pitch " + pitch);
    }

    public void openInventory(Inventory inventory) {
        open = inventory;
        server.print(name + " opens \"" + inventory.getTitle() + "\": " + inventory);
    }

    public void closeInventory() {
        if (open != null) {
            server.getPluginManager().callEvent(new InventoryCloseEvent(this));
            server.print(name + " closes \"" + open.getTitle() + "\"");
            open = null;
        }
    }

    /**
     * Empty in this stub; Bukkit resends the player's whole inventory to the client.
     */
    public void updateInventory() {
    }

    public void setScoreboard(Scoreboard scoreboard) {
        server.print(name + " sees " + scoreboard);
    }

    /** The proxy's side: prints the strings read back from the message. */
    public void sendPluginMessage(Plugin source, String channel, byte[] message) {
        // Unlike Bukkit, which sends the bytes over the player's connection, this stub only checks
        // the channel registration, reads the bytes back as modified-UTF-8 strings and prints
        // them, ending the list with a fixed marker when they do not parse.
        if (!server.getMessenger().isOutgoingChannelRegistered(source, channel)) {
            throw new IllegalArgumentException("Channel " + channel + " is not registered for outgoing messages");
        }
        List<String> words = new ArrayList<>();
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(message));
        try {
            while (in.available() > 0) {
                words.add(in.readUTF());
            }
        } catch (IOException e) {
            words.add("(unreadable bytes)");
        }
        server.print(name + " sends plugin message on " + channel + ": " + String.join(" ", words));
    }
}
