// Stand-in (stubs/): a named objective with a score per entry.
package org.bukkit.scoreboard;

public interface Objective {
    String getName();
    String getDisplayName();
    void setDisplayName(String displayName);
    DisplaySlot getDisplaySlot();
    void setDisplaySlot(DisplaySlot slot);
    Score getScore(String entry);
}
