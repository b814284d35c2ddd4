/*
 * Prints the player's saved locations grouped by server world, optionally merged with the shared
 * global locations, as clickable chat lines followed by toggle buttons. printSavedLocationList
 * loads both data sets from FileManager and buckets the entries into one StructOfWorldLists per
 * loaded world. It then either reports that nothing is shown or sorts, renders and colours each
 * world line. The player's showGlobalLocations and sortLocationList flags decide what is bucketed
 * and the order inside each bucket, and the buttons at the end run set commands that flip those
 * same flags.
 */
package me.telnebex.coordsmanager.coords;

import java.util.ArrayList;
import java.util.Collections;
import java.util.stream.Collectors;

import me.telnebex.coordsmanager.CCommandCoords;
import me.telnebex.coordsmanager.CoordsManager;
import me.telnebex.coordsmanager.FileManager;
import me.telnebex.coordsmanager.GlobalData;
import me.telnebex.coordsmanager.Language;
import me.telnebex.coordsmanager.records.Pair;
import me.telnebex.coordsmanager.PlayerData;
import me.telnebex.coordsmanager.SavedLocation;
import me.telnebex.coordsmanager.Utilities;
import me.telnebex.coordsmanager.constants.Coords;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.entity.Player;

public class List extends CCommandCoords implements ISubCommand {

    @Override
    public void execute(Player player, String[] args) {
        printSavedLocationList(player);
    }

