// Stand-in for the Bukkit API: the channels that plug-ins registered for their outgoing messages.
package org.bukkit.plugin.messaging;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.bukkit.plugin.Plugin;

public class Messenger {
    private final Set<List<Object>> outgoing = new HashSet<>();

    public void registerOutgoingPluginChannel(Plugin plugin, String channel) {
        // Any channel name is taken here; Bukkit rejects invalid ones.
        outgoing.add(Arrays.asList(plugin, channel));
    }

    public boolean isOutgoingChannelRegistered(Plugin plugin, String channel) {
        return outgoing.contains(Arrays.asList(plugin, channel));
    }
}
