/*
 * Renames one of the player's own saved locations. It first checks that the old name exists, the
 * new name is free and the new name is not restricted. It then changes the entry in place and
 * writes the player's data back through FileManager. Both name lookups ignore case.
 */
package me.telnebex.coordsmanager.coords;

import me.telnebex.coordsmanager.CCommandCoords;
import me.telnebex.coordsmanager.FileManager;
import me.telnebex.coordsmanager.Language;
import me.telnebex.coordsmanager.PlayerData;
import me.telnebex.coordsmanager.SavedLocation;
import me.telnebex.coordsmanager.constants.Coords;

import org.bukkit.entity.Player;

public class Rename extends CCommandCoords implements ISubCommand {

    @Override
    public void execute(Player p, String[] args) {
        if (args.length == 3) {
            renameLocation(p, args[1], args[2]);
        } else {
            p.sendMessage(Language.getInstance().get("err-coords-usage-rename-2")
                    .replace("%COMMAND%", "/" + Coords.COORDS_COMMAND)
                    .replace("%SUBCOMMAND%", Coords.SUBCOMMAND_RENAME)
            );
        }
    }

    private void renameLocation(Player p, String name, String newName) {
        PlayerData pd = FileManager.getPlayerData(p);
        int indexToBeChanged = 0;

        boolean occurenceFound = false;
        for (SavedLocation location : pd.getSavedLocationList()) {
            if (location.getName().equalsIgnoreCase(name)) {
                // name is switched to the stored spelling so the confirmation shows it as saved,
                // e.g. typing 'HOME' for a location saved as 'Home' reports 'Home'.
                name = location.getName();
                indexToBeChanged = pd.getSavedLocationList().indexOf(location);
                occurenceFound = true;
                break;
            }
        }
        if (!occurenceFound) {
            p.sendMessage(Language.getInstance().get("err-location-not-found").replace("%LOCATION%", name));
            return;
        }
        occurenceFound = false;

        // Any entry matching newName blocks the rename, the one being renamed included, so a
        // change only in letter case such as 'home' to 'Home' is reported as taken.
        for (SavedLocation location : pd.getSavedLocationList()) {
            if (location.getName().equalsIgnoreCase(newName)) {
                newName = location.getName();
                occurenceFound = true;
                break;
            }
        }
        // The taken check runs before the restricted check, so a name that is both gets the taken
        // message.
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

        // indexToBeChanged comes from the first loop; its starting value of 0 is never used here
        // because a miss returns earlier.
        pd.getSavedLocationList().get(indexToBeChanged).setName(newName);

        FileManager.savePlayerData(p, pd);
        p.sendMessage(Language.getInstance().get("coords-rename-name-changed").replace("%OLDNAME%", name).replace("%NEWNAME%", newName));

    }

}
