// Stand-in (stubs/): objectives and teams of one scoreboard.
package org.bukkit.scoreboard;

import java.util.Set;

public interface Scoreboard {
    Objective registerNewObjective(String name, String criteria);
    Objective registerNewObjective(String name, String criteria, String displayName);
    Objective getObjective(String name);
    Objective getObjective(DisplaySlot slot);
    Team registerNewTeam(String name);
    Team getTeam(String name);
    /** The entries that hold a score in any objective. */
    Set<String> getEntries();
}
