/*
 * Sends one of the sender's saved locations to another online player as a formatted chat message.
 * execute resolves the target and calls printLocation when the target is the sender, otherwise
 * shareLocation. shareLocation fills the language template and strips optional sections that do
 * not apply to the target's world. It adds a GPS button where the template asks for one. For a
 * target in world_nether viewing a location in world, it sends a second message with X and Z
 * divided by 8. The sender then gets a confirmation, or a not-found message when no saved name
 * matches.
 */
package me.telnebex.coordsmanager.coords;

import java.util.ArrayList;

import me.telnebex.coordsmanager.CCommandCoords;
import me.telnebex.coordsmanager.FileManager;
import me.telnebex.coordsmanager.Language;
import me.telnebex.coordsmanager.records.Pair;
import me.telnebex.coordsmanager.PlayerData;
import me.telnebex.coordsmanager.SavedLocation;
import me.telnebex.coordsmanager.Utilities;
import me.telnebex.coordsmanager.constants.Coords;

import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class Share extends CCommandCoords implements ISubCommand {
    @Override
    public void execute(Player p, String[] args) {
        if (args.length == 3) {
            Player target = Bukkit.getServer().getPlayer(args[2]);
            // A player the sender cannot see is reported as offline, the same as one not online at
            // all.
            if (target == null || !p.canSee(target)) {
                p.sendMessage(Language.getInstance().get("err-target-is-offline").replace("%TARGET%", args[2]));
                return;
            } else if (target.getDisplayName().equalsIgnoreCase(p.getDisplayName())) {
                printLocation(p, args[1]);
                return;
            }
            shareLocation(p, target, args[1]);
        } else {
            p.sendMessage(Language.getInstance().get("err-coords-usage-share-2")
                    .replace("%COMMAND%", "/" + Coords.COORDS_COMMAND)
                    .replace("%SUBCOMMAND%", Coords.SUBCOMMAND_SHARE)
            );
        }
    }

    private void shareLocation(Player sender, Player target, String name) {
        PlayerData pd = FileManager.getPlayerData(sender);

        for (SavedLocation location : pd.getSavedLocationList()) {
            if (location.getName().equalsIgnoreCase(name)) {
                // %COORDINATES% is replaced by the format text before %X%, %Y% and %Z%, so the
                // placeholders inside that format get filled too; the reverse order would leave
                // them unfilled.
                String message = Language.getInstance().get("coords-share-coords-received")
                        .replace("%SENDER%", sender.getDisplayName())
                        .replace("%LOCATION%", location.getName())
                        .replace("%COORDINATES%", Language.getInstance().get("format-coordinates") + "")
                        .replace("%X%", location.getX() + "")
                        .replace("%Y%", location.getY() + "")
                        .replace("%Z%", location.getZ() + "");

                // Optional sections are written in braces, e.g. 'Home {in %OPTIONALWORLD%} at
                // ...', and the regex removes the whole braced part. The world section is dropped
                // only when target and location are both in the world named world; the GPS section
                // below is dropped whenever the two worlds differ.
                if (target.getWorld().getName().equals(location.getWorld()) && location.getWorld().equals("world")) {
                    message = message.replaceAll("\\{([^}{]*?%OPTIONALWORLD%.*?)}", "");
                    message = message.replace("%OPTIONALWORLD%", "");
                }

                if (!target.getWorld().getName().equals(location.getWorld())) {
                    message = message.replaceAll("\\{([^}{]*?%OPTIONALGPSDISTANCE%.*?)}", "");
                    message = message.replace("%OPTIONALGPSDISTANCE%", "");
                }

                // Braces of surviving sections are removed, keeping their inner text.
                message = message.replace("{", "");
                message = message.replace("}", "");
                if (message.contains("%OPTIONALWORLD%")) {
                    message = worldInserter(location, message);
                }

                ArrayList<Pair<String, TextComponent>> buttons = new ArrayList<>();
                // The list pairs each remaining token with the component to use for it; with no
                // token the list stays empty.
                if (message.contains("%OPTIONALGPSDISTANCE%")) {
                    buttons.add(new Pair<>("%OPTIONALGPSDISTANCE%", getTextComponentGPS(target, location)));
                }
                target.spigot().sendMessage(Utilities.addClickableHoverable(message, buttons));

                if (target.getWorld().getName().equalsIgnoreCase("world_nether") && location.getWorld().equalsIgnoreCase("world")) {
                    // X and Z are divided by 8 and Y is kept, e.g. overworld 800, 64, -160 becomes
                    // 100, 64, -20 in the nether message.
                    SavedLocation netherLocation = new SavedLocation("", "world_nether", location.getX() / 8, location.getY(), location.getZ() / 8);
                    String messageNether = Language.getInstance().get("coords-share-coords-received-nether-equivalent")
                            .replace("%NETHERCOORDINATES%", Language.getInstance().get("format-coordinates-nether") + "")
                            .replace("%SENDER%", sender.getDisplayName())
                            .replace("%X%", netherLocation.getX() + "")
                            .replace("%Y%", netherLocation.getY() + "")
                            .replace("%Z%", netherLocation.getZ() + "");

                    ArrayList<Pair<String, TextComponent>> buttonsNether = new ArrayList<>();
                    if (messageNether.contains("%GPSDISTANCE%")) {
                        buttonsNether.add(new Pair<>("%GPSDISTANCE%", getTextComponentGPS(target, netherLocation)));
                    }
                    target.spigot().sendMessage(Utilities.addClickableHoverable(messageNether, buttonsNether));

                }
                // The confirmation uses the name as the sender typed it, not the stored spelling.
                sender.sendMessage(Language.getInstance().get("coords-share-coords-sent").replace("%LOCATION%", name).replace("%TARGET%", target.getDisplayName()));

                return;
            }
        }
        // Reached only when no saved location matches, since a match returns inside the loop.
        sender.sendMessage(Language.getInstance().get("err-location-not-found").replace("%LOCATION%", name));
    }
}
