/*
 * Handles the /coordsmanager command and its tab completion. With no arguments it prints the
 * plugin version. Operators then get either an update notice with download buttons or a review and
 * feedback prompt, while other players get the help list. With arguments, player senders are first
 * checked against a small map of subcommand objects (only tutorial). Everything else goes through
 * a switch: set changes per-player display flags, and there are also reload, console-only stop,
 * help and teleport. The player field is overwritten on each call from a player sender and is read
 * by the subcommand objects built in that call.
 */
package me.telnebex.coordsmanager.commands.coordsmanager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

import me.telnebex.coordsmanager.CoordsManager;
import me.telnebex.coordsmanager.ISubCommand;
import me.telnebex.coordsmanager.commands.coordsmanager.subcommands.Tutorial;
import me.telnebex.coordsmanager.config.Configuration;
import me.telnebex.coordsmanager.constants.Coords;
import me.telnebex.coordsmanager.constants.GPS;
import me.telnebex.coordsmanager.constants.SendCoords;
import me.telnebex.coordsmanager.data.FileManager;
import me.telnebex.coordsmanager.data.PlayerData;
import me.telnebex.coordsmanager.data.TempPlayersData;
import me.telnebex.coordsmanager.records.Pair;
import me.telnebex.coordsmanager.utilities.Utilities;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

@SuppressWarnings("unused")
public class CommandCoordsManager implements CommandExecutor, TabCompleter {
    /**
     * Looked up once when the class loads, so the plugin must already be loaded by then. It
     * supplies the version string and the logger.
     */
    protected static final CoordsManager plugin = JavaPlugin.getPlugin(CoordsManager.class);
    /**
     * Holds the player who sent the current command. It is reassigned on every player invocation
     * rather than kept per sender.
     */
    protected Player player;

