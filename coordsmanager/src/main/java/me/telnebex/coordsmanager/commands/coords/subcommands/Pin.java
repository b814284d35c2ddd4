/*
 * Toggles the pinned flag on one of the player's saved locations and suggests location names while
 * typing. execute accepts exactly one argument and hands it to pin. Both pin and tabComplete read
 * the player's PlayerData from the shared in-memory map keyed by UUID, so that map must already
 * hold an entry for this player. pin changes the live saved-location list in place and then writes
 * the whole PlayerData to file.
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
import me.telnebex.coordsmanager.data.PlayerData;
import me.telnebex.coordsmanager.data.TempPlayersData;
import me.telnebex.coordsmanager.utilities.Utilities;

import org.bukkit.entity.Player;

public class Pin extends CCommandCoords implements ISubCommand {

    /**
     * Sets the inherited player field, which every other method reads as the command sender.
     */
    public Pin(Player player) {
        super.player = player;
    }

    @Override
    public void execute(String[] args) {
        // Zero arguments, or two or more, print usage and change nothing.
        if(args.length != 1) {
            player.sendMessage(Utilities.lang("err-coords-usage-pin").replace("%COMMAND%", "/"+Coords.COORDS_COMMAND).replace("%SUBCOMMAND%", Coords.SUBCOMMAND_PIN));
            return;
        }
        pin(args[0]);
    }

    @Override
    public List<String> tabComplete(String[] args) {
        List<String> tab = new ArrayList<>();
        // Only the first argument gets suggestions. Any later position gets an empty list.
        if (args.length == 1) {
            final PlayerData pd = TempPlayersData.getInstance().getPlayerDataHashMap().get(player.getUniqueId());
            final List<SavedLocation> lista = pd.getSavedLocationList();

            for (SavedLocation sl : lista) {
                // Names are suggested in lower case. pin() matches names without regard to case,
                // so these still resolve.
                tab.add(sl.getName().toLowerCase());
            }
        }

        return tab;
    }

    /**
     * This flips the pinned flag of the first location whose name matches without regard to case,
     * then saves.
     */
    private void pin(String name) {
        final PlayerData pd = TempPlayersData.getInstance().getPlayerDataHashMap().get(player.getUniqueId());
        final List<SavedLocation> savedLocationList = pd.getSavedLocationList();
        // Only the first match by index is used. With "Home" at index 0 and "home" at index 1,
        // pin("HOME") toggles index 0, and index 1 can never be reached this way.
        final OptionalInt indexOpt = IntStream.range(0, savedLocationList.size())
                .filter(i -> name.equalsIgnoreCase(savedLocationList.get(i).getName()))
                .findFirst();
        if(indexOpt.isPresent()) {
            // The message follows the old state: a location that was unpinned reports "turned-on".
            final boolean wasPinned = pd.getSavedLocationList().get(indexOpt.getAsInt()).isPinned();
            pd.getSavedLocationList().get(indexOpt.getAsInt()).setPinned(!wasPinned);
            player.sendMessage(Utilities.lang(
                    !wasPinned ? "coords-pin-turned-on" : "coords-pin-turned-off").replace("%LOCATION%",
                    pd.getSavedLocationList().get(indexOpt.getAsInt()).toTextComponent(false).toLegacyText()));
            // The file is written only after a toggle. The not-found branch saves nothing.
            FileManager.savePlayerData(player, pd);
        } else {
            player.sendMessage(Utilities.lang("err-location-not-found").replace("%LOCATION%", name));
        }
    }
}
