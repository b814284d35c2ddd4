/*
 * Shows the saved locations in the player's current world, ordered by the int getDistanceBetween
 * gives, smallest first, up to a limit. execute parses an optional positive count, defaulting to
 * 5. printNearLocations gathers own entries and, if the player shows them, global entries for the
 * world, and sorts them. It then fills the language's coords-near-format template once per entry
 * into one chat component.
 */
package me.telnebex.coordsmanager.coords;

import java.util.ArrayList;
import java.util.Comparator;

import me.telnebex.coordsmanager.CCommandCoords;
import me.telnebex.coordsmanager.FileManager;
import me.telnebex.coordsmanager.GlobalData;
import me.telnebex.coordsmanager.Language;
import me.telnebex.coordsmanager.records.Pair;
import me.telnebex.coordsmanager.PlayerData;
import me.telnebex.coordsmanager.SavedLocation;
import me.telnebex.coordsmanager.Utilities;
import me.telnebex.coordsmanager.constants.Coords;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.chat.ComponentSerializer;

import org.bukkit.entity.Player;

public class Near extends CCommandCoords  implements ISubCommand {

    @Override
    public void execute(Player player, String[] args) {
        // The count must be one to nine digits and above zero; the digit limit keeps parseInt
        // within int range, and "0" or "-3" prints usage.
        if (args.length == 1) {
            printNearLocations(player);
        } else if (args.length == 2 && args[1].matches("-?\\d{1,9}") && Integer.parseInt(args[1]) > 0) {
            printNearLocations(player, Integer.parseInt(args[1]));
        } else {
            player.sendMessage(Language.getInstance().get("err-coords-usage-near-2")
                .replace("%COMMAND%", "/" + Coords.COORDS_COMMAND)
                .replace("%SUBCOMMAND%", Coords.SUBCOMMAND_NEAR));
        }
    }

    private void printNearLocations(Player p) {
        printNearLocations(p, 5);
    }

    private void printNearLocations(Player p, int max) {
        PlayerData pd = FileManager.getPlayerData(p);
        GlobalData gd = FileManager.getGlobalData();

        java.util.List<SavedLocation> savedLocationList = pd.getSavedLocationList();
        // Entries named "death" in any case are skipped.
        savedLocationList.removeIf(sl -> sl.getName().equalsIgnoreCase("death"));
        java.util.List<SavedLocation> savedGlobalLocationList = gd.getSavedGlobalLocationList();

        ArrayList<SavedLocation> locationsFromCurrentWorld = new ArrayList<>();
        // Globals are added before own entries, so at equal distances they stay first, since
        // List.sort is stable.
        if (pd.isShowGlobalLocations())
            for (SavedLocation savedLocation : savedGlobalLocationList)
                if (savedLocation.getWorld().equalsIgnoreCase(p.getWorld().getName()))
                    locationsFromCurrentWorld.add(savedLocation);
        for (SavedLocation savedLocation : savedLocationList)
            if (savedLocation.getWorld().equalsIgnoreCase(p.getWorld().getName()))
                locationsFromCurrentWorld.add(savedLocation);
        // An empty world ends with a message before any title is printed.
        if (locationsFromCurrentWorld.isEmpty()) {
            p.sendMessage(Language.getInstance().get("err-no-near-locations"));
            return;
        }

        locationsFromCurrentWorld.sort(Comparator.comparingInt(s -> getDistanceBetween(p, s)));
        TextComponent tc = new TextComponent("");
        // One parsed newline component is reused between entries.
        TextComponent newLine = new TextComponent(ComponentSerializer.parse("{text: \"\n\"}"));
        p.sendMessage("\n \n" + Language.getInstance().get("coords-nearest-title") + "\n \n");
        ChatColor worldColor;
        // Colour is chosen by world name: world_nether red, world_the_end aqua, any other gold;
        // global entries are then recoloured below.
        if (p.getWorld().getName().equalsIgnoreCase("world_nether")) {
            worldColor = ChatColor.RED;
        } else if (p.getWorld().getName().equalsIgnoreCase("world_the_end")) {
            worldColor = ChatColor.AQUA;
        } else {
            worldColor = ChatColor.GOLD;
        }
        int iter = 0;
        String message = Language.getInstance().get("coords-near-format");
        for (SavedLocation plw : locationsFromCurrentWorld) {
            ArrayList<Pair<String, TextComponent>> buttons = new ArrayList<>();
            // Each placeholder is filled only if the template contains it, so a format without
            // %GPSDISTANCE% skips that component.
            if (message.contains("%LOCATION%")) {
                TextComponent clickableTcLocation = plw.toTextComponent(false);
                clickableTcLocation.setColor(worldColor);
                // Global locations are highlighted differently from the player's own ones
                if (!savedLocationList.contains(plw)) clickableTcLocation.setColor(ChatColor.LIGHT_PURPLE);
                buttons.add(new Pair<>("%LOCATION%", clickableTcLocation));
            }
            if (message.contains("%GPSDISTANCE%")) {
                buttons.add(new Pair<>("%GPSDISTANCE%", getTextComponentGPS(p, plw)));
            }

            tc.addExtra(Utilities.addClickableHoverable(
                message,
                    buttons
            ));
            // The limit is checked after the entry is appended and before the newline, so with max
            // 5 and eight entries the fifth line ends the message with no trailing newline.
            if (++iter == max) break;
            // The newline is skipped after the last location in the sorted list.
            if (locationsFromCurrentWorld.get(locationsFromCurrentWorld.size() - 1) != plw) {
                tc.addExtra(newLine);
            }
        }
        p.spigot().sendMessage(tc);
    }
}