    private void printSavedLocationList(Player p) {
        PlayerData pd = FileManager.getPlayerData(p);
        GlobalData gd = FileManager.getGlobalData();

        java.util.List<SavedLocation> listOfLocations = pd.getSavedLocationList();
        // Entries named "death", in any case, are left out of the listing.
        listOfLocations.removeIf(sl -> sl.getName().equalsIgnoreCase("death"));
        java.util.List<SavedLocation> listOfGlobalLocations = gd.getSavedGlobalLocationList();

        ArrayList<List.StructOfWorldLists> listOfStructs = new ArrayList<>();
        // Set once any world gets a bucket, so it is true exactly when listOfStructs is non-empty.
        boolean anyLocationShown = false;
        // Only worlds returned by Bukkit.getWorlds() are listed. Locations in any other world are
        // not shown and do not count toward anyLocationShown.
        for (World world : Bukkit.getWorlds()) {
            List.StructOfWorldLists worldLists = new List.StructOfWorldLists();
            worldLists.world = world;
            // When global locations are hidden the field keeps its empty default list, so the
            // emptiness check and rendering loops below still work.
            if (pd.isShowGlobalLocations())
                worldLists.savedGlobalLocations = listOfGlobalLocations.stream().filter(i -> i.getWorld().equalsIgnoreCase(world.getName())).collect(Collectors.toList());
            worldLists.savedLocations = listOfLocations.stream().filter(i -> i.getWorld().equalsIgnoreCase(world.getName())).collect(Collectors.toList());
            // Worlds with nothing to show get no line at all.
            if (!worldLists.savedLocations.isEmpty() || !worldLists.savedGlobalLocations.isEmpty()) {
                anyLocationShown = true;
                listOfStructs.add(worldLists);
            }
        }

        // With no line to show, the player still gets the global toggle, provided any global
        // location exists anywhere, so hidden globals can be switched back on.
        if (!anyLocationShown) {
            p.sendMessage(Language.getInstance().get("err-coords-no-saved-locations")
                .replace("%COMMAND%", "/" + Coords.COORDS_COMMAND));
            if (!listOfGlobalLocations.isEmpty()) {
                final ArrayList<Pair<String, TextComponent>> buttonGlobal = new ArrayList<>();
                final TextComponent clickableTcGlobal = new TextComponent("");
                if (pd.isShowGlobalLocations()) {
                    clickableTcGlobal.setText(Language.getInstance().get("coords-global-button-text-on"));
                    // Each button runs a set command that flips SGL to the opposite of the current
                    // setting, and its text, hover and colour describe the current state.
                    clickableTcGlobal.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/coordsmanager set " + p.getName() + " SGL false true true"));
                    clickableTcGlobal.setHoverEvent(CoordsManager.verDep.getHoverEvent(HoverEvent.Action.SHOW_TEXT, Language.getInstance().get("coords-global-button-description-turn-off")));
                    clickableTcGlobal.setColor(ChatColor.LIGHT_PURPLE);
                } else {
                    clickableTcGlobal.setText(Language.getInstance().get("coords-global-button-text-off"));
                    clickableTcGlobal.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/coordsmanager set " + p.getName() + " SGL true true true"));
                    clickableTcGlobal.setHoverEvent(CoordsManager.verDep.getHoverEvent(HoverEvent.Action.SHOW_TEXT, Language.getInstance().get("coords-global-button-description-turn-on")));
                    clickableTcGlobal.setColor(ChatColor.DARK_GRAY);
                }
                buttonGlobal.add(new Pair<>("%GLOBALBUTTON%", clickableTcGlobal));
                p.spigot().sendMessage(Utilities.addClickableHoverable(Language.getInstance().get("coords-global-button"), buttonGlobal));
            }
            return;
        }

        // Sorting uses SavedLocation's natural ordering and happens only when the player opted in;
        // otherwise the stored order is kept.
        if (pd.isSortLocationList()) {
            for (List.StructOfWorldLists worldLists : listOfStructs) {
                Collections.sort(worldLists.savedLocations);
                Collections.sort(worldLists.savedGlobalLocations);
            }
        }

        p.sendMessage("\n");
        for (List.StructOfWorldLists worldLists : listOfStructs) {
            TextComponent tc = new TextComponent("");
            String worldname = worldLists.world.getName();
            // A language entry keyed by the upper-cased world name, such as
            // coords-print-list-world-ownname_WORLD_NETHER for world_nether, replaces the raw name
            // in the heading.
            if (Language.getInstance().getNullable("coords-print-list-world-ownname_" + worldname.toUpperCase()) != null) {
                worldname = Language.getInstance().getNullable("coords-print-list-world-ownname_" + worldname.toUpperCase());
            }
            tc.setText(Language.getInstance().get("coords-list-world-universal").replace("%WORLD%", worldname) + " ");
            // Global entries render first, passing true to toTextComponent, then own entries with
            // false.
            for (SavedLocation plw : worldLists.savedGlobalLocations) {
                tc.addExtra(plw.toTextComponent(true));
                // A separator follows every entry except one whose name equals, ignoring case,
                // that of the last entry; for globals [Spawn, Shop] this yields "Spawn, Shop".
                if (!worldLists.savedGlobalLocations.get(worldLists.savedGlobalLocations.size() - 1).getName().equalsIgnoreCase(plw.getName())) {
                    tc.addExtra(ChatColor.translateAlternateColorCodes('&', "&7, "));
                }
            }
            // The comma between the two groups is added only when both are non-empty, so a world
            // with just one kind shows no dangling separator.
            if (!worldLists.savedGlobalLocations.isEmpty() && !worldLists.savedLocations.isEmpty()) {
                tc.addExtra(ChatColor.translateAlternateColorCodes('&', "&7, "));
            }
            for (SavedLocation plw : worldLists.savedLocations) {
                tc.addExtra(plw.toTextComponent(false));
                if (!worldLists.savedLocations.get(worldLists.savedLocations.size() - 1).getName().equalsIgnoreCase(plw.getName())) {
                    tc.addExtra(ChatColor.translateAlternateColorCodes('&', "&7, "));
                }
            }
            // The line colour comes from a per-world language key; when it is absent or names no
            // colour, the exception is caught and the line is white.
            try {
                tc.setColor(getColorFromText(Language.getInstance().getNullable("coords-print-list-world-color_" + worldLists.world.getName().toUpperCase())));
            } catch (NullPointerException | IllegalArgumentException e) {
                tc.setColor(ChatColor.WHITE);
            }
            p.spigot().sendMessage(tc);
        }

        // The sort button is always sent, and the global button is appended to the same line only
        // when the global list is non-empty.
        final TextComponent finalButtonTc = new TextComponent("");
        final ArrayList<Pair<String, TextComponent>> buttonSort = new ArrayList<>();
        final TextComponent clickableTcSort = new TextComponent("");
        // The sort button mirrors the global one: its text shows the current order and its click
        // flips SLL.
        if (pd.isSortLocationList()) {
            clickableTcSort.setText(Language.getInstance().get("coords-sort-button-text-bydate"));
            clickableTcSort.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/coordsmanager set " + p.getName() + " SLL false true true"));
            clickableTcSort.setHoverEvent(CoordsManager.verDep.getHoverEvent(HoverEvent.Action.SHOW_TEXT, Language.getInstance().get("coords-button-description-bydate")));
            clickableTcSort.setColor(ChatColor.DARK_GREEN);
        } else {
            clickableTcSort.setText(Language.getInstance().get("coords-sort-button-text-byname"));
            clickableTcSort.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/coordsmanager set " + p.getName() + " SLL true true true"));
            clickableTcSort.setHoverEvent(CoordsManager.verDep.getHoverEvent(HoverEvent.Action.SHOW_TEXT, Language.getInstance().get("coords-button-description-byname")));
            clickableTcSort.setColor(ChatColor.DARK_GRAY);
        }
        buttonSort.add(new Pair<>("%SORTBUTTON%", clickableTcSort));
        finalButtonTc.addExtra(Utilities.addClickableHoverable(Language.getInstance().get("coords-sort-button"), buttonSort));

        // Checked against the whole global list, not the visible buckets, so the toggle appears
        // even while globals are hidden.
        if (!listOfGlobalLocations.isEmpty()) {
            final ArrayList<Pair<String, TextComponent>> buttonGlobal = new ArrayList<>();
            final TextComponent clickableTcGlobal = new TextComponent("");
            if (pd.isShowGlobalLocations()) {
                clickableTcGlobal.setText(Language.getInstance().get("coords-global-button-text-on"));
                clickableTcGlobal.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/coordsmanager set " + p.getName() + " SGL false true true"));
                clickableTcGlobal.setHoverEvent(CoordsManager.verDep.getHoverEvent(HoverEvent.Action.SHOW_TEXT, Language.getInstance().get("coords-global-button-description-turn-off")));
                clickableTcGlobal.setColor(ChatColor.LIGHT_PURPLE);
            } else {
                clickableTcGlobal.setText(Language.getInstance().get("coords-global-button-text-off"));
                clickableTcGlobal.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/coordsmanager set " + p.getName() + " SGL true true true"));
                clickableTcGlobal.setHoverEvent(CoordsManager.verDep.getHoverEvent(HoverEvent.Action.SHOW_TEXT, Language.getInstance().get("coords-global-button-description-turn-on")));
                clickableTcGlobal.setColor(ChatColor.DARK_GRAY);
            }
            buttonGlobal.add(new Pair<>("%GLOBALBUTTON%", clickableTcGlobal));
            finalButtonTc.addExtra(Utilities.addClickableHoverable(Language.getInstance().get("coords-global-button"), buttonGlobal));
        }
        p.spigot().sendMessage(finalButtonTc);

        p.sendMessage(Language.getInstance().get("coords-under-coords-list").replace("%COMMAND%", "/" + Coords.COORDS_COMMAND));
    }

    // Hex/named colour via ChatColor.of, falling back to the enum on older APIs
    private ChatColor getColorFromText(String text) {
        // An unknown name makes either branch throw, and the caller catches that to fall back to
        // white.
        try {
            return ChatColor.of(text);
        } catch (NoSuchMethodError e) {
            return ChatColor.valueOf(text.toUpperCase());
        }
    }

    /**
     * One world's bucket: the world plus the own and global entries that named it, matched by
     * world name ignoring case.
     */
    private static final class StructOfWorldLists {
        public World world;
        public java.util.List<SavedLocation> savedLocations = new ArrayList<>();
        public java.util.List<SavedLocation> savedGlobalLocations = new ArrayList<>();

        public StructOfWorldLists() {
        }
    }
}
