/*
 * Sends a player a clickable chat list of their saved coordinates, grouped by world, followed by
 * buttons that switch the sort order and the display of global locations. execute picks either one
 * named world or every loaded world and passes them to printLocationList. That method reads the
 * player's data and the shared global data, builds a WorldsData for each world that has entries,
 * optionally sorts them and prints one line per world, global entries first. When no world has
 * entries it prints an error instead and, if any global location exists, only the global toggle
 * button.
 */
package me.telnebex.coordsmanager.commands.coords.subcommands;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import me.telnebex.coordsmanager.CoordsManager;
import me.telnebex.coordsmanager.ISubCommand;
import me.telnebex.coordsmanager.SavedLocation;
import me.telnebex.coordsmanager.commands.coords.CCommandCoords;
import me.telnebex.coordsmanager.constants.Coords;
import me.telnebex.coordsmanager.data.GlobalData;
import me.telnebex.coordsmanager.data.PlayerData;
import me.telnebex.coordsmanager.data.TempPlayersData;
import me.telnebex.coordsmanager.data.TempServerData;
import me.telnebex.coordsmanager.language.Language;
import me.telnebex.coordsmanager.records.Pair;
import me.telnebex.coordsmanager.utilities.Utilities;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.entity.Player;

/**
 * Print a list of saved coords
 */
public class PrintList extends CCommandCoords implements ISubCommand {

    /**
     * Stores the player in the inherited field that every message and data lookup below uses.
     */
    public PrintList(Player player) {
        this.player = player;
    }

    @Override
    public void execute(String[] args) {
        // Exactly one argument restricts the list to that world; any other count, including none
        // or several, lists every loaded world.
        if (args.length == 1) {
            World world = Bukkit.getWorld(args[0]);
            if (world == null) {
                this.player.sendMessage(Utilities.lang("err-world-not-found").replace("%WORLD%", args[0]));
            } else {
                // oneWorld set to true makes the empty-result message name this world rather than
                // say the player has no locations at all.
                printLocationList(List.of(world), true);
            }
        } else {
            printLocationList(Bukkit.getWorlds(), false);
        }
    }

    @Override
    public List<String> tabComplete(String[] args) {
        List<String> tab = new ArrayList<>();
        // Suggestions are given only for the first argument and are the server's world names in
        // lower case; other positions get an empty list.
        if (args.length == 1) {
            World[] worlds = new World[Bukkit.getServer().getWorlds().size()];
            Bukkit.getServer().getWorlds().toArray(worlds);

            for (World world : worlds) {
                tab.add(world.getName().toLowerCase());
            }
        }

        return tab;
    }

