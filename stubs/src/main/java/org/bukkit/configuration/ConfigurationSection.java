// Stand-in for the Bukkit API: a section of a configuration, a nested map.
package org.bukkit.configuration;

import java.util.Set;

public interface ConfigurationSection {
    Set<String> getKeys(boolean deep);
}
