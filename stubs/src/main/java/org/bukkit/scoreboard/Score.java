// Stand-in for the Bukkit API: one row's number.
package org.bukkit.scoreboard;

public class Score {
    private int score;

    public void setScore(int score) {
        this.score = score;
    }

    public int getScore() {
        return score;
    }
}