    @Override
    public boolean onCommand(CommandSender commandSender, Command command, String s, String[] strings) {
        // Console senders get only the version line and a trailing blank line. Player senders also
        // get either the operator notice or help.
        if (strings.length == 0) {
            commandSender.sendMessage("\n| CoordsManager " + plugin.getDescription().getVersion() + (CoordsManager.isOutdated() ? " (outdated)" : ""));
            if (commandSender instanceof Player) {
                player = (Player) commandSender;
                if (player.isOp()) {
                    List<Pair<String, TextComponent>> buttons = new ArrayList<>();
                    String message;
                    // The %VERSION% and %DOWNLOAD% placeholders in this text are swapped for
                    // clickable components by addClickableHoverable, matched by the keys in the
                    // buttons list.
                    if (CoordsManager.isOutdated()) {
                        message = ChatColor.WHITE + "| \n| " + ChatColor.RED + "Your CoordsManager version is outdated! \n" + ChatColor.WHITE + "| " + ChatColor.GRAY
                                + "(" + plugin.getDescription().getVersion() + ChatColor.DARK_GRAY + " -> %VERSION%" + ChatColor.GRAY + ")   %DOWNLOAD%";
                        buttons.add(Utilities.getPairForButtons("%VERSION%", ChatColor.BOLD + CoordsManager.getNewVersion(), new ClickEvent(ClickEvent.Action.OPEN_URL, "https://downloads.example/resources/plugin/"), CoordsManager.verDep.getHoverEvent(HoverEvent.Action.SHOW_TEXT, ChatColor.UNDERLINE + "DOWNLOAD")));
                        buttons.add(Utilities.getPairForButtons("%DOWNLOAD%", ChatColor.UNDERLINE + "DOWNLOAD", new ClickEvent(ClickEvent.Action.OPEN_URL, "https://downloads.example/resources/plugin/"), CoordsManager.verDep.getHoverEvent(HoverEvent.Action.SHOW_TEXT, "https://downloads.example/resources/plugin/")));
                    } else {
                        message = ChatColor.WHITE + "| \n| " + ChatColor.GRAY + "If you enjoy the plugin, please %RATE%!\n" + ChatColor.WHITE + "| " + ChatColor.GRAY + "Found a bug or an idea for improvement? %FEEDBACK%!";
                        buttons.add(Utilities.getPairForButtons("%RATE%", "&6leave a review", new ClickEvent(ClickEvent.Action.OPEN_URL, "https://downloads.example/resources/plugin/rate"), CoordsManager.verDep.getHoverEvent(HoverEvent.Action.SHOW_TEXT, "https://downloads.example/resources/plugin/rate")));
                        buttons.add(Utilities.getPairForButtons("%FEEDBACK%", "&6Share it", new ClickEvent(ClickEvent.Action.OPEN_URL, "https://forum.example/threads/plugin/page-999"), CoordsManager.verDep.getHoverEvent(HoverEvent.Action.SHOW_TEXT, "https://forum.example/threads/plugin/")));
                    }
                    player.spigot().sendMessage(Utilities.addClickableHoverable(message, buttons));
                } else help(player);
            }
            commandSender.sendMessage("\n");
            return true;
        }

        // The subcommand map is rebuilt on every call and keyed in lower case, so "Tutorial" and
        // "TUTORIAL" also match. Only player senders reach it.
        if (commandSender instanceof Player) {
            player = (Player) commandSender;
            HashMap<String, ISubCommand> subCommands = new HashMap<>();
            subCommands.put("tutorial", new Tutorial(player));
            if (subCommands.containsKey(strings[0].toLowerCase())) {
                subCommands.get(strings[0].toLowerCase()).execute(Arrays.copyOfRange(strings, 1, strings.length));
                return true;
            }
        }

        // The default branch is listed first but still only catches unknown names. It prints the
        // error and then the help list.
        switch (strings[0].toLowerCase()) {
            default:
                commandSender.sendMessage("\n" + Utilities.lang("err-coordsmanager-no-such-command"));
                help(commandSender);
                return true;

            case "set":
                // check argument count and that the sender is the console, has the permission or targets themself
                if (strings.length < 4 || (commandSender instanceof Player && !(commandSender.hasPermission("coordsmanager.setothers") || commandSender.getName().equalsIgnoreCase(strings[1])))) {
                    // Falls through to the generic wrong-command message after the switch.
                    break;
                }

                // get player
                Player target;
                // The target must resolve to a player known to the server. Otherwise an error is
                // sent and nothing is changed.
                if ((target = Bukkit.getServer().getPlayer(strings[1])) == null) {
                    commandSender.sendMessage(Utilities.lang("err-coordsmanager-set-wrong-command"));
                    return true;
                }

                // Set by an optional fifth argument. When true, the success message to the sender
                // is suppressed.
                boolean silentCommand = false;
                // Every branch of this inner switch returns, so control never falls out of it into
                // the following case.
                switch (strings[2].toLowerCase()) {
                    default:
                        commandSender.sendMessage(Utilities.lang("err-coordsmanager-set-wrong-command"));
                        return true;

                    // Sets the target's sort-location-list flag. strings[3] accepts true/1 or
                    // false/0, ignoring case; anything else reports an error and changes nothing.
                    // Objects.requireNonNull throws if the target has no data loaded.
                    case "sll":
                        if (strings[3].equalsIgnoreCase("true") || strings[3].equalsIgnoreCase("1")) {
                            PlayerData pd = TempPlayersData.getInstance().getPlayerDataHashMap().get(target.getUniqueId());
                            Objects.requireNonNull(pd).setSortLocationList(true);
                            FileManager.savePlayerData(target, pd);
                        } else if (strings[3].equalsIgnoreCase("false") || strings[3].equalsIgnoreCase("0")) {
                            PlayerData pd = TempPlayersData.getInstance().getPlayerDataHashMap().get(target.getUniqueId());
                            Objects.requireNonNull(pd).setSortLocationList(false);
                            FileManager.savePlayerData(target, pd);
                        } else {
                            commandSender.sendMessage(Utilities.lang("err-coordsmanager-set-wrong-command"));
                            return true;
                        }

                        // By this point the flag is already saved, so a bad fifth or sixth
                        // argument reports an error but does not undo the change.
                        if (strings.length >= 5)
                            if (strings[4].equalsIgnoreCase("true") || strings[4].equalsIgnoreCase("1"))
                                silentCommand = true;
                            else if (!strings[4].equalsIgnoreCase("false") && !strings[4].equalsIgnoreCase("0")) {
                                commandSender.sendMessage(Utilities.lang("err-coordsmanager-set-wrong-command"));
                                return true;
                            }

                        // A true sixth argument pushes the target's old chat out of view with
                        // blank lines and makes the target run the configured coords command.
                        // Slashes are stripped from the configured value and one is put back in
                        // front, so "/coords" and "coords" both become "/coords".
                        if (strings.length >= 6) {
                            if (strings[5].equalsIgnoreCase("true") || strings[5].equalsIgnoreCase("1")) {
                                target.sendMessage("\n \n \n \n \n \n \n \n \n \n \n \n \n \n \n \n \n \n \n \n \n \n \n \n \n \n \n \n");
                                target.chat("/" + Configuration.getInstance().get("coords-command").replace("/", ""));
                            } else if (!strings[5].equalsIgnoreCase("false") && !strings[5].equalsIgnoreCase("0")) {
                                commandSender.sendMessage(Utilities.lang("err-coordsmanager-set-wrong-command"));
                                return true;
                            }
                        }

                        if (!silentCommand)
                            commandSender.sendMessage(Utilities.lang("coordsmanager-set-success"));
                        return true;

                    // Same argument handling as sll, applied to the target's show-global-locations
                    // flag instead.
                    case "sgl":
                        if (strings[3].equalsIgnoreCase("true") || strings[3].equalsIgnoreCase("1")) {
                            PlayerData pd = TempPlayersData.getInstance().getPlayerDataHashMap().get(target.getUniqueId());
                            Objects.requireNonNull(pd).setShowGlobalLocations(true);
                            FileManager.savePlayerData(target, pd);
                        } else if (strings[3].equalsIgnoreCase("false") || strings[3].equalsIgnoreCase("0")) {
                            PlayerData pd = TempPlayersData.getInstance().getPlayerDataHashMap().get(target.getUniqueId());
                            Objects.requireNonNull(pd).setShowGlobalLocations(false);
                            FileManager.savePlayerData(target, pd);
                        } else {
                            commandSender.sendMessage(Utilities.lang("err-coordsmanager-set-wrong-command"));
                            return true;
                        }

                        if (strings.length >= 5)
                            if (strings[4].equalsIgnoreCase("true") || strings[4].equalsIgnoreCase("1"))
                                silentCommand = true;
                            else if (!strings[4].equalsIgnoreCase("false") && !strings[4].equalsIgnoreCase("0")) {
                                commandSender.sendMessage(Utilities.lang("err-coordsmanager-set-wrong-command"));
                                return true;
                            }

                        if (strings.length >= 6) {
                            if (strings[5].equalsIgnoreCase("true") || strings[5].equalsIgnoreCase("1")) {
                                target.sendMessage("\n \n \n \n \n \n \n \n \n \n \n \n \n \n \n \n \n \n \n \n \n \n \n \n \n \n \n \n");
                                target.chat("/" + Configuration.getInstance().get("coords-command").replace("/", ""));
                            } else if (!strings[5].equalsIgnoreCase("false") && !strings[5].equalsIgnoreCase("0")) {
                                commandSender.sendMessage(Utilities.lang("err-coordsmanager-set-wrong-command"));
                                return true;
                            }
                        }

                        if (!silentCommand)
                            commandSender.sendMessage(Utilities.lang("coordsmanager-set-success"));
                        return true;
                }

            case "tutorial":
                // players were already handled above
                commandSender.sendMessage(Utilities.lang("err-non-player-used"));
                return true;

            case "reload":
                // A true result from CoordsManager.reload() selects the message saying a restart
                // is still needed.
                if (commandSender.hasPermission("coordsmanager.reload")) {
                    if (CoordsManager.reload())
                        commandSender.sendMessage(Utilities.lang("reload-complete-restart-needed"));
                    else
                        commandSender.sendMessage(Utilities.lang("reload-complete"));
                } else
                    commandSender.sendMessage(Utilities.lang("err-no-permission"));
                return true;

            case "stop":
                // Only non-player senders such as the console can stop the plugin. A player gets
                // no reply at all.
                if (!(commandSender instanceof Player)) {
                    plugin.getLogger().info("stop via command");
                    CoordsManager.stop();
                }
                return true;

            case "help":
                help(commandSender);
                return true;

            case "teleport":
                // Expects exactly x, y, z and a world name. Any other count breaks out to the
                // generic wrong-command message.
                if (strings.length == 5) {
                    if (commandSender instanceof Player p) {
                        if (p.hasPermission("coordsmanager.teleport")) {
                            World w;
                            // If the world is unknown or a coordinate fails the pattern, nothing
                            // is sent and the player is not moved.
                            if ((w = Bukkit.getServer().getWorld(strings[4])) != null) {
                                // The limit of at most nine digits keeps each value within int
                                // range (999,999,999 is below 2,147,483,647), so parseInt cannot
                                // throw here.
                                if (strings[1].matches("-?\\d{1,9}") && strings[2].matches("-?\\d{1,9}") && strings[3].matches("-?\\d{1,9}")) {
                                    Location loc = new Location(w, Integer.parseInt(strings[1]), Integer.parseInt(strings[2]), Integer.parseInt(strings[3]));
                                    p.teleport(loc);
                                    p.sendMessage(Utilities.lang("teleported"));
                                }
                            }
                        } else {
                            p.sendMessage(Utilities.lang("err-no-permission"));
                        }
                    } else {
                        commandSender.sendMessage(Utilities.lang("err-non-player-used"));
                    }
                    return true;
                }
                break;
        }
        // Reached only through a break: set with too few arguments or without permission, or
        // teleport with the wrong argument count.
        commandSender.sendMessage(Utilities.lang("err-coordsmanager-set-wrong-command"));
        return true;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command cmd, String label, String[] args) {
        // Only the first argument is completed. set, stop and teleport are never suggested, and
        // tutorial is offered only to players for whom isTutorialAvailable holds.
        List<String> list = new ArrayList<>();

        if (args.length == 1) {
            list.add("help");
            if (sender.hasPermission("coordsmanager.reload")) list.add("reload");
            if (sender instanceof Player && isTutorialAvailable(sender)) list.add("tutorial");
        }
        return list;
    }

