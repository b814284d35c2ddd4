/*
 * Shows the player's saved locations from Utilities.getNearLocations in chat, one per line, up to
 * a limit. execute checks the optional count and hands it to printNearLocations. That method fills
 * the language format coords-near-format for each location with a clickable location and a GPS
 * distance part. It then sends a title line followed by one combined component.
 */
package me.telnebex.coordsmanager.commands.coords.subcommands;

import java.util.ArrayList;
import java.util.List;

import me.telnebex.coordsmanager.ISubCommand;
import me.telnebex.coordsmanager.SavedLocation;
import me.telnebex.coordsmanager.commands.coords.CCommandCoords;
import me.telnebex.coordsmanager.constants.Coords;
import me.telnebex.coordsmanager.records.Pair;
import me.telnebex.coordsmanager.utilities.Utilities;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.chat.ComponentSerializer;

import org.bukkit.entity.Player;

public class Near extends CCommandCoords implements ISubCommand {

    public Near(Player player) {
        super.player = player;
    }

    @Override
    public void execute(String[] args) {
        if(args.length == 0) {
            printNearLocations();
        } else if(args.length == 1 && args[0].matches("-?\\d{1,9}") && Integer.parseInt(args[0]) > 0) {
            printNearLocations(Integer.parseInt(args[0]));
        } else {
            player.sendMessage(Utilities.lang("err-coords-usage-near-2").replace("%COMMAND%", "/"+Coords.COORDS_COMMAND).replace("%SUBCOMMAND%", Coords.SUBCOMMAND_NEAR));
        }
    }

    @Override
    public List<String> tabComplete(String[] args) {
        return null;
    }

    private void printNearLocations() {
        // Without an argument, at most five locations are shown.
        printNearLocations(5);
    }

    private void printNearLocations(int max) {
        final List<SavedLocation> locationsFromCurrentWorld = Utilities.getNearLocations(player);
        TextComponent tc = new TextComponent("");
        // The parsed JSON holds only a line break, and this one component object is reused before
        // every entry.
        TextComponent newLine = new TextComponent(ComponentSerializer.parse("{text: \"\n\"}"));

        int iter = 0;
        String message = Utilities.lang("coords-near-format");
        // An empty list sends only the error, and no title is printed.
        if(locationsFromCurrentWorld.isEmpty()) {
            player.sendMessage(Utilities.lang("err-no-near-locations"));
            return;
        }

        for(SavedLocation plw : locationsFromCurrentWorld) {
            List<Pair<String, TextComponent>> buttons = new ArrayList<>();
            // Global entries use the global form of toTextComponent and are then coloured light
            // purple.
            boolean isGlobal = plw.getType().equals(SavedLocation.LocationType.GLOBAL);
            // Only the placeholders that the configured format actually contains are built.
            if(message.contains("%LOCATION%")) {
                final TextComponent clickableTcLocation = plw.toTextComponent(isGlobal);
                if(isGlobal) clickableTcLocation.setColor(ChatColor.LIGHT_PURPLE);
                buttons.add(new Pair<>("%LOCATION%", clickableTcLocation));
            }
            if(message.contains("%GPSDISTANCE%")) buttons.add(new Pair<>("%GPSDISTANCE%", getTextComponentGPS(player, plw)));
            // A newline component goes before each entry, so each location starts on its own line.
            tc.addExtra(newLine);
            tc.addExtra(Utilities.addClickableHoverable(message, buttons));
            // This is a pre-increment. With max 5 and 8 locations, the loop stops after the fifth
            // entry.
            if(++iter == max) break;
        }
        player.sendMessage("\n \n" + Utilities.lang("coords-nearest-title") + "\n");
        // All entries go out as a single chat message, sent after the title.
        player.spigot().sendMessage(tc);
    }

}
