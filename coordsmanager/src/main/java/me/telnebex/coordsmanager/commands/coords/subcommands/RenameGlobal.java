/*
 * Renames a server-wide global location for players holding the coordsmanager.global permission.
 * execute checks that permission and then requires exactly two arguments before calling
 * renameGlobalLocation. That method finds the old name case-insensitively, rejects a new name that
 * is already used or restricted, renames the entry in place, saves the global data and confirms
 * with a clickable component. tabComplete applies the same permission check and suggests global
 * location names for the first argument.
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
import me.telnebex.coordsmanager.records.Pair;
import me.telnebex.coordsmanager.utilities.Utilities;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.entity.Player;

/**
 * Rename saved global location
 */
public class RenameGlobal extends CCommandCoords implements ISubCommand {

    public RenameGlobal(Player player) {
        this.player = player;
    }

    @Override
    public void execute(String[] args) {
        // The permission is checked before the argument count, so a player without it never sees
        // the usage message.
        if (!this.player.hasPermission("coordsmanager.global")) {
            this.player.sendMessage(Utilities.lang("err-no-permission"));
            return;
        }

        if (args.length == 2) {
            renameGlobalLocation(args[0], args[1]);
        } else {
            this.player.sendMessage(Utilities.lang("err-coords-usage-renameglobal-2")
                    .replace("%COMMAND%", "/" + Coords.COORDS_COMMAND)
                    .replace("%SUBCOMMAND%", Coords.SUBCOMMAND_RENAMEGLOBAL));
        }
    }

    @Override
    public List<String> tabComplete(String[] args) {
        List<String> tab = new ArrayList<>();
        // Players without the permission get no suggestions at all, so global names stay hidden
        // from them.
        if (!this.player.hasPermission("coordsmanager.global")) return tab;

        switch (args.length) {
            case 1 -> {
                GlobalData gd = TempServerData.getInstance().getGlobalData();
                List<SavedLocation> listaG = gd.getSavedGlobalLocationList();

                for (SavedLocation sl : listaG) {
                    tab.add(sl.getName().toLowerCase());
                }
            }
            case 2 -> tab.add("newName");
        }

        return tab;
    }

    private void renameGlobalLocation(String name, String newName) {
        GlobalData gd = TempServerData.getInstance().getGlobalData();
        List<SavedLocation> savedLocationList = gd.getSavedGlobalLocationList();

        // Matches the first global entry whose name equals the argument ignoring case.
        OptionalInt indexOfOldName = IntStream.range(0, savedLocationList.size()).filter(i -> name.equalsIgnoreCase(savedLocationList.get(i).getName())).findFirst();
        if (indexOfOldName.isPresent()) {

            String oldName = savedLocationList.get(indexOfOldName.getAsInt()).getName();

            // The clash check includes the entry being renamed, so a change only in letter case is
            // reported as taken.
            OptionalInt indexOfExistingNewName = IntStream.range(0, savedLocationList.size()).filter(i -> newName.equalsIgnoreCase(savedLocationList.get(i).getName())).findFirst();
            if (indexOfExistingNewName.isEmpty()) {

                // Checked only after both lookups succeed, so a missing location or a clash is
                // reported first.
                if (isRestrictedName(newName)) {
                    this.player.sendMessage(Utilities.lang("err-location-name-restricted").replace("%LOCATION%", newName));
                    return;
                }

                // Renames the entry inside the shared global list; saveGlobalData then writes that
                // shared state to file.
                gd.getSavedGlobalLocationList().get(indexOfOldName.getAsInt()).setName(newName);
                FileManager.saveGlobalData(gd);

                // The old name is coloured light purple so it matches how global entries appear in
                // the list.
                String message = Utilities.lang("coords-rename-name-changed")
                        .replace("%OLDNAME%", ChatColor.LIGHT_PURPLE + oldName);

                List<Pair<String, TextComponent>> buttons = new ArrayList<>();
                // The true flag builds the global form of the component for %NEWNAME%, at the same
                // index because renaming does not reorder the list.
                buttons.add(new Pair<>("%NEWNAME%", gd.getSavedGlobalLocationList()
                        .get(indexOfOldName.getAsInt()).toTextComponent(true)));
                this.player.spigot().sendMessage(Utilities.addClickableHoverable(message, buttons));
            } else {
                // Reports the existing entry's stored spelling, not the spelling typed by the
                // player.
                this.player.sendMessage(Utilities.lang("err-location-name-taken")
                        .replace("%LOCATION%", savedLocationList
                                .get(indexOfExistingNewName.getAsInt())
                                .getName()).replace("%COMMAND%", "/" + Coords.COORDS_COMMAND));
            }

        } else {
            this.player.sendMessage(Utilities.lang("err-location-not-found").replace("%LOCATION%", name));
        }
    }
}
