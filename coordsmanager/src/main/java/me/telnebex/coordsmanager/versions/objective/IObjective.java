package me.telnebex.coordsmanager.versions.objective;

import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Scoreboard;

/**
 *  Interface for registerNewObjective to implement for using different versions of Scoreboard
 */
public interface IObjective {
    /**
     * Implementations may ignore displayName when their Bukkit version's registerNewObjective has
     * no such parameter.
     */
    public Objective registerNewObjective(Scoreboard scoreboard, String registeredName, String criteria, String displayName);
}
