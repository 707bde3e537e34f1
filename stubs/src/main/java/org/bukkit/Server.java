// Stand-in for the Bukkit server: it loads a plug-in jar as a server does, and holds the worlds, the players,
// the plug-in's commands, its events and the clock. Everything that happens is printed, one line each.
package org.bukkit;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.plugin.messaging.Messenger;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scoreboard.ScoreboardManager;

public class Server {
    private final File folder;
    private final PrintStream out;
    private final PluginManager pluginManager = new PluginManager(this);
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final Messenger messenger = new Messenger();
    private final ScoreboardManager scoreboardManager = new ScoreboardManager();
    private final Map<String, World> worlds = new HashMap<>();
    private final Map<String, Player> players = new HashMap<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private JavaPlugin plugin;
    private URLClassLoader loader;

    /** The console has every permission. */
    public final CommandSender console = new CommandSender() {
        @Override
        public String getName() {
            return "CONSOLE";
        }

        @Override
        public boolean hasPermission(String permission) {
            return true;
        }

        @Override
        public void sendMessage(String message) {
            print("CONSOLE: " + message);
        }

        @Override
        public void sendMessage(String[] messages) {
            for (String message : messages) {
                sendMessage(message);
            }
        }
    };

    public Server(File folder, PrintStream out) {
        this.folder = folder;
        this.out = out;
        createWorld("world");
        Bukkit.setServer(this);
    }

    public void print(String line) {
        out.println(line);
        out.flush();
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    public Messenger getMessenger() {
        return messenger;
    }

    public ScoreboardManager getScoreboardManager() {
        return scoreboardManager;
    }

    public World getWorld(String name) {
        return worlds.get(name);
    }

    public World createWorld(String name) {
        return worlds.computeIfAbsent(name, World::new);
    }

    /** A player who has joined at some time, online or not. */
    public Player getPlayer(String name) {
        // Finds any player who has ever joined, online or not, by exact name in any case, whereas
        // Bukkit's getPlayer returns only online players.
        return players.get(name.toLowerCase());
    }

    /** A new player starts in world "world" at 0 64 0 with an empty inventory. */
    public Player addPlayer(String name) {
        return players.computeIfAbsent(name.toLowerCase(),
                key -> new Player(this, name, new Location(getWorld("world"), 0, 64, 0)));
    }

    public OfflinePlayer getOfflinePlayer(final String name) {
        Player player = getPlayer(name);
        return player != null ? player : new OfflinePlayer() {
            @Override
            public String getName() {
                return name;
            }

            @Override
            public boolean isOnline() {
                return false;
            }
        };
    }

    public PluginCommand getPluginCommand(String name) {
        return commands.get(name.toLowerCase());
    }

    /**
     * Reads plugin.yml, loads the main class through a class loader that looks in the jar before its parent,
     * registers the plug-in under its name and enables it.
     */
    public void loadPlugin(File jar) throws Exception {
        loader = new URLClassLoader(new URL[] {jar.toURI().toURL()}, Server.class.getClassLoader()) {
            @Override
            protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
                synchronized (getClassLoadingLock(name)) {
                    Class<?> type = findLoadedClass(name);
                    if (type == null) {
                        try {
                            type = findClass(name);
                        } catch (ClassNotFoundException e) {
                            type = super.loadClass(name, false);
                        }
                    }
                    if (resolve) {
                        resolveClass(type);
                    }
                    return type;
                }
            }

            @Override
            public URL getResource(String name) {
                URL url = findResource(name);
                return url != null ? url : super.getResource(name);
            }
        };
        URL yml = loader.findResource("plugin.yml");
        if (yml == null) {
            throw new IllegalArgumentException(jar + " holds no plugin.yml");
        }
        YamlConfiguration description;
        try (InputStream in = yml.openStream()) {
            description = YamlConfiguration.loadConfiguration(in);
        }
        String name = description.getString("name");
        ConfigurationSection section = description.getConfigurationSection("commands");
        for (String command : section != null ? section.getKeys(false) : Arrays.<String>asList()) {
            commands.put(command.toLowerCase(),
                    new PluginCommand(command, description.getString("commands." + command + ".usage")));
        }
        plugin = (JavaPlugin) loader.loadClass(description.getString("main")).getDeclaredConstructor().newInstance();
        plugin.init(this, new PluginDescriptionFile(name, description.getString("version")),
                new File(folder, "plugins/" + name), loader);
        pluginManager.addPlugin(name, plugin);
        plugin.onEnable();
    }

    /**
     * The first word names the command, in any case. A plug-in's executor gets the label as typed, and when
     * it returns false the sender gets the usage line; any other command line is reported as run.
     */
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.split(" ");
        PluginCommand command = getPluginCommand(words[0]);
        // An unknown command is only printed and gives true here, unlike Bukkit, where
        // dispatchCommand returns false when no command matches.
        if (command == null || command.getExecutor() == null) {
            print(sender.getName() + " runs command /" + commandLine);
            return true;
        }
        if (!command.getExecutor().onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length))) {
            sender.sendMessage(command.getUsage().replace("<command>", words[0]));
        }
        return true;
    }

    public void stop() throws IOException {
        if (plugin != null) {
            JavaPlugin stopping = plugin;
            plugin = null;
            stopping.onDisable();
            loader.close();
        }
    }
}