    /**
     * The tutorial line is always listed. Help lines for the coords, gps and send-coords commands
     * are added only when each feature is switched on in the configuration. The second value of
     * every pair is empty.
     */
    private void help(CommandSender commandSender) {
        Configuration config = Configuration.getInstance();
        List<Pair<String, String>> helpList = new LinkedList<>();
        helpList.add(new Pair<>("&8» &7/coordsmanager tutorial", ""));
        if (config.isTrue("coords")) helpList.add(new Pair<>("&8» &7/" + Coords.COORDS_COMMAND + " " + Coords.SUBCOMMAND_HELP, ""));
        if (config.isTrue("gps")) helpList.add(new Pair<>("&8» &7/" + GPS.GPS_COMMAND + " " + GPS.SUBCOMMAND_HELP, ""));
        if (config.isTrue("send-coords")) helpList.add(new Pair<>("&8» &7/" + SendCoords.SEND_COORDS_COMMAND + " " + SendCoords.SUBCOMMAND_HELP, ""));
        Utilities.printHelp(commandSender, "", helpList);
    }

    /**
     * True when the coords feature is on and either no permission is required or the sender has
     * coordsmanager.coords. For example, coords true and coords-permission-needed false gives true
     * whatever permissions the sender has.
     */
    private boolean isTutorialAvailable(CommandSender sender) {
        Configuration config = Configuration.getInstance();
        return config.isTrue("coords") && (!config.isTrue("coords-permission-needed") || sender.hasPermission("coordsmanager.coords"));
    }
}
