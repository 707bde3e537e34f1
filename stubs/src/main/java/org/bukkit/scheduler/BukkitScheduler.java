// Stand-in for the Bukkit API: tasks that run when the server's clock reaches their tick.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.bukkit.plugin.Plugin;

public class BukkitScheduler {
    private final TreeMap<Long, List<Runnable>> tasks = new TreeMap<>();
    private long tick;
    private int taskId;

    public int scheduleSyncDelayedTask(Plugin plugin, Runnable task, long delay) {
        // Ignores the plugin; tasks run only through advance.
        tasks.computeIfAbsent(tick + delay, due -> new ArrayList<>()).add(task);
        return ++taskId;
    }

    /** Moves the clock on, running each task that falls due on the way, in order. */
    public void advance(long ticks) {
        long end = tick + ticks;
        while (!tasks.isEmpty() && tasks.firstKey() <= end) {
            Map.Entry<Long, List<Runnable>> due = tasks.pollFirstEntry();
            tick = due.getKey();
            for (Runnable task : due.getValue()) {
                task.run();
            }
        }
        tick = end;
    }
}