    /**
     * Print all coords that a player saved
     */
    private void printLocationList(List<World> worlds, boolean oneWorld) {

        // get all locations saved by player and all global locations
        PlayerData pd = TempPlayersData.getInstance().getPlayerDataHashMap().get(this.player.getUniqueId());
        GlobalData gd = TempServerData.getInstance().getGlobalData();

        // A copy is filtered, so removing the entries named like the death subcommand constant
        // leaves the player's stored list untouched.
        List<SavedLocation> listOfLocations = new ArrayList<>(pd.getSavedLocationList());
        listOfLocations.removeIf(sl -> sl.getName().equalsIgnoreCase(Coords.SUBCOMMAND_DEATH));

        List<SavedLocation> listOfGlobalLocations = new ArrayList<>(gd.getSavedGlobalLocationList());

        List<WorldsData> worldsData = new ArrayList<>();

        for (World w : worlds) {
            List<SavedLocation> savedLocations = listOfLocations.stream()
                    .filter(i -> i.getWorld().equalsIgnoreCase(w.getName())).collect(Collectors.toList());

            // Starts empty so that, when the player hides global locations, a world is judged only
            // by its private entries.
            List<SavedLocation> savedGlobalLocations = new ArrayList<>();

            if (pd.isShowGlobalLocations()) {
                savedGlobalLocations = listOfGlobalLocations.stream()
                        .filter(i -> i.getWorld().equalsIgnoreCase(w.getName())).collect(Collectors.toList());
            }

            // Worlds with nothing to show get no WorldsData, so an empty worldsData means there is
            // nothing to print for any requested world.
            if (savedLocations.isEmpty() && savedGlobalLocations.isEmpty()) continue;

            worldsData.add(new WorldsData(w, savedLocations, savedGlobalLocations));
        }

        // no saved locations for all worlds, or for one requested world
        if (worldsData.isEmpty()) {

            if (oneWorld) {
                this.player.sendMessage(Utilities.lang("err-world-no-locations")
                        .replace("%WORLD%", worlds.get(0).getName()));
            } else {
                this.player.sendMessage(Utilities.lang("err-coords-no-saved-locations")
                        .replace("%COMMAND%", "/" + Coords.COORDS_COMMAND));
            }

            // Checks the full global list, not the per-world filtered one. A player who hid
            // globals and has no private entries still gets a button to turn them back on.
            if (!listOfGlobalLocations.isEmpty()) {
                List<Pair<String, TextComponent>> buttonGlobal = new ArrayList<>();
                // The click runs a /coordsmanager set command whose first flag is the negation of
                // this value, and the label and hover text follow the same state.
                final boolean showGlobal = pd.isShowGlobalLocations();

                // Global locations button
                buttonGlobal.add(Utilities.getPairForButtons("%GLOBALBUTTON%",
                        showGlobal ? ChatColor.LIGHT_PURPLE + Utilities.lang("coords-global-button-text-on") :
                                ChatColor.DARK_GRAY + Utilities.lang("coords-global-button-text-off"),
                        new ClickEvent(ClickEvent.Action.RUN_COMMAND,
                                "/coordsmanager set " + this.player.getName() + (showGlobal ? " SGL false true true" : " SGL true true true")),
                        CoordsManager.verDep.getHoverEvent(HoverEvent.Action.SHOW_TEXT,
                                Utilities.lang(showGlobal ? "coords-global-button-description-turn-off" :
                                        "coords-global-button-description-turn-on"))));

                this.player.spigot().sendMessage(Utilities.addClickableHoverable(
                        Utilities.lang("coords-global-button"), buttonGlobal));
            }

            // Returning here skips sorting, the per-world lines, the sort button and the tutorial
            // message.
            return;
        }

        // if sorted by name = sort both lists: saved and saved global of each world
        if (pd.isSortLocationList()) {
            // Sorting uses SavedLocation's natural ordering on the WorldsData lists, which are
            // copies made by the stream filters. Without this setting, entries keep the order of
            // the stored lists.
            for (WorldsData worldData : worldsData) {
                Collections.sort(worldData.savedLocations);
                Collections.sort(worldData.savedGlobalLocations);
            }
        }

        // Prints an empty line to separate the list from earlier chat.
        this.player.sendMessage("\n");

        for (WorldsData worldData : worldsData) {
            // print clickable list of saved coords

            TextComponent tc = new TextComponent("");
            String worldname = worldData.world.getName();

            // A language entry keyed by the upper-cased world name replaces the display name. For
            // example, world "world_nether" looks up
            // "coords-print-list-world-ownname_WORLD_NETHER" and keeps the raw name when that key
            // is missing.
            if (Language.getInstance().getNullable("coords-print-list-world-ownname_" + worldname.toUpperCase()) != null) {
                worldname = Language.getInstance().getNullable("coords-print-list-world-ownname_" + worldname.toUpperCase());
            }

            // add to text component saved locations
            tc.setText(Utilities.lang("coords-list-world-universal").replace("%WORLD%", worldname) + " ");

            // Saved Global locations
            for (SavedLocation plw : worldData.savedGlobalLocations) {
                tc.addExtra(plw.toTextComponent(true));
                // A comma follows each entry whose name differs, ignoring case, from the last
                // entry's name. For [A, B, C] this gives "A, B, C" with no trailing comma.
                if (!worldData.savedGlobalLocations.get(worldData.savedGlobalLocations.size() - 1).getName().equalsIgnoreCase(plw.getName()))
                    tc.addExtra(ChatColor.translateAlternateColorCodes('&', "&7, "));
            }

            // Saved Private locations
            if (!worldData.savedGlobalLocations.isEmpty() && !worldData.savedLocations.isEmpty())
                tc.addExtra(ChatColor.translateAlternateColorCodes('&', "&7, "));

            // The preceding check adds one joining comma only when both the global and the private
            // groups are non-empty, so the two groups read as a single list.
            for (SavedLocation plw : worldData.savedLocations) {
                tc.addExtra(plw.toTextComponent(false));
                if (!worldData.savedLocations.get(worldData.savedLocations.size() - 1).getName().equalsIgnoreCase(plw.getName()))
                    tc.addExtra(ChatColor.translateAlternateColorCodes('&', "&7, "));
            }

            // send text component with saved coords
            this.player.spigot().sendMessage(tc);
        }

        // button with options of sorting

        TextComponent finalButtonTc = new TextComponent("");

        List<Pair<String, TextComponent>> buttonSort = new ArrayList<>();
        TextComponent clickableTcSort = new TextComponent("");

        // The button offers the other sort mode. The command's first flag is false when sorting by
        // name is on and true when it is off, and the colour shows the current state.
        if (pd.isSortLocationList()) {
            clickableTcSort.setText(Utilities.lang("coords-sort-button-text-bydate"));
            clickableTcSort.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND,
                    "/coordsmanager set " + this.player.getName() + " SLL false true true"));
            clickableTcSort.setHoverEvent(CoordsManager.verDep.getHoverEvent(
                    HoverEvent.Action.SHOW_TEXT, Utilities.lang("coords-button-description-bydate")));
            clickableTcSort.setColor(ChatColor.DARK_GREEN);
        } else {
            clickableTcSort.setText(Utilities.lang("coords-sort-button-text-byname"));
            clickableTcSort.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND,
                    "/coordsmanager set " + this.player.getName() + " SLL true true true"));
            clickableTcSort.setHoverEvent(CoordsManager.verDep.getHoverEvent(
                    HoverEvent.Action.SHOW_TEXT, Utilities.lang("coords-button-description-byname")));
            clickableTcSort.setColor(ChatColor.DARK_GRAY);
        }

        buttonSort.add(new Pair<>("%SORTBUTTON%", clickableTcSort));
        finalButtonTc.addExtra(Utilities.addClickableHoverable(Utilities.lang("coords-sort-button"), buttonSort));

        // As in the empty case, the global button depends on whether any global location exists on
        // the server, not on what was printed.
        if (!listOfGlobalLocations.isEmpty()) {
            // Global locations button
            List<Pair<String, TextComponent>> buttonGlobal = new ArrayList<>();
            TextComponent clickableTcGlobal = new TextComponent("");

            if (pd.isShowGlobalLocations()) {
                clickableTcGlobal.setText(Utilities.lang("coords-global-button-text-on"));
                clickableTcGlobal.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND,
                        "/coordsmanager set " + this.player.getName() + " SGL false true true"));
                clickableTcGlobal.setHoverEvent(CoordsManager.verDep.getHoverEvent(
                        HoverEvent.Action.SHOW_TEXT, Utilities.lang("coords-global-button-description-turn-off")));
                clickableTcGlobal.setColor(ChatColor.LIGHT_PURPLE);
            } else {
                clickableTcGlobal.setText(Utilities.lang("coords-global-button-text-off"));
                clickableTcGlobal.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND,
                        "/coordsmanager set " + this.player.getName() + " SGL true true true"));
                clickableTcGlobal.setHoverEvent(CoordsManager.verDep.getHoverEvent(
                        HoverEvent.Action.SHOW_TEXT, Utilities.lang("coords-global-button-description-turn-on")));
                clickableTcGlobal.setColor(ChatColor.DARK_GRAY);
            }

            buttonGlobal.add(new Pair<>("%GLOBALBUTTON%", clickableTcGlobal));
            finalButtonTc.addExtra(Utilities.addClickableHoverable(Utilities.lang("coords-global-button"), buttonGlobal));
        }

        // Both buttons share one chat line because each was appended to finalButtonTc.
        this.player.spigot().sendMessage(finalButtonTc);
        this.player.sendMessage(Utilities.lang("coords-under-coords-list")
                .replace("%COMMAND%", "/" + Coords.COORDS_COMMAND));

        // Reached only after a non-empty list, since the empty path returned earlier.
        CoordsManager.printNextTutorialMessage(this.player, 2);
    }

    /**
     * Tries ChatColor.of first. If that method is absent at runtime, the NoSuchMethodError makes
     * it fall back to the enum-style valueOf on the upper-cased text.
     */
    private ChatColor getColorFromText(String text) {
        try {
            return ChatColor.of(text);
        } catch (NoSuchMethodError e) {
            return ChatColor.valueOf(text.toUpperCase());
        }
    }

    /**
     * Pairs a world with its filtered private and global entries. Instances exist only when at
     * least one of the two lists is non-empty.
     */
    private record WorldsData(World world, List<SavedLocation> savedLocations,
                              List<SavedLocation> savedGlobalLocations) {}
}
