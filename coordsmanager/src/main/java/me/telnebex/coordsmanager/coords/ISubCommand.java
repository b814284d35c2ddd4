/*
 * Common contract each coords subcommand implements, receiving the player and raw arguments.
 */
package me.telnebex.coordsmanager.coords;

import org.bukkit.entity.Player;

public interface ISubCommand {
    void execute(Player player, String[] args);
}
