/*
 * Global form of Save: the same subcommand, constructed with global set to true.
 */
package me.telnebex.coordsmanager.commands.coords.subcommands;

import org.bukkit.entity.Player;

public class SaveGlobal extends Save {

    public SaveGlobal(Player player) {
        super(player, true);
    }
}
