/*
 * Registers a command that tells a player which biome the block they stand on belongs to. The
 * permission and aliases are read from config once, when the command is built, while execute
 * checks the permission again itself and turns away senders that are not players.
 */
package me.telnebex.coordsmanager.commands.biome;

import java.util.Arrays;
import java.util.stream.Collectors;

import me.telnebex.coordsmanager.config.Configuration;
import me.telnebex.coordsmanager.constants.Biome;
import me.telnebex.coordsmanager.utilities.Utilities;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class CCommandBiome extends Command {

    public CCommandBiome() {
        super(Biome.BIOME_COMMAND);
        this.setDescription("Functionality to check current biome.");
        this.setUsage("/" + Biome.BIOME_COMMAND);
        // The permission is attached only when config asks for it; otherwise no permission is set
        // on the command.
        if (Configuration.getInstance().isTrue("biome-permission-needed"))
            this.setPermission("coordsmanager.biome");

        // Aliases are separated by semicolons and trimmed, so "b; bio" gives "b" and "bio". An
        // empty setting leaves the aliases untouched.
        if (Configuration.getInstance().get("biome-command-aliases").length() > 0)
            this.setAliases(Arrays.stream(Configuration.getInstance().get("biome-command-aliases").split(";")).map(String::trim).collect(Collectors.toList()));
    }

    @Override
    public boolean execute(CommandSender sender, String label, String[] args) {
        if (sender instanceof Player p) {
            // Reads the config at run time, so the check follows the current setting rather than
            // the one seen at construction.
            if (Configuration.getInstance().isTrue("biome-permission-needed") && !p.hasPermission("coordsmanager.biome")) {
                p.sendMessage(Utilities.lang("err-no-permission"));
                return true;
            }
            p.sendMessage(Utilities.lang("biome-print").replace("%BIOME%", p.getLocation().getBlock().getBiome().toString()));
        } else {
            sender.sendMessage(Utilities.lang("err-non-player-used"));
        }
        // Returning true in every branch means Bukkit never prints the usage text.
        return true;
    }
}
