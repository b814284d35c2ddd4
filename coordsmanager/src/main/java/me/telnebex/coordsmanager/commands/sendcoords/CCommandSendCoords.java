/*
 * Lets a player send their current block coordinates as one chat message to another online player
 * they can see. With no argument, the coordinates go to the last player they sent to. execute
 * checks no-coords mode and permission, then resolves the target. sendCoords fills the language
 * template, drops the braced world or distance sections that do not apply, and attaches a distance
 * component. It then stores the target's name in the sender's PlayerData, which the next bare call
 * reads back. Every setting and text comes from the Configuration and Language singletons.
 */
package me.telnebex.coordsmanager.commands.sendcoords;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import me.telnebex.coordsmanager.CoordsManager;
import me.telnebex.coordsmanager.SavedLocation;
import me.telnebex.coordsmanager.config.Configuration;
import me.telnebex.coordsmanager.data.FileManager;
import me.telnebex.coordsmanager.data.PlayerData;
import me.telnebex.coordsmanager.data.TempPlayersData;
import me.telnebex.coordsmanager.language.Language;
import me.telnebex.coordsmanager.records.Pair;

import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

import static java.lang.Math.pow;
import static java.lang.Math.sqrt;
import static me.telnebex.coordsmanager.constants.SendCoords.SEND_COORDS_COMMAND;
import static me.telnebex.coordsmanager.constants.SendCoords.SUBCOMMAND_HELP;
import static me.telnebex.coordsmanager.utilities.Utilities.addClickableHoverable;
import static me.telnebex.coordsmanager.utilities.Utilities.getOnlinePlayersArray;
import static me.telnebex.coordsmanager.utilities.Utilities.getOnlineVisibleFor;
import static me.telnebex.coordsmanager.utilities.Utilities.lang;
import static me.telnebex.coordsmanager.utilities.Utilities.printHelp;

public class CCommandSendCoords extends Command {

    /**
     * Permission and aliases are read from Configuration only here, so they reflect the config as
     * it was when this command object was built.
     */
    public CCommandSendCoords() {
        super(SEND_COORDS_COMMAND);
        this.setDescription("Functionality to share current coordinates between players in the form of a single message.");
        this.setUsage("/" + SEND_COORDS_COMMAND);
        if (Configuration.getInstance().isTrue("send-coords-permission-needed"))
            this.setPermission("coordsmanager.sendcoords");
        // An empty alias setting keeps the default aliases. Otherwise the value is split on
        // semicolons and each part is trimmed, so " sc ; scoords" gives [sc, scoords].
        if (Configuration.getInstance().get("send-coords-command-aliases").length() > 0) {
            this.setAliases(Arrays.stream(Configuration.getInstance().get("send-coords-command-aliases").split(";")).map(String::trim).collect(Collectors.toList()));
        }
    }

    @Override
    public boolean execute(CommandSender sender, String label, String[] args) {

        // No-coords mode turns the command off for every sender, console included, before any
        // other check.
        if (Configuration.getInstance().isTrue("coordsmanager-no-coords-mode")) {
            sender.sendMessage(lang("err-functionality-disabled"));
            return true;
        }

        // Senders that are not players, such as the console, only get the help text.
        if (sender instanceof Player s) {
            //NO PERMISSION ERROR
            if (Configuration.getInstance().isTrue("send-coords-permission-needed"))
                if (!s.hasPermission("coordsmanager.sendcoords")) {
                    s.sendMessage(lang("err-no-permission"));
                    return true;
                }
            //If sendcoords used for last person
            if (args.length == 0) {
                // requireNonNull assumes TempPlayersData holds an entry for this player; if there
                // is none, a NullPointerException is thrown.
                PlayerData pd = TempPlayersData.getInstance().getPlayerDataHashMap().get(s.getUniqueId());
                String sendCoordsSavedFriend = Objects.requireNonNull(pd).getSendCoordsSavedFriend();
                // An empty saved name means this player has not sent coordinates yet, so the usage
                // hint is shown.
                if (sendCoordsSavedFriend.isEmpty()) {
                    s.sendMessage(lang("err-sendcoords-usage").replace("%COMMAND%", "/" + SEND_COORDS_COMMAND));
                    return true;
                }
                // A null result is reported as offline, using the saved name in the message.
                Player target = getOnlineVisibleFor(s, sendCoordsSavedFriend);
                //Hasn't Joined or is offline
                if (target == null) {
                    s.sendMessage(lang("err-target-is-offline").replace("%TARGET%", sendCoordsSavedFriend));
                    return true;
                } else {
                    //If last person is online
                    sendCoords(s, target);
                }
                return true;
            }
            //HELP
            if (args[0].equalsIgnoreCase(SUBCOMMAND_HELP)) {
                help(sender);
                return true;
            }
            //NO SUCH PLAYER ERROR
            Player target = getOnlineVisibleFor(s, args[0]);
            if (target == null) {
                s.sendMessage(lang("err-target-is-offline").replace("%TARGET%", args[0]));
                return true;
            }
            //SEND COORDS TO YOURSELF (WITH SOMEONE ELSE COMMAND)
            if (target.getName().equalsIgnoreCase(s.getName())) {
                sendCoordsToYourself(s);
                return true;
            }
            //  SENDCOORDS
            sendCoords(s, target);
        } else {
            help(sender);
        }
        return true;
    }

