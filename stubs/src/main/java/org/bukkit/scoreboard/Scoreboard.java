// Stand-in for the Bukkit API: a scoreboard's objectives; its text is what a player sees of it.
package org.bukkit.scoreboard;

import java.util.ArrayList;
import java.util.List;

public class Scoreboard {
    private final List<Objective> objectives = new ArrayList<>();

    /**
     * Accepts duplicate names, which Bukkit rejects with an exception.
     */
    public Objective registerNewObjective(String name, String criteria) {
        Objective objective = new Objective(name);
        objectives.add(objective);
        return objective;
    }

    @Override
    public String toString() {
        for (Objective objective : objectives) {
            if (objective.getDisplaySlot() == DisplaySlot.SIDEBAR) {
                return "sidebar " + objective;
            }
        }
        return "no sidebar";
    }
}
