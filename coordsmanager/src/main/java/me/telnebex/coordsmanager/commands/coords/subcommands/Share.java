/*
 * Sends one of the sender's saved locations to another visible online player as a chat message.
 * execute expects a location name and a target. It sends an unknown target an error, and when the
 * target is the sender it calls printLocation instead. shareLocation finds the location by name,
 * ignoring case, fills a language template whose brace-wrapped optional parts are kept or dropped
 * by world, and sends it to the target. For an overworld location and a target in world_nether it
 * also sends the nether equivalent, then confirms to the sender. tabComplete suggests the sender's
 * location names first, then other players.
 */
package me.telnebex.coordsmanager.commands.coords.subcommands;

import java.util.ArrayList;
import java.util.List;

import me.telnebex.coordsmanager.ISubCommand;
import me.telnebex.coordsmanager.SavedLocation;
import me.telnebex.coordsmanager.commands.coords.CCommandCoords;
import me.telnebex.coordsmanager.constants.Coords;
import me.telnebex.coordsmanager.data.PlayerData;
import me.telnebex.coordsmanager.data.TempPlayersData;
import me.telnebex.coordsmanager.records.Pair;
import me.telnebex.coordsmanager.utilities.Utilities;

import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.entity.Player;

public class Share extends CCommandCoords implements ISubCommand {

    public Share(Player player) {
        this.player = player;
    }

    @Override
    public void execute(String[] args) {
        // args[0] is the location name and args[1] is the target's name.
        if (args.length == 2) {
            Player target = Utilities.getOnlineVisibleFor(player, args[1]);
            if (target == null) {
                player.sendMessage(Utilities.lang("err-target-is-offline").replace("%TARGET%", args[1]));
                return;
            } else if (target.getDisplayName().equalsIgnoreCase(player.getDisplayName())) {
                printLocation(args[0]);
                return;
            }
            shareLocation(target, args[0]);
        } else {
            // Any argument count other than two gets the usage message.
            player.sendMessage(Utilities.lang("err-coords-usage-share-2").replace("%COMMAND%", "/" + Coords.COORDS_COMMAND).replace("%SUBCOMMAND%", Coords.SUBCOMMAND_SHARE));
        }
    }

    @Override
    public List<String> tabComplete(String[] args) {
        List<String> tab = new ArrayList<>();
        switch (args.length) {
            case 1 -> {
                PlayerData pd = TempPlayersData.getInstance().getPlayerDataHashMap().get(player.getUniqueId());
                // Names are lowercased here. shareLocation matches ignoring case, so a chosen
                // suggestion still finds the location.
                for (SavedLocation sl : pd.getSavedLocationList())
                    tab.add(sl.getName().toLowerCase());
            }
            // Every visible online player except the sender.
            case 2 -> {
                for (Player p : Utilities.getOnlinePlayersArray())
                    if (!p.getName().equalsIgnoreCase(player.getName()) && player.canSee(p))
                        tab.add(p.getName().toLowerCase());
            }
        }
        return tab;
    }

    private void shareLocation(Player target, String name) {
        PlayerData pd = TempPlayersData.getInstance().getPlayerDataHashMap().get(player.getUniqueId());

        // The first location whose name matches, ignoring case, is shared, and the method returns
        // right after.
        for (SavedLocation location : pd.getSavedLocationList()) {
            if (location.getName().equalsIgnoreCase(name)) {
                // %COORDINATES% is replaced before %X%, %Y% and %Z% so the placeholders inside the
                // coordinates format get filled.
                String message = Utilities.lang("coords-share-coords-received")
                        .replace("%SENDER%", player.getDisplayName())
                        .replace("%LOCATION%", location.getName())
                        .replace("%COORDINATES%", Utilities.lang("format-coordinates"))
                        .replace("%X%", "" + location.getX())
                        .replace("%Y%", "" + location.getY())
                        .replace("%Z%", "" + location.getZ());

                // Optional parts are wrapped in braces. When the target is in the location's world
                // and that world is "world", the brace group holding %OPTIONALWORLD% is removed.
                if (target.getWorld().getName().equals(location.getWorld()) && location.getWorld().equals("world")) {
                    // The lazy pattern removes only the brace group that holds the placeholder,
                    // with no brace before it inside the group. For example, "{ in
                    // %OPTIONALWORLD%}" is removed whole. The next line clears a placeholder
                    // written outside braces.
                    message = message.replaceAll("\\{([^}{]*?%OPTIONALWORLD%.*?)}", "");
                    message = message.replace("%OPTIONALWORLD%", "");
                }

                // The GPS distance group is dropped when the target stands in another world than
                // the location.
                if (!target.getWorld().getName().equals(location.getWorld())) {
                    message = message.replaceAll("\\{([^}{]*?%OPTIONALGPSDISTANCE%.*?)}", "");
                    message = message.replace("%OPTIONALGPSDISTANCE%", "");
                }

                // Braces of the groups still present are removed but their text is kept, so "{ in
                // %OPTIONALWORLD%}" becomes " in %OPTIONALWORLD%".
                message = message.replace("{", "").replace("}", "");
                if (message.contains("%OPTIONALWORLD%")) {
                    message = worldInserter(location, message);
                }

                List<Pair<String, TextComponent>> buttons = new ArrayList<>();
                if (message.contains("%OPTIONALGPSDISTANCE%")) {
                    // The GPS button is built from a copy with an empty name, using the same world
                    // and coordinates.
                    buttons.add(new Pair<>("%OPTIONALGPSDISTANCE%", getTextComponentGPS(target, new SavedLocation("", location.getWorld(), location.getX(), location.getY(), location.getZ()))));
                }
                target.spigot().sendMessage(Utilities.addClickableHoverable(message, buttons));

                // Overworld locations get a nether equivalent for a target in world_nether. X and
                // Z are divided by 8, truncating toward zero, and Y is unchanged.
                if (target.getWorld().getName().equalsIgnoreCase("world_nether") && location.getWorld().equalsIgnoreCase("world")) {
                    // Integer division truncates, so X = 100 gives 12 and X = -100 gives -12, not
                    // -13.
                    SavedLocation netherLocation = new SavedLocation("", "world_nether", location.getX() / 8, location.getY(), location.getZ() / 8);
                    String messageNether = Utilities.lang("coords-share-coords-received-nether-equivalent")
                            .replace("%NETHERCOORDINATES%", Utilities.lang("format-coordinates-nether"))
                            .replace("%SENDER%", player.getDisplayName())
                            .replace("%X%", "" + netherLocation.getX())
                            .replace("%Y%", "" + netherLocation.getY())
                            .replace("%Z%", "" + netherLocation.getZ());

                    List<Pair<String, TextComponent>> buttonsNether = new ArrayList<>();
                    // The nether message gets a GPS button only when its template contains
                    // %GPSDISTANCE%.
                    if (messageNether.contains("%GPSDISTANCE%")) {
                        buttonsNether.add(new Pair<>("%GPSDISTANCE%", getTextComponentGPS(target, netherLocation)));
                    }
                    target.spigot().sendMessage(Utilities.addClickableHoverable(messageNether, buttonsNether));
                }
                // The confirmation shows the name as typed, which may differ in case from the
                // stored name.
                player.sendMessage(Utilities.lang("coords-share-coords-sent").replace("%LOCATION%", name).replace("%TARGET%", target.getDisplayName()));
                return;
            }
        }
        // Reached only when no saved location matched the name.
        player.sendMessage(Utilities.lang("err-location-not-found").replace("%LOCATION%", name));
    }
}
