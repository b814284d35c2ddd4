/*
 * Removes one of the player's own saved locations, matched by name without regard to case, then
 * saves the player data and reports the stored name.
 */
package me.telnebex.coordsmanager.coords;

import me.telnebex.coordsmanager.CCommandCoords;
import me.telnebex.coordsmanager.FileManager;
import me.telnebex.coordsmanager.Language;
import me.telnebex.coordsmanager.PlayerData;
import me.telnebex.coordsmanager.SavedLocation;
import me.telnebex.coordsmanager.constants.Coords;

import org.bukkit.entity.Player;

public class Delete extends CCommandCoords  implements ISubCommand {

    @Override
    public void execute(Player player, String[] args) {
        if (args.length == 2) {
            deleteLocation(player, args[1]);
        } else {
            player.sendMessage(Language.getInstance().get("err-coords-usage-delete-2")
                .replace("%COMMAND%", "/" + Coords.COORDS_COMMAND)
                .replace("%SUBCOMMAND%", Coords.SUBCOMMAND_DELETE));
        }
    }

    private void deleteLocation(Player p, String name) {
        PlayerData pd = FileManager.getPlayerData(p);

        for (SavedLocation savedlocation : pd.getSavedLocationList()) {
            if (savedlocation.getName().equalsIgnoreCase(name)) {
                // The message uses the stored spelling, so deleting "HOME" reports "Home" if that
                // is how it was saved.
                name = savedlocation.getName();
                pd.getSavedLocationList().remove(savedlocation);
                FileManager.savePlayerData(p, pd);
                p.sendMessage(Language.getInstance().get("coords-delete-deleted").replace("%LOCATION%", name));
                // Returning right after the removal stops the for-each loop before it iterates the
                // list it just modified.
                return;
            }
        }
        // Reached only when no name matched; the typed name is echoed.
        p.sendMessage(Language.getInstance().get("err-location-not-found").replace("%LOCATION%", name));
    }
}
