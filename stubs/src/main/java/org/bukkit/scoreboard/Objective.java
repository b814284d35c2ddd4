// Stand-in (stubs/): a named objective with a score per entry.
package org.bukkit.scoreboard;

public interface Objective {
    String getName();
    void setDisplayName(String displayName);
    void setDisplaySlot(DisplaySlot slot);
    Score getScore(String entry);
}
