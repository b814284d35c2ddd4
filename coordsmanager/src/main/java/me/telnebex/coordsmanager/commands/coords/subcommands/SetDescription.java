/*
 * Sets the description of one saved location, in either the player's own list or the server-wide
 * list. execute checks the permission and the argument count, then hands the name and the joined
 * text to setDescription. setDescription finds the location, changes it in memory, saves the list
 * it came from, and sends a confirmation. getLocationList is the one place that picks the list, so
 * tab completion, lookup and saving all act on the same data. The permission check runs before
 * anything else in both execute and tabComplete.
 */
package me.telnebex.coordsmanager.commands.coords.subcommands;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;

import me.telnebex.coordsmanager.ISubCommand;
import me.telnebex.coordsmanager.SavedLocation;
import me.telnebex.coordsmanager.commands.coords.CCommandCoords;
import me.telnebex.coordsmanager.constants.Coords;
import me.telnebex.coordsmanager.data.FileManager;
import me.telnebex.coordsmanager.data.TempPlayersData;
import me.telnebex.coordsmanager.data.TempServerData;
import me.telnebex.coordsmanager.records.Pair;
import me.telnebex.coordsmanager.utilities.Utilities;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.entity.Player;

/**
 * Sets the description of a saved location from the words after its name. The global flag selects
 * the server-wide list instead of the player's own.
 */
public class SetDescription extends CCommandCoords implements ISubCommand {
    /**
     * Fixed at construction. It decides the list that is searched, the file that is saved, the
     * usage text and the colour of the not-found name.
     */
    private final boolean global;

    /**
     * The player is stored in the inherited field and is the sender of every message this instance
     * sends.
     */
    public SetDescription(Player player, boolean global) {
        this.player = player;
        this.global = global;
    }

    @Override
    public void execute(String[] args) {
        // This check comes before the argument check, so a player without the permission sees only
        // the permission error and never the usage text.
        if (global && !player.hasPermission("coordsmanager.global")) {
            player.sendMessage(Utilities.lang("err-no-permission"));
            return;
        }

        // The name and at least one word of text.
        if (args.length >= 2) {
            // Everything after the first word becomes the description, joined with single spaces.
            // For example ["home", "my", "base"] gives the name "home" and the description "my
            // base".
            setDescription(args[0], String.join(" ", Arrays.copyOfRange(args, 1, args.length)));
        } else {
            // The usage text names whichever subcommand this instance serves, so the global and
            // personal variants share one message key.
            player.sendMessage(Utilities.lang("err-coords-usage-setdescription-2").replace("%COMMAND%", "/" + Coords.COORDS_COMMAND).replace("%SUBCOMMAND%", global ? Coords.SUBCOMMAND_SETGLOBALDESCRIPTION : Coords.SUBCOMMAND_SETDESCRIPTION));
        }
    }

    @Override
    public List<String> tabComplete(String[] args) {
        // An empty list is returned to players without the permission, so global names are not
        // offered to them.
        List<String> tab = new ArrayList<>();
        if (global && !player.hasPermission("coordsmanager.global"))
            return tab;

        // Only the first two positions get suggestions. The second is the literal hint "text", and
        // later words get nothing because a description is free text.
        switch (args.length) {
            case 1 -> {
                // Names are suggested in lower case. The lookup ignores case, so a suggestion
                // still matches the stored name.
                for (SavedLocation sl : getLocationList())
                    tab.add(sl.getName().toLowerCase());
            }
            case 2 -> tab.add("text");
        }
        return tab;
    }

    private List<SavedLocation> getLocationList() {
        // The personal branch expects the player's data to be loaded already under their UUID. If
        // there is no entry, the chained call throws instead of returning an empty list.
        return global ? TempServerData.getInstance().getGlobalData().getSavedGlobalLocationList() : TempPlayersData.getInstance().getPlayerDataHashMap().get(player.getUniqueId()).getSavedLocationList();
    }

    /**
     * The change is made on the object held in the list, so no entry has to be replaced.
     */
    private void setDescription(String name, String description) {
        // Names match ignoring case and the first match wins.
        Optional<SavedLocation> location = getLocationList().stream().filter(i -> name.equalsIgnoreCase(i.getName())).findFirst();
        // When no location matches, nothing is changed and nothing is saved.
        if (location.isEmpty()) {
            // Only a global name is prefixed with light purple. The personal case prefixes an
            // empty string, which leaves the name as typed.
            player.sendMessage(Utilities.lang("err-location-not-found").replace("%LOCATION%", (global ? ChatColor.LIGHT_PURPLE : "") + name));
            return;
        }

        // The description is set before the save call, so the data that is written already holds
        // the new text.
        location.get().setDescription(description);
        // Only the list that was changed is written: the server data for global locations,
        // otherwise this player's data.
        if (global)
            FileManager.saveGlobalData(TempServerData.getInstance().getGlobalData());
        else
            FileManager.savePlayerData(player, TempPlayersData.getInstance().getPlayerDataHashMap().get(player.getUniqueId()));

        // The location component shows the new description on hover.
        List<Pair<String, TextComponent>> buttons = new ArrayList<>();
        // The placeholder is swapped for a component built from the stored location, so it shows
        // the stored name and not the casing the player typed.
        buttons.add(new Pair<>("%LOCATION%", location.get().toTextComponent(global)));
        player.spigot().sendMessage(Utilities.addClickableHoverable(Utilities.lang("coords-setdescription-set"), buttons));
    }
}
