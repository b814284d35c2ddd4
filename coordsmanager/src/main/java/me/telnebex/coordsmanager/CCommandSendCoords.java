/*
 * Lets a player share their block coordinates with another online player as one chat message built
 * from language templates. execute picks the target from the first argument, or from the friend
 * saved in the player's PlayerData when there is no argument. sendCoords fills the template,
 * strips optional sections and attaches a clickable GPS distance. For an overworld sender and a
 * nether target it also sends the nether-equivalent coordinates. Each successful send stores the
 * target's name back into PlayerData, so a later bare command goes to the same player.
 */
package me.telnebex.coordsmanager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import me.telnebex.coordsmanager.constants.SendCoords;
import me.telnebex.coordsmanager.records.Pair;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class CCommandSendCoords extends Command {

    /**
     * Configuration is read here, so the permission and aliases reflect the settings at the time
     * this object is built.
     */
    public CCommandSendCoords() {
        super(SendCoords.SEND_COORDS_COMMAND);
        setDescription("Functionality to share current coordinates between players in the form of a single message.");
        setUsage("/" + SendCoords.SEND_COORDS_COMMAND);
        if (Configuration.getInstance().get("send-coords-permission-needed").equalsIgnoreCase("True")) {
            setPermission("coordsmanager.sendcoords");
        }
        if (Configuration.getInstance().get("send-coords-command-aliases").length() > 0) {
            // Aliases are separated by semicolons and trimmed, e.g. "sc; sendc" becomes [sc,
            // sendc].
            setAliases(Arrays.stream(Configuration.getInstance().get("send-coords-command-aliases").split(";")).map(String::trim).collect(Collectors.toList()));
        }
    }

    @Override
    public boolean execute(CommandSender sender, String label, String[] args) {

        // Only players have a location to send; any other sender gets the help text and a false
        // result.
        Player player;
        if (sender instanceof Player) {
            player = (Player) sender;
        } else {
            help(sender);
            return false;
        }

        // The permission setting is read again on every call rather than relying only on the
        // permission attached in the constructor.
        if (Configuration.getInstance().get("send-coords-permission-needed").equalsIgnoreCase("True") && !player.hasPermission("coordsmanager.sendcoords")) {
            player.sendMessage(Language.getInstance().get("err-no-permission"));
            return true;
        }

        // With no argument the last recipient stored by saveSendCoordsSavedFriend is reused; an
        // empty stored name counts as none saved and shows the usage error.
        if (args.length == 0) {
            PlayerData pd = FileManager.getPlayerData(player);
            String sendCoordsSavedFriend = Objects.requireNonNull(pd).getSendCoordsSavedFriend();
            if (sendCoordsSavedFriend.equals("")) {
                player.sendMessage(Language.getInstance().get("err-sendcoords-usage").replace("%COMMAND%", "/" + SendCoords.SEND_COORDS_COMMAND));
                return false;
            }
            Player target = Bukkit.getServer().getPlayer(sendCoordsSavedFriend);
            // A target the sender cannot see gets the same offline message as a player who is not
            // online.
            if (target != null && player.canSee(target)) {
                sendCoords(player, target);
            } else {
                player.sendMessage(Language.getInstance().get("err-target-is-offline").replace("%TARGET%", sendCoordsSavedFriend));
            }
            return true;
        }

        if (args[0].equalsIgnoreCase("help")) {
            help(sender);
            return true;
        }

        Player target = Bukkit.getServer().getPlayer(args[0]);

        if (target != null && player.canSee(target)) {

            // Sending to yourself is detected by display name, ignoring case; it shows a separate
            // message and does not update the saved friend.
            if (target.getDisplayName().equalsIgnoreCase(player.getDisplayName())) {
                sendCoordsToYourself(player);
                return true;
            }

            sendCoords(player, target);

            return true;
        }

        player.sendMessage(Language.getInstance().get("err-target-is-offline").replace("%TARGET%", args[0]));
        return true;

    }

    /**
     * Completes only the first argument: "help", then the lowercased names of online players the
     * sender can see, excluding the sender.
     */
    public List<String> tabComplete(CommandSender sender, String alias, String[] args) throws IllegalArgumentException {
        final List<String> list = new ArrayList<>();
        if (sender instanceof Player) {
            Player p = (Player) sender;
            if (args.length == 1) {
                list.add("help");
                Player[] players = new Player[Bukkit.getServer().getOnlinePlayers().size()];
                Bukkit.getServer().getOnlinePlayers().toArray(players);
                for (Player player : players) {
                    if (!player.getName().equalsIgnoreCase(p.getName())) {
                        if (p.canSee(player)) {
                            list.add(player.getName().toLowerCase());
                        }
                    }
                }
            }
        }
        return list;
    }

    private void help(CommandSender p) {
        p.sendMessage("\n");
        String command = "/" + SendCoords.SEND_COORDS_COMMAND;
        p.sendMessage(ChatColor.translateAlternateColorCodes('&', "&f [&2?&f]  &8(&fCoordsManager&8): &7HELP: &f" + command));
        p.sendMessage(ChatColor.translateAlternateColorCodes('&', "&f [&2?&f]  &7" + command + " &8» &7" + Language.getInstance().get("help-sendcoords")));
        p.sendMessage(ChatColor.translateAlternateColorCodes('&', "&f [&2?&f]  &7" + command + " &6nick &8» &7" + Language.getInstance().get("help-sendcoords-nick")));
    }

    /**
     * Straight-line distance over block coordinates, truncated to int; e.g. offsets 3, 0, 4 give
     * 5, and offsets 1, 1, 1 give about 1.73, truncated to 1.
     */
    private int distanceBetween(Player p1, Player p2) {
        return (int) Math.sqrt(Math.pow(p1.getLocation().getBlockX() - p2.getLocation().getBlockX(), 2) + Math.pow(p1.getLocation().getBlockY() - p2.getLocation().getBlockY(), 2) + Math.pow(p1.getLocation().getBlockZ() - p2.getLocation().getBlockZ(), 2));
    }

    /**
     * Order matters: coordinates are filled first, then optional {...} sections are removed, then
     * leftover braces are stripped, and only then are the world and GPS placeholders replaced or
     * turned into buttons.
     */
    private void sendCoords(Player sender, Player target) {

        String message = Language.getInstance().get("sendcoords-coords-received")
                .replace("%SENDER%", sender.getDisplayName())
                .replace("%COORDINATES%", "" + Language.getInstance().get("format-coordinates"))
                .replace("%X%", "" + sender.getLocation().getBlockX())
                .replace("%Y%", "" + sender.getLocation().getBlockY())
                .replace("%Z%", "" + sender.getLocation().getBlockZ());

        // Drop the {...} sections that hold a placeholder not shown in this situation
        if (sender.getWorld() == target.getWorld() && target.getWorld().getName().equalsIgnoreCase("world")) {
            // Removes the whole brace section holding the placeholder, e.g. "at 10 64 -5{ in
            // %OPTIONALWORLD%}" becomes "at 10 64 -5"; the next line clears a placeholder that was
            // not inside braces.
            message = message.replaceAll("\\{([^}{]*?%OPTIONALWORLD%.*?)}", "");
            message = message.replace("%OPTIONALWORLD%", "");
        }
        // Because of this removal, getTextComponentGPS is reached only when both players are in
        // the same world.
        if (sender.getWorld() != target.getWorld()) {
            message = message.replaceAll("\\{([^}{]*?%OPTIONALGPSDISTANCE%.*?)}", "");
            message = message.replace("%OPTIONALGPSDISTANCE%", "");
        }

        // Sections that were kept lose only their braces, not their text.
        message = message.replace("{", "")
                .replace("}", "");

        if (message.contains("%OPTIONALWORLD%")) {
            message = worldInserter(sender, message);
        }

        // Each pair maps a placeholder still in the message to the component that
        // Utilities.addClickableHoverable puts in its place.
        ArrayList<Pair<String, TextComponent>> buttons = new ArrayList<>();

        if (message.contains("%OPTIONALGPSDISTANCE%")) {
            buttons.add(new Pair<>("%OPTIONALGPSDISTANCE%", getTextComponentGPS(sender, target)));
        }

        target.spigot().sendMessage(Utilities.addClickableHoverable(message, buttons));
        sender.sendMessage(Language.getInstance().get("sendcoords-coords-sent").replace("%TARGET%", target.getDisplayName()));

        // X and Z are divided by 8 and truncated toward zero, while Y is kept; e.g. x = -17.5
        // gives -2.1875, which is cast to -2.
        if (target.getWorld().getName().equalsIgnoreCase("world_nether") && sender.getWorld().getName().equalsIgnoreCase("world")) {
            SavedLocation netherLocation = new SavedLocation("", "world_nether", (int) (sender.getLocation().getX() / 8), (int) sender.getLocation().getY(), (int) (sender.getLocation().getZ() / 8));
            String messageNether = Language.getInstance().get("sendcoords-coords-received-nether-equivalent")
                    .replace("%NETHERCOORDINATES%", "" + Language.getInstance().get("format-coordinates-nether"))
                    .replace("%X%", "" + netherLocation.getX())
                    .replace("%Y%", "" + netherLocation.getY())
                    .replace("%Z%", "" + netherLocation.getZ());
            target.sendMessage(messageNether);
        }

        // The plain name is stored because it is what execute later passes to getPlayer.
        saveSendCoordsSavedFriend(sender, target.getName());
    }

    private void sendCoordsToYourself(Player player) {

        player.sendMessage(Language.getInstance().get("sendcoords-send-to-yourself")
                .replace("%COORDINATES%", "" + Language.getInstance().get("format-coordinates"))
                .replace("%X%", "" + player.getLocation().getBlockX())
                .replace("%Y%", "" + player.getLocation().getBlockY())
                .replace("%Z%", "" + player.getLocation().getBlockZ())
                .replaceAll("\\{([^}{]*?%OPTIONALWORLD%.*?)}", "")
        );
    }

    /**
     * Loads PlayerData through FileManager, updates it and writes it back; requireNonNull throws
     * if no data comes back for the player.
     */
    private void saveSendCoordsSavedFriend(Player player, String friend) {
        PlayerData pd = FileManager.getPlayerData(player);
        Objects.requireNonNull(pd).setSendCoordsSavedFriend(friend);
        FileManager.savePlayerData(player, pd);
    }

    /**
     * Uses a per-world name from the language file when one exists, keyed by the uppercased world
     * name, e.g. world_nether looks up coords-print-world-ownname_WORLD_NETHER; otherwise the
     * lowercased world name is inserted.
     */
    private String worldInserter(Player p, String message) {
        if (Language.getInstance().getNullable("coords-print-world-ownname_" + p.getWorld().getName().toUpperCase()) != null) {
            message = message.replace("%OPTIONALWORLD%", Language.getInstance().getNullable("coords-print-world-ownname_" + p.getWorld().getName().toUpperCase()));
        } else {
            message = message.replace("%OPTIONALWORLD%", p.getWorld().getName().toLowerCase());
        }
        return message;
    }

    /**
     * The distance text is always set; the click action and hover are added only when both gps and
     * gps-between-players are True.
     */
    private TextComponent getTextComponentGPS(Player p, Player target) {

        TextComponent clickableTcDirect = new TextComponent("");
        clickableTcDirect.setText(Language.getInstance().get("format-gps-distance").replace("%DISTANCE%", "" + distanceBetween(p, target)));

        if (Configuration.getInstance().get("gps").equalsIgnoreCase("True")
                && Configuration.getInstance().get("gps-between-players").equalsIgnoreCase("True")) {
            // Every slash is stripped from the configured command before one is prefixed, so
            // "/gps" and "gps" both yield "/gps <sender display name>".
            clickableTcDirect.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND,
                    "/" + Configuration.getInstance().get("gps-command").replace("/", "") + " " + p.getDisplayName()));
            clickableTcDirect.setHoverEvent(CoordsManager.verDep.getHoverEvent(
                    HoverEvent.Action.SHOW_TEXT, Language.getInstance().get("coords-print-distance-description")));
        }

        return clickableTcDirect;

    }
}
