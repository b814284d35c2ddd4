/*
 * Registers a scoreboard objective through the two-argument call, so only the registered name and
 * criteria reach the scoreboard.
 */
package me.telnebex.coordsmanager.versions.objective;

import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Scoreboard;

public class RegisterNewObjective_1_8_R2 implements IObjective {

    @SuppressWarnings("deprecation")
    @Override
    public Objective registerNewObjective(Scoreboard scoreboard, String registeredName, String criteria, String displayName) {
        return scoreboard.registerNewObjective(registeredName, criteria);
    }
}
