package me.telnebex.coordsmanager.coords;

import me.telnebex.coordsmanager.CCommandCoords;
import me.telnebex.coordsmanager.CoordsManager;
import me.telnebex.coordsmanager.FileManager;
import me.telnebex.coordsmanager.Language;
import me.telnebex.coordsmanager.PlayerData;
import me.telnebex.coordsmanager.TempPlayerData;
import me.telnebex.coordsmanager.constants.Coords;

import org.bukkit.entity.Player;

/**
 * Subcommand for both the on and the off word: args[0] is the word typed, and it turns the
 * action-bar coordinates on or off.
 */
public class OnOff extends CCommandCoords implements ISubCommand {

    @Override
    public void execute(Player player, String[] args) {
        boolean on = args[0].equalsIgnoreCase(Coords.SUBCOMMAND_ON);

        // Nothing changes when the coordinates are already in the requested state. An absent
        // entry counts as off.
        if (Boolean.TRUE.equals(TempPlayerData.getInstance().getShowCoordinatesHashMap().get(player.getUniqueId())) == on) {
            player.sendMessage(Language.getInstance().get(on ? "err-coords-already-enabled" : "err-coords-already-disabled"));
            return;
        }

        TempPlayerData.getInstance().getShowCoordinatesHashMap().put(player.getUniqueId(), on);
        PlayerData pd = FileManager.getPlayerData(player);
        pd.setShowCoordinates(on);
        FileManager.savePlayerData(player, pd);
        // Clears the bar at once so the last coordinates do not stay visible.
        CoordsManager.verDep.sendActionBar(player, "");
        player.sendMessage(Language.getInstance().get(on ? "coords-visibility-turned-on" : "coords-visibility-turned-off"));
    }
}