    @Override
    @NotNull
    public List<String> tabComplete(@NotNull CommandSender sender, @NotNull String alias, @NotNull String[] args) throws IllegalArgumentException {
        List<String> list = new ArrayList<>();

        // Only a player's first argument gets suggestions: the help word, then every other visible
        // online player in lower case. All other cases get an empty list.
        if (sender instanceof Player p) {
            if (args.length == 1) {
                list.add(SUBCOMMAND_HELP);
                for (Player player : getOnlinePlayersArray())
                    if (!player.getName().equalsIgnoreCase(p.getName()))
                        if (p.canSee(player))
                            list.add(player.getName().toLowerCase());
            }
        }
        return list;
    }

    private void help(CommandSender p) {
        List<Pair<String, String>> helpList = new LinkedList<>();
        // The empty key is the entry for the bare command, and "&6nick" is the entry for naming a
        // target.
        helpList.add(new Pair<>("", lang("help-sendcoords")));
        helpList.add(new Pair<>("&6nick", lang("help-sendcoords-nick")));
        printHelp(p, SEND_COORDS_COMMAND, helpList);
    }

    /**
     * Euclidean distance between block positions, truncated toward zero. For example, (0,64,0) and
     * (3,64,4) give sqrt(9+0+16)=5, and (1,0,1) and (0,0,0) give 1.41, which becomes 1.
     */
    private int distanceBetween(Player p1, Player p2) {
        return (int) sqrt(pow(p1.getLocation().getBlockX() - p2.getLocation().getBlockX(), 2) + pow(p1.getLocation().getBlockY() - p2.getLocation().getBlockY(), 2) + pow(p1.getLocation().getBlockZ() - p2.getLocation().getBlockZ(), 2));
    }

    private void sendCoords(Player sender, Player target) {
        // %COORDINATES% is expanded into the format template first, so that the %X%, %Y% and %Z%
        // it brings in are filled by the later replaces.
        String message = lang("sendcoords-coords-received")
                .replace("%SENDER%", sender.getName())
                .replace("%COORDINATES%", lang("format-coordinates") + "")
                .replace("%X%", sender.getLocation().getBlockX() + "")
                .replace("%Y%", sender.getLocation().getBlockY() + "")
                .replace("%Z%", sender.getLocation().getBlockZ() + "");

        // When both players are in the same overworld, the world is left out. The regex removes a
        // whole braced section holding the placeholder, such as "{ in %OPTIONALWORLD%}", and the
        // next line removes any bare placeholder.
        if ((sender.getWorld() == target.getWorld()) && (target.getWorld().getEnvironment().equals(World.Environment.NORMAL))) {
            message = message.replaceAll("\\{([^}{]*?%OPTIONALWORLD%.*?)}", "");
            message = message.replace("%OPTIONALWORLD%", "");
        }
        // Distance is offered only when both players are in the same world. Otherwise its braced
        // section and placeholder are removed the same way.
        if (sender.getWorld() != target.getWorld()) {
            message = message.replaceAll("\\{([^}{]*?%OPTIONALGPSDISTANCE%.*?)}", "");
            message = message.replace("%OPTIONALGPSDISTANCE%", "");
        }

        // The sections that were kept lose their braces here. Any other literal brace in the
        // template is dropped as well.
        message = message.replace("{", "").replace("}", "");

        // The world name survives only when the players are in different worlds, or share a world
        // that is not the overworld.
        if (message.contains("%OPTIONALWORLD%")) {
            message = worldInserter(sender, message);
        }

        // The distance placeholder is not replaced as text. It goes to addClickableHoverable
        // together with a component that can be clicked.
        List<Pair<String, TextComponent>> buttons = new ArrayList<>();
        if (message.contains("%OPTIONALGPSDISTANCE%"))
            buttons.add(new Pair<>("%OPTIONALGPSDISTANCE%", getTextComponentGPS(sender, target)));
        target.spigot().sendMessage(addClickableHoverable(message, buttons));

        sender.sendMessage(lang("sendcoords-coords-sent").replace("%TARGET%", target.getName()));

        // The extra line is sent only when the setting is on, the target is in the Nether and the
        // sender is in the overworld. X and Z are the raw doubles divided by 8 and truncated
        // toward zero, and Y is kept. For example, x=-100.5 becomes -12.
        if (Configuration.getInstance().isTrue("send-coords-show-nether-equivalent") && (target.getWorld().getEnvironment().equals(World.Environment.NETHER) && (sender.getWorld().getEnvironment().equals(World.Environment.NORMAL)))) {
            SavedLocation netherLocation = new SavedLocation("", "world_nether", (int) (sender.getLocation().getX() / 8), (int) sender.getLocation().getY(), (int) (sender.getLocation().getZ() / 8));
            String messageNether = lang("sendcoords-coords-received-nether-equivalent")
                    .replace("%NETHERCOORDINATES%", lang("format-coordinates-nether") + "")
                    .replace("%X%", netherLocation.getX() + "")
                    .replace("%Y%", netherLocation.getY() + "")
                    .replace("%Z%", netherLocation.getZ() + "");
            target.sendMessage(messageNether);
        }

        // The target's name is saved after sending, so that a bare call can reuse it.
        saveSendCoordsSavedFriend(sender, target.getName());
    }

