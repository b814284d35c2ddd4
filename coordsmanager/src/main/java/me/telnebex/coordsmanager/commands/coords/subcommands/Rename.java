/*
 * Renames one of the player's own saved locations. execute requires exactly two arguments, and
 * renameLocation looks up the old name case-insensitively, rejects a new name that is already used
 * or restricted, renames the entry in place, saves the player's data and confirms with a clickable
 * component for the renamed location. tabComplete offers the player's location names for the first
 * argument and a placeholder for the second.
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
import me.telnebex.coordsmanager.records.Pair;
import me.telnebex.coordsmanager.utilities.Utilities;

import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.entity.Player;

/**
 * Rename saved location
 */
public class Rename extends CCommandCoords implements ISubCommand {

    public Rename(Player player) {
        this.player = player;
    }

    @Override
    public void execute(String[] args) {
        // Any count other than two, including extra words, only prints the usage message.
        if (args.length == 2) {
            renameLocation(args[0], args[1]);
        } else {
            this.player.sendMessage(Utilities.lang("err-coords-usage-rename-2").replace("%COMMAND%", "/" + Coords.COORDS_COMMAND)
                    .replace("%SUBCOMMAND%", Coords.SUBCOMMAND_RENAME));
        }
    }

    @Override
    public List<String> tabComplete(String[] args) {
        List<String> tab = new ArrayList<>();
        switch (args.length) {
            case 1 -> {
                PlayerData pd = TempPlayersData.getInstance().getPlayerDataHashMap().get(this.player.getUniqueId());
                List<SavedLocation> lista = pd.getSavedLocationList();

                for (SavedLocation sl : lista) {
                    tab.add(sl.getName().toLowerCase());
                }
            }
            // The second position gets a fixed placeholder string rather than real suggestions.
            case 2 -> tab.add("newName");
        }

        return tab;
    }

    private void renameLocation(String name, String newName) {
        PlayerData pd = TempPlayersData.getInstance().getPlayerDataHashMap().get(this.player.getUniqueId());
        List<SavedLocation> savedLocationList = pd.getSavedLocationList();

        // Finds the first index whose name matches ignoring case, so "HOME" finds a location
        // stored as "home".
        OptionalInt indexOfOldName = IntStream.range(0, savedLocationList.size()).filter(i -> name.equalsIgnoreCase(savedLocationList.get(i).getName())).findFirst();
        if (indexOfOldName.isEmpty()) {
            this.player.sendMessage(Utilities.lang("err-location-not-found").replace("%LOCATION%", name));
            return;
        }

        // The stored spelling is kept for the confirmation message, since the typed name may
        // differ in case.
        String oldName = savedLocationList.get(indexOfOldName.getAsInt()).getName();

        // The clash check also matches the location being renamed. Renaming "home" to "Home" finds
        // index of "home" itself and is rejected as taken.
        OptionalInt indexOfExistingNewName = IntStream.range(0, savedLocationList.size()).filter(i -> newName.equalsIgnoreCase(savedLocationList.get(i).getName())).findFirst();
        if (indexOfExistingNewName.isPresent()) {
            this.player.sendMessage(Utilities.lang("err-location-name-taken")
                    .replace("%LOCATION%", savedLocationList.get(indexOfExistingNewName.getAsInt()).getName())
                    .replace("%COMMAND%", "/" + Coords.COORDS_COMMAND));
            return;
        }

        // Runs after the existence checks, so a restricted name that also clashes reports the
        // clash instead.
        if (isRestrictedName(newName)) {
            this.player.sendMessage(Utilities.lang("err-location-name-restricted")
                    .replace("%LOCATION%", newName));
            return;
        }

        // The entry is renamed in place, so the list order and the found index stay valid for the
        // confirmation below; the data is then written to file.
        savedLocationList.get(indexOfOldName.getAsInt()).setName(newName);
        FileManager.savePlayerData(this.player, pd);

        String message = Utilities.lang("coords-rename-name-changed").replace("%OLDNAME%", oldName);

        List<Pair<String, TextComponent>> buttons = new ArrayList<>();
        // The false flag builds the private-location form of the component, shown in place of
        // %NEWNAME%.
        buttons.add(new Pair<>("%NEWNAME%", pd.getSavedLocationList().get(indexOfOldName.getAsInt()).toTextComponent(false)));
        this.player.spigot().sendMessage(Utilities.addClickableHoverable(message, buttons));
    }
}
