/*
 * Turns action-bar coordinates on for the player. If the configuration enables
 * coordsmanager-no-coords-mode, the player instead gets the disabled-functionality message and the
 * setting is left unchanged. No tab completions are offered.
 */
package me.telnebex.coordsmanager.commands.coords.subcommands;

import java.util.List;

import me.telnebex.coordsmanager.ISubCommand;
import me.telnebex.coordsmanager.commands.coords.CCommandCoords;
import me.telnebex.coordsmanager.config.Configuration;
import me.telnebex.coordsmanager.utilities.Utilities;

import org.bukkit.entity.Player;

public class On extends CCommandCoords implements ISubCommand {
    public On(Player player) {
        super.player = player;
    }

    @Override
    public void execute(String[] args) {
        if (Configuration.getInstance().isTrue("coordsmanager-no-coords-mode")) {
            player.sendMessage(Utilities.lang("err-functionality-disabled"));
            return;
        }
        setBooleanActionBarCoordinates(true);
    }

    @Override
    public List<String> tabComplete(String[] args) {
        return null;
    }
}
