/*
 * Handles clearing a player's saved locations, either all of them with "*" or those in one named
 * world, after a two-step confirmation. execute checks the argument count, passes the argument
 * through areYouSure, and only then dispatches to clearAll or clearWorld. Each of those loads the
 * player data from FileManager, edits the saved list, and writes it back.
 */
package me.telnebex.coordsmanager.coords;

import me.telnebex.coordsmanager.CCommandCoords;
import me.telnebex.coordsmanager.FileManager;
import me.telnebex.coordsmanager.Language;
import me.telnebex.coordsmanager.PlayerData;
import me.telnebex.coordsmanager.TempPlayerData;
import me.telnebex.coordsmanager.constants.Coords;

import org.bukkit.entity.Player;

public class Clear extends CCommandCoords implements ISubCommand {

    @Override
    public void execute(Player player, String[] args) {
        // Exactly one argument after the subcommand is required; anything else prints usage.
        if (args.length != 2) {
            player.sendMessage(Language.getInstance().get("err-coords-usage-clear")
                .replace("%COMMAND%", "/" + Coords.COORDS_COMMAND)
                .replace("%SUBCOMMAND%", Coords.SUBCOMMAND_CLEAR));
            return;
        }
        // Both branches of the switch sit behind the confirmation, so "*" needs it as well as a
        // world name.
        if (!areYouSure(player, args[1]))
            return;
        switch (args[1]) {
            case "*":
                clearAll(player);
                break;
            default:
                clearWorld(player, args[1]);
        }
    }

    // The same clear command has to be issued twice in a row to be confirmed
    private boolean areYouSure(Player p, String s) {
        String confirmCommand = "coords.clear." + s;
        // Matching ignores case: "clear world" followed by "clear WORLD" confirms, while a
        // different argument falls to the else branch and replaces the pending entry.
        if (TempPlayerData.getInstance().getConfirmCommand().containsKey(p.getUniqueId()) && TempPlayerData.getInstance().getConfirmCommand().get(p.getUniqueId()).equalsIgnoreCase(confirmCommand)) {
            TempPlayerData.getInstance().getConfirmCommand().remove(p.getUniqueId());
            return true;
        } else {
            // The pending key is stored per player UUID, so a later identical command from that
            // player confirms it.
            TempPlayerData.getInstance().getConfirmCommand().put(p.getUniqueId(), confirmCommand);
            p.sendMessage(Language.getInstance().get("coords-clear-are-you-sure").replace("%WORLD%", s.toUpperCase()));
            return false;
        }
    }

    private void clearAll(Player p) {
        PlayerData pd = FileManager.getPlayerData(p);
        if (pd.getSavedLocationList().isEmpty()) {
            p.sendMessage(Language.getInstance().get("err-coords-clear-nothing-found"));
        } else {
            pd.getSavedLocationList().clear();
            FileManager.savePlayerData(p, pd);
            p.sendMessage(Language.getInstance().get("coords-clear-complete"));
        }
    }

    private void clearWorld(Player p, String s) {
        PlayerData pd = FileManager.getPlayerData(p);

        // A world with no matching entries reports not found and skips the save.
        if (pd.getSavedLocationList().stream().noneMatch(i -> i.getWorld().equalsIgnoreCase(s))) {
            p.sendMessage(Language.getInstance().get("err-world-not-found").replace("%WORLD%", s.toUpperCase()));
        } else {
            pd.getSavedLocationList().removeIf(i -> i.getWorld().equalsIgnoreCase(s));
            FileManager.savePlayerData(p, pd);
            p.sendMessage(Language.getInstance().get("coords-clear-complete"));
        }
    }

}
