// The stand-in server's console: it starts the server with a plug-in jar and takes players' actions, one a
// line, printing what happens. Tests use the same actions through run().
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.FoodLevelChangeEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerKickEvent;
import org.bukkit.event.player.PlayerPickupItemEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.inventory.meta.BookMeta;

public class Console {
    private static final List<String> PLAYER_ACTIONS = Arrays.asList("quit", "kick", "click", "close", "interact",
            "hold", "give", "write", "drop", "pickup", "damage", "hunger", "die", "respawn", "move", "inventory");
    private final Server server;

    /** Starts a server in the folder and enables the plug-in; the output goes to out. */
    public Console(File folder, File plugin, PrintStream out) {
        server = new Server(folder, out);
        try {
            server.loadPlugin(plugin);
        } catch (Exception | LinkageError e) {
            server.print("Could not load " + plugin + ": " + e);
        }
    }

    public static void main(String[] args) throws IOException {
        if (args.length != 1) {
            System.err.println("usage: java -jar bukkit-standin.jar <plug-in jar>");
            System.exit(2);
        }
        PrintStream out = new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8");
        Console console = new Console(new File("."), new File(args[0]), out);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        boolean echo = System.console() == null;
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            if (echo && !line.trim().isEmpty()) {
                out.println("> " + line);
            }
            if (!console.run(line)) {
                return;
            }
        }
        console.run("stop");
    }

    /** Runs one action; false once the server has stopped. */
    public boolean run(String line) {
        String[] words = line.trim().split("\\s+");
        try {
            if (words[0].isEmpty() || words[0].startsWith("#")) {
                return true;
            } else if (words[0].equals("stop")) {
                server.stop();
                return false;
            } else if (words.length > 1 && words[1].startsWith("/")) {
                String command = line.substring(line.indexOf('/') + 1);
                CommandSender sender = words[0].equals("console") ? server.console : online(words[0]);
                if (sender instanceof Player) {
                    ((Player) sender).closeInventory();
                }
                server.dispatchCommand(sender, command);
            } else if (words[0].equals("wait")) {
                server.getScheduler().advance(Long.parseLong(arg(words, 1)));
            } else if (words[0].equals("join")) {
                join(words);
            } else if (PLAYER_ACTIONS.contains(words[0])) {
                act(words[0], online(arg(words, 1)), words, line);
            } else {
                throw new IllegalArgumentException("unknown action " + words[0]);
            }
        } catch (Exception e) {
            server.print("error: " + (e instanceof IllegalArgumentException ? e.getMessage() : e.toString()));
            return !words[0].equals("stop");
        }
        return true;
    }

    private void join(String[] words) {
        Player player = server.addPlayer(arg(words, 1));
        if (player.isOnline()) {
            throw new IllegalArgumentException(player.getName() + " is already online");
        }
        List<String> given = Arrays.asList(words).subList(2, words.length);
        player.setOnline(true, given.contains("op"), given);
        Event event = new PlayerJoinEvent(player);
        fire(event);
        report(player, event, "joined");
    }

    private void act(String action, Player player, String[] words, String line) {
        String name = player.getName();
        PlayerInventory inventory = player.getInventory();
        ItemStack held = inventory.getItemInHand();
        Event event;
        switch (action) {
        case "quit":
            quit(player);
            break;
        case "kick":
            event = new PlayerKickEvent(player);
            fire(event);
            report(player, event, event.isCancelled() ? "stays" : "kicked");
            if (!event.isCancelled()) {
                quit(player);
            }
            break;
        case "click":
            click(player, Integer.parseInt(arg(words, 2)));
            break;
        case "close":
            if (player.getOpenInventory() == null) {
                throw new IllegalArgumentException(name + " has no inventory open");
            }
            player.closeInventory();
            break;
        case "interact":
            player.closeInventory();
            event = new PlayerInteractEvent(player);
            fire(event);
            report(player, event, "right-click with " + (held != null ? held : "an empty hand"));
            break;
        case "hold":
            inventory.setHeldItemSlot(Integer.parseInt(arg(words, 2)));
            server.print(name + " holds " + (inventory.getItemInHand() != null ? inventory.getItemInHand() : "nothing"));
            break;
        case "give":
            ItemStack given = new ItemStack(material(arg(words, 2)));
            server.print(name + " gets " + given + " in slot " + add(inventory, given));
            break;
        case "write":
            if (held == null || held.getTypeId() != Material.BOOK_AND_QUILL.getId()) {
                throw new IllegalArgumentException(name + " holds no book and quill");
            }
            BookMeta book = (BookMeta) held.getItemMeta();
            book.addPage(arg(line.trim().split("\\s+", 3), 2));
            held.setItemMeta(book);
            server.print(name + " writes page " + book.getPageCount());
            break;
        case "drop":
            if (held == null) {
                throw new IllegalArgumentException(name + " holds nothing");
            }
            event = new PlayerDropItemEvent(player);
            if (fire(event)) {
                inventory.clear(inventory.getHeldItemSlot());
            }
            report(player, event, (event.isCancelled() ? "keeps " : "dropped ") + held);
            break;
        case "pickup":
            ItemStack item = new ItemStack(material(arg(words, 2)));
            event = new PlayerPickupItemEvent(player);
            String result = fire(event) ? "picked up " + item + " into slot " + add(inventory, item)
                    : "left " + item + " on the ground";
            report(player, event, result);
            break;
        case "damage":
            event = new EntityDamageEvent(player);
            if (fire(event)) {
                // Health can fall below zero here and the player does not die; on a Bukkit server
                // a player whose health reaches zero dies.
                player.health -= Double.parseDouble(arg(words, 2));
            }
            report(player, event, "health " + player.health);
            break;
        case "hunger":
            FoodLevelChangeEvent hunger = new FoodLevelChangeEvent(player, Integer.parseInt(arg(words, 2)));
            if (fire(hunger)) {
                player.foodLevel = hunger.getFoodLevel();
            }
            report(player, hunger, "food level " + player.foodLevel);
            break;
        case "die":
            List<ItemStack> drops = new ArrayList<>();
            for (ItemStack stack : inventory.getContents()) {
                if (stack != null) {
                    drops.add(stack);
                }
            }
            event = new PlayerDeathEvent(player, drops);
            fire(event);
            inventory.clear();
            player.health = 0;
            report(player, event, drops.isEmpty() ? "drops nothing" : "drops " + drops);
            break;
        case "respawn":
            event = new PlayerRespawnEvent(player);
            fire(event);
            player.health = 20;
            player.foodLevel = 20;
            report(player, event, "respawned");
            break;
        case "move":
            boolean turned = words.length > 6;
            player.setLocation(new Location(server.createWorld(arg(words, 2)), Double.parseDouble(arg(words, 3)),
                    Double.parseDouble(arg(words, 4)), Double.parseDouble(arg(words, 5)),
                    turned ? Float.parseFloat(arg(words, 6)) : 0, turned ? Float.parseFloat(arg(words, 7)) : 0));
            server.print(name + " moves to " + player.getLocation());
            break;
        default: // inventory
            server.print(name + " inventory, holding slot " + inventory.getHeldItemSlot() + ": " + inventory);
        }
    }

    private void quit(Player player) {
        Event event = new PlayerQuitEvent(player);
        fire(event);
        player.setOnline(false, false, Collections.<String>emptyList());
        report(player, event, "left");
    }

    /** Raw slots below the open inventory's size are its own; the player's inventory follows. */
    private void click(Player player, int rawSlot) {
        Inventory top = player.getOpenInventory();
        int topSize = top != null ? top.getSize() : 0;
        if (rawSlot < 0 || rawSlot >= topSize + player.getInventory().getSize()) {
            throw new IllegalArgumentException("no raw slot " + rawSlot);
        }
        Event event = new InventoryClickEvent(player, top != null ? top : player.getInventory(), rawSlot);
        String result = "nothing moved";
        if (fire(event)) {
            Inventory clicked = rawSlot < topSize ? top : player.getInventory();
            int slot = rawSlot < topSize ? rawSlot : rawSlot - topSize;
            ItemStack item = clicked.getItem(slot);
            clicked.clear(slot);
            result = item != null ? "took " + item + " from raw slot " + rawSlot : "raw slot " + rawSlot + " is empty";
        }
        report(player, event, result);
    }

    /** Hands the event to the listeners; true when none cancelled it. */
    private boolean fire(Event event) {
        server.getPluginManager().callEvent(event);
        return !event.isCancelled();
    }

    private void report(Player player, Event event, String result) {
        server.print(player.getName() + " " + event.getClass().getSimpleName()
                + (event.isCancelled() ? " cancelled" : "") + ": " + result);
    }

    private int add(Inventory inventory, ItemStack item) {
        int slot = inventory.firstEmpty();
        if (slot < 0) {
            throw new IllegalArgumentException("the inventory is full");
        }
        inventory.setItem(slot, item);
        return slot;
    }

    private Player online(String name) {
        Player player = server.getPlayer(name);
        if (player == null || !player.isOnline()) {
            throw new IllegalArgumentException(player == null ? "unknown player " + name : name + " is not online");
        }
        return player;
    }

    private static Material material(String name) {
        Material material = Material.matchMaterial(name);
        if (material == null) {
            throw new IllegalArgumentException("unknown material " + name);
        }
        return material;
    }

    private static String arg(String[] words, int index) {
        if (index >= words.length) {
            throw new IllegalArgumentException("too few words for " + words[0]);
        }
        return words[index];
    }
}
