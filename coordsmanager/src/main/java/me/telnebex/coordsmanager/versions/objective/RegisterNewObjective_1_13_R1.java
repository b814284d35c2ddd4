/*
 * Registers a scoreboard objective through the three-argument call, which passes the registered
 * name, criteria and display name straight to the scoreboard.
 */
package me.telnebex.coordsmanager.versions.objective;

import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Scoreboard;

public class RegisterNewObjective_1_13_R1 implements IObjective {

    @SuppressWarnings("deprecation")
    @Override
    public Objective registerNewObjective(Scoreboard scoreboard, String registeredName, String criteria, String displayName) {
        return scoreboard.registerNewObjective(registeredName, criteria, displayName);
    }
}