    private void sendCoordsToYourself(Player player) {
        // Unlike sendCoords, only the braced world section is stripped here. No world name or
        // distance is inserted.
        player.sendMessage(lang("sendcoords-send-to-yourself")
                .replace("%COORDINATES%", lang("format-coordinates") + "")
                .replace("%X%", player.getLocation().getBlockX() + "")
                .replace("%Y%", player.getLocation().getBlockY() + "")
                .replace("%Z%", player.getLocation().getBlockZ() + "")
                .replaceAll("\\{([^}{]*?%OPTIONALWORLD%.*?)}", "")
        );
    }

    /**
     * The in-memory entry is updated and then written through FileManager on every send.
     */
    private void saveSendCoordsSavedFriend(Player player, String friend) {
        PlayerData pd = TempPlayersData.getInstance().getPlayerDataHashMap().get(player.getUniqueId());
        Objects.requireNonNull(pd).setSendCoordsSavedFriend(friend);
        FileManager.savePlayerData(player, pd);
    }

    private String worldInserter(Player p, String message) {
        // The world name is uppercased to build a language key; for example, "world_nether" looks
        // up "coords-print-world-ownname_WORLD_NETHER". If that key has no value, the lowercased
        // world name is used.
        if (Language.getInstance().getNullable("coords-print-world-ownname_" + p.getWorld().getName().toUpperCase()) != null)
            message = message.replace("%OPTIONALWORLD%", Language.getInstance().getNullable("coords-print-world-ownname_" + p.getWorld().getName().toUpperCase()));
        else
            message = message.replace("%OPTIONALWORLD%", p.getWorld().getName().toLowerCase());
        return message;
    }

    // Distance text; clickable to start GPS towards the sender when enabled
    private TextComponent getTextComponentGPS(Player p, Player target) {
        TextComponent clickableTcDirect = new TextComponent("");
        // The distance text is always shown. Clicking and hovering are added only when both gps
        // settings are true.
        clickableTcDirect.setText(lang("format-gps-distance").replace("%DISTANCE%", distanceBetween(p, target) + ""));
        if (Configuration.getInstance().isTrue("gps") && Configuration.getInstance().isTrue("gps-between-players")) {
            // All slashes are removed from the configured command before one is put in front. So
            // "/gps" and player Steve give "/gps Steve", which makes the target start GPS toward
            // the sender.
            clickableTcDirect.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/" + Configuration.getInstance().get("gps-command").replace("/", "") + " " + p.getName()));
            clickableTcDirect.setHoverEvent(CoordsManager.verDep.getHoverEvent(HoverEvent.Action.SHOW_TEXT, lang("enable-gps")));
        }
        return clickableTcDirect;
    }

}
