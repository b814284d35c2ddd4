/*
 * Deletes one entry from the server-wide saved location list by name, ignoring case, then writes
 * the global data to file. Both execute and tab completion require the coordsmanager.global
 * permission. Messages reuse the same "deleted" and "not found" texts as the player-only command,
 * with the location name prefixed in light purple, the colour SavedLocation gives global entries.
 */
package me.telnebex.coordsmanager.commands.coords.subcommands;

import java.util.ArrayList;
import java.util.List;
import java.util.OptionalInt;
import java.util.stream.IntStream;

import me.telnebex.coordsmanager.ISubCommand;
import me.telnebex.coordsmanager.SavedLocation;
import me.telnebex.coordsmanager.commands.coords.CCommandCoords;
import me.telnebex.coordsmanager.constants.Coords;
import me.telnebex.coordsmanager.data.FileManager;
import me.telnebex.coordsmanager.data.GlobalData;
import me.telnebex.coordsmanager.data.TempServerData;
import me.telnebex.coordsmanager.utilities.Utilities;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.entity.Player;

public class DeleteGlobal extends CCommandCoords implements ISubCommand {

    public DeleteGlobal(Player player) {
        this.player = player;
    }

    @Override
    public void execute(String[] args) {
        // The permission is checked before the argument count, so a player without it never sees
        // the usage text.
        if (!player.hasPermission("coordsmanager.global")) {
            player.sendMessage(Utilities.lang("err-no-permission"));
            return;
        }

        if (args.length == 1) {
            deleteGlobalLocation(args[0]);
        } else {
            player.sendMessage(Utilities.lang("err-coords-usage-deleteglobal-2").replace("%COMMAND%", "/" + Coords.COORDS_COMMAND).replace("%SUBCOMMAND%", Coords.SUBCOMMAND_DELETEGLOBAL));
        }
    }

    @Override
    public List<String> tabComplete(String[] args) {
        List<String> tab = new ArrayList<>();
        // Players without the permission get no suggestions, which keeps the global names hidden
        // from them.
        if (!player.hasPermission("coordsmanager.global"))
            return tab;
        if (args.length == 1) {
            GlobalData gd = TempServerData.getInstance().getGlobalData();

            List<SavedLocation> listaG = gd.getSavedGlobalLocationList();
            for (SavedLocation sl : listaG)
                tab.add(sl.getName().toLowerCase());
        }
        return tab;
    }

    private void deleteGlobalLocation(String name) {
        GlobalData gd = TempServerData.getInstance().getGlobalData();
        List<SavedLocation> savedLocationList = gd.getSavedGlobalLocationList();
        // Finds the first name that matches while ignoring case; if names repeat, later ones
        // remain.
        OptionalInt indexOpt = IntStream.range(0, savedLocationList.size())
                .filter(i -> name.equalsIgnoreCase(savedLocationList.get(i).getName()))
                .findFirst();

        if (indexOpt.isPresent()) {
            // The name is read before removal so the message keeps the stored casing.
            String deletedName = savedLocationList.get(indexOpt.getAsInt()).getName();
            gd.getSavedGlobalLocationList().remove(indexOpt.getAsInt());
            // Only the global data is saved; player data is untouched.
            FileManager.saveGlobalData(gd);
            player.sendMessage(Utilities.lang("coords-delete-deleted").replace("%LOCATION%", ChatColor.LIGHT_PURPLE + deletedName));
        } else {
            // Names the location as typed, in light purple like global entries.
            player.sendMessage(Utilities.lang("err-location-not-found").replace("%LOCATION%", ChatColor.LIGHT_PURPLE + name));
        }
    }
}
