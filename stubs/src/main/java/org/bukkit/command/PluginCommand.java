// Stand-in for the Bukkit API: a plug-in's command and the executor it is handed to.
package org.bukkit.command;

public class PluginCommand extends Command {
    private CommandExecutor executor;

    public PluginCommand(String name, String usage) {
        super(name, usage);
    }

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    /**
     * This is null until set; Bukkit defaults to the plug-in.
     */
    public CommandExecutor getExecutor() {
        return executor;
    }
}
