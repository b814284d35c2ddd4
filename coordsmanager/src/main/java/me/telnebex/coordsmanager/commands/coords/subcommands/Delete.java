/*
 * Deletes one of the player's own saved locations, matching the name while ignoring case, and then
 * saves the player's data. Tab completion suggests the player's location names in lower case, and
 * deletion accepts them because matching ignores case.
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

public class Delete extends CCommandCoords implements ISubCommand {
    public Delete(Player player) {
        this.player = player;
    }

    @Override
    public void execute(String[] args) {
        // Exactly one argument, the location name, is required.
        if (args.length == 1) {
            deleteLocation(args[0]);
        } else {
            player.sendMessage(Utilities.lang("err-coords-usage-delete-2").replace("%COMMAND%", "/" + Coords.COORDS_COMMAND).replace("%SUBCOMMAND%", Coords.SUBCOMMAND_DELETE));
        }
    }

    @Override
    public List<String> tabComplete(String[] args) {
        List<String> tab = new ArrayList<>();
        if (args.length == 1) {
            PlayerData pd = TempPlayersData.getInstance().getPlayerDataHashMap().get(player.getUniqueId());

            List<SavedLocation> lista = pd.getSavedLocationList();
            for (SavedLocation sl : lista)
                tab.add(sl.getName().toLowerCase());
        }
        return tab;
    }

    private void deleteLocation(String name){
        PlayerData pd = TempPlayersData.getInstance().getPlayerDataHashMap().get(player.getUniqueId());

        List<SavedLocation> savedLocationList = pd.getSavedLocationList();
        // Finds the index of the first name that matches while ignoring case, so "Base" matches
        // "base". When names repeat, only the first entry is removed.
        OptionalInt indexOpt = IntStream.range(0, savedLocationList.size())
                .filter(i -> name.equalsIgnoreCase(savedLocationList.get(i).getName()))
                .findFirst();

        if (indexOpt.isPresent()) {
            // The stored name is read before removal so the confirmation keeps its original
            // casing.
            String deletedName = savedLocationList.get(indexOpt.getAsInt()).getName();
            pd.getSavedLocationList().remove(indexOpt.getAsInt());
            // The data is written only when something was removed.
            FileManager.savePlayerData(player, pd);
            player.sendMessage(Utilities.lang("coords-delete-deleted").replace("%LOCATION%", deletedName));
        } else {
            // The not-found message echoes the name exactly as typed.
            player.sendMessage(Utilities.lang("err-location-not-found").replace("%LOCATION%", name));
        }
    }
}
