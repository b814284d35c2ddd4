/*
 * Turns action-bar coordinates off for the player by passing false to
 * setBooleanActionBarCoordinates from CCommandCoords. It ignores its arguments and offers no tab
 * completions.
 */
package me.telnebex.coordsmanager.commands.coords.subcommands;

import java.util.List;

import me.telnebex.coordsmanager.ISubCommand;
import me.telnebex.coordsmanager.commands.coords.CCommandCoords;

import org.bukkit.entity.Player;

public class Off extends CCommandCoords implements ISubCommand {
    public Off(Player player) {
        super.player = player;
    }

    @Override
    public void execute(String[] args) {
        setBooleanActionBarCoordinates(false);
    }

    @Override
    public List<String> tabComplete(String[] args) {
        return null;
    }
}
