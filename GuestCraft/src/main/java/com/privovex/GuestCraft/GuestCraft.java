package com.privovex.GuestCraft;

import java.io.IOException;
import java.util.ArrayList;

import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

/**
* The GuestCraft main class builds on the default JavaPlugin class and initializes the plugin.
*/
public final class GuestCraft extends JavaPlugin {

    static GuestCraft plugin;
    
    @Override
    public void onDisable() {
        // The plugin description file.
        
        PluginDescriptionFile pdfFile = this.getDescription();
        
        this.getLogger().info(pdfFile.getName() + " version " + pdfFile.getVersion() + " is disabled.");
    }
    
    @Override
    public void onEnable() {
        // The plugin description file.
        PluginDescriptionFile pdfFile = this.getDescription();

        // Declare plugin manager.
        PluginManager pm = this.getServer().getPluginManager();

        // Declare config manager.
        ConfigManager bookConfig = new ConfigManager();

        // Register events.
        pm.registerEvents(new PlayerListener(), this);

        // Register commands.
        getCommand("GuestCraft").setExecutor(new commandHandler(this));
        // Each command name gets its own handler instance.
        getCommand("GC").setExecutor(new commandHandler(this));
        
        // Create default config file if none exists
        this.saveDefaultConfig();
        // Defaults are written to disk before checkConfig, so checkConfig adds missing keys to the
        // copied file rather than to an empty one.
        bookConfig.saveDefaultConfig();
        
        // Check the config
        ConfigManager.checkConfig();       
        
        // Empty the guest list at every start when the config asks for it.
        if (ConfigManager.configValues.clearGuestListOnRestart()) {
            this.getConfig().set("Guests", new ArrayList<String>());
            this.saveConfig();
        }
        
        // Start tracking statistics.
        if(ConfigManager.configValues.Metrics()) {
            // Metrics() is read after checkConfig, so a missing key counts as true. If Metrics
            // throws IOException, the plugin still enables and statistics are left off.
            try {
                Metrics metrics = new Metrics(this);

                Metrics.Graph graph = metrics.createGraph("Guests");
                
                // Plotters are read each time statistics are sent, so the counts reflect the guest
                // list at that moment.
                graph.addPlotter(new Metrics.Plotter("Total guests") {
                    @Override
                    public int getValue() {
                        return ConfigManager.configValues.totalGuests();
                    }
                });
                
                graph.addPlotter(new Metrics.Plotter("Guests online") {
                    @Override
                    public int getValue() {
                        return ConfigManager.configValues.onlineGuests();
                    }
                });                
                
                metrics.start();
            } catch (IOException e) {
                // Do nothing as this is optional.
            }
        }
        
        this.getLogger().info(pdfFile.getName() + " version " + pdfFile.getVersion() + " is enabled.");
    }
    
    /**
    * The getPlugin method returns an instance of the GuestCraft plugin.
    * 
    * @return this.
    */      
    public GuestCraft getPlugin() {
        return this;
    }
    
}
