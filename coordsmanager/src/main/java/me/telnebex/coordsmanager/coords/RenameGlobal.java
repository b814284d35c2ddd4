/*
 * Renames a location in the shared global list by the same steps as the per-player rename. It
 * checks the coordsmanager.global permission and looks up the old name ignoring case. It refuses a
 * new name that is already present or restricted, then renames the entry in place and saves
 * through FileManager.saveGlobalData.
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

public class RenameGlobal extends CCommandCoords implements ISubCommand {

    @Override
    public void execute(Player p, String[] args) {
        // Permission is checked before the argument count, so a player without it sees the
        // permission error even for a malformed command.
        if (!p.hasPermission("coordsmanager.global")) {
            p.sendMessage(Language.getInstance().get("err-no-permission"));
            return;
        }

        if (args.length == 3) {
            renameGlobalLocation(p, args[1], args[2]);
        } else {
            p.sendMessage(Language.getInstance().get("err-coords-usage-renameglobal-2")
                    .replace("%COMMAND%", "/" + Coords.COORDS_COMMAND)
                    .replace("%SUBCOMMAND%", Coords.SUBCOMMAND_RENAMEGLOBAL)
            );
        }
    }

    private void renameGlobalLocation(Player p, String name, String newName) {
        GlobalData gd = FileManager.getGlobalData();
        int indexToBeChanged = 0;

        boolean occurenceFound = false;
        for (SavedLocation location : gd.getSavedGlobalLocationList()) {
            if (location.getName().equalsIgnoreCase(name)) {
                // Takes the stored spelling for the confirmation message and records the entry's
                // position for the later setName.
                name = location.getName();
                indexToBeChanged = gd.getSavedGlobalLocationList().indexOf(location);
                occurenceFound = true;
                break;
            }
        }
        if (!occurenceFound) {
            p.sendMessage(Language.getInstance().get("err-location-not-found").replace("%LOCATION%", name));
            return;
        }
        occurenceFound = false;

        // Any matching entry counts as taken, the renamed one included, so 'Spawn' to 'spawn' is
        // refused.
        for (SavedLocation location : gd.getSavedGlobalLocationList()) {
            if (location.getName().equalsIgnoreCase(newName)) {
                newName = location.getName();
                occurenceFound = true;
                break;
            }
        }
        // As in the personal rename, a name both taken and restricted gets the taken message,
        // since this check comes first.
        if (occurenceFound) {
            p.sendMessage(Language.getInstance().get("err-location-name-taken").replace("%LOCATION%", newName)
                    .replace("%COMMAND%", "/" + Coords.COORDS_COMMAND)
            );
            return;
        }
        if (isRestrictedName(newName)) {
            p.sendMessage(Language.getInstance().get("err-location-name-restricted").replace("%LOCATION%", newName));
            return;
        }

        gd.getSavedGlobalLocationList().get(indexToBeChanged).setName(newName);

        FileManager.saveGlobalData(gd);
        // Both names are prefixed with LIGHT_PURPLE here, unlike the personal rename, so global
        // names are coloured in the confirmation text.
        p.sendMessage(Language.getInstance().get("coords-rename-name-changed").replace("%OLDNAME%", ChatColor.LIGHT_PURPLE + name).replace("%NEWNAME%", ChatColor.LIGHT_PURPLE + newName));

    }


}
