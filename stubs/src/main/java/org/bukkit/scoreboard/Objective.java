// Stand-in for the Bukkit API: a titled list of scores, one for each name.
package org.bukkit.scoreboard;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.OfflinePlayer;

public class Objective {
    private final Map<String, Score> scores = new LinkedHashMap<>();
    private String displayName;
    private DisplaySlot displaySlot;

    public Objective(String name) {
        displayName = name;
    }

    /**
     * Unlike Bukkit, this does not take the slot from another objective.
     */
    public void setDisplaySlot(DisplaySlot slot) {
        displaySlot = slot;
    }

    public DisplaySlot getDisplaySlot() {
        return displaySlot;
    }

    public void setDisplayName(String name) {
        displayName = name;
    }

    public Score getScore(OfflinePlayer player) {
        return scores.computeIfAbsent(player.getName(), name -> new Score());
    }

    @Override
    public String toString() {
        List<String> rows = new ArrayList<>();
        for (Map.Entry<String, Score> score : scores.entrySet()) {
            rows.add(score.getKey() + " " + score.getValue().getScore());
        }
        return "\"" + displayName + "\": " + String.join(", ", rows);
    }
}
