/*
 * Removes a location from the shared global list for players holding the coordsmanager.global
 * permission, matching the name without regard to case and saving the global data through
 * FileManager.
 */
package me.telnebex.coordsmanager.coords;

import me.telnebex.coordsmanager.CCommandCoords;
import me.telnebex.coordsmanager.FileManager;
import me.telnebex.coordsmanager.GlobalData;
import me.telnebex.coordsmanager.Language;
import me.telnebex.coordsmanager.SavedLocation;
import me.telnebex.coordsmanager.constants.Coords;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.entity.Player;

public class DeleteGlobal extends CCommandCoords implements ISubCommand {

    @Override
    public void execute(Player player, String[] args) {
        // The permission check comes first, so a player without it gets no usage hint even for
        // wrong arguments.
        if (!player.hasPermission("coordsmanager.global")) {
            player.sendMessage(Language.getInstance().get("err-no-permission"));
            return;
        }
        if (args.length == 2) {
            deleteGlobalLocation(player, args[1]);
        } else {
            player.sendMessage(Language.getInstance().get("err-coords-usage-deleteglobal-2")
                .replace("%COMMAND%", "/" + Coords.COORDS_COMMAND)
                .replace("%SUBCOMMAND%", Coords.SUBCOMMAND_DELETEGLOBAL));
        }
    }

    private void deleteGlobalLocation(Player p, String name) {
        GlobalData gd = FileManager.getGlobalData();

        for (SavedLocation savedlocation : gd.getSavedGlobalLocationList()) {
            if (savedlocation.getName().equalsIgnoreCase(name)) {
                // The first case-insensitive match is removed, the return leaves the loop at once,
                // and its stored spelling is reported in light purple, as Near also colours global
                // entries.
                name = savedlocation.getName();
                gd.getSavedGlobalLocationList().remove(savedlocation);
                FileManager.saveGlobalData(gd);
                p.sendMessage(Language.getInstance().get("coords-delete-deleted").replace("%LOCATION%", ChatColor.LIGHT_PURPLE + name));
                return;
            }
        }
        p.sendMessage(Language.getInstance().get("err-location-not-found").replace("%LOCATION%", ChatColor.LIGHT_PURPLE + name));
    }

}
