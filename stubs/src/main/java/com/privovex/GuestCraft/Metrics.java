// Stand-in for the statistics client that the plug-in starts: the statistics service can't be had here, so
// start() logs each graph's plotters with their values once, through the plug-in's logger.
package com.privovex.GuestCraft;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.Plugin;

public class Metrics {
    private final Plugin plugin;
    private final List<Graph> graphs = new ArrayList<>();

    public Metrics(Plugin plugin) throws IOException {
        this.plugin = plugin;
    }

    public Graph createGraph(String name) {
        Graph graph = new Graph(name);
        graphs.add(graph);
        return graph;
    }

    public boolean start() {
        for (Graph graph : graphs) {
            List<String> values = new ArrayList<>();
            for (Plotter plotter : graph.plotters) {
                values.add(plotter.name + " = " + plotter.getValue());
            }
            plugin.getLogger().info("Metrics graph " + graph.name + ": " + String.join(", ", values));
        }
        return true;
    }

    public static class Graph {
        private final String name;
        private final List<Plotter> plotters = new ArrayList<>();

        private Graph(String name) {
            this.name = name;
        }

        public void addPlotter(Plotter plotter) {
            plotters.add(plotter);
        }
    }

    public abstract static class Plotter {
        private final String name;

        public Plotter(String name) {
            this.name = name;
        }

        public abstract int getValue();
    }
}
