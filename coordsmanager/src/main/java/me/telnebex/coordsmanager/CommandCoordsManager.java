/*
 * Handles the plugin's admin command, where the first argument selects set, reload, teleport or
 * stop. With no argument the sender gets the plugin version, marked when CoordsManager reports it
 * outdated. set flips one of two boolean options in a target player's PlayerData through
 * FileManager. Optional flags suppress the confirmation and clear the target's chat before
 * rerunning the coords command for them. Malformed input generally ends in the same wrong-command
 * message, and tab completion offers only reload, to senders holding that permission.
 */
package me.telnebex.coordsmanager;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class CommandCoordsManager implements CommandExecutor, TabCompleter {

    /**
     * Looked up once when the class loads; it is used for logging and for the version string.
     */
    private final static CoordsManager plugin = JavaPlugin.getPlugin(CoordsManager.class);

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {

        if (args.length > 0) {

            // Subcommands match regardless of case.
            switch (args[0].toLowerCase()) {
                case "set":

                    // set is allowed for the console, for holders of coordsmanager.setothers, or
                    // for a player naming themself in args[1]; otherwise, or with fewer than three
                    // arguments, control reaches the error after this block.
                    if (args.length >= 3 && (!(sender instanceof Player) || sender.hasPermission("coordsmanager.setothers") || sender.getName().equalsIgnoreCase(args[1]))) {

                        // getPlayer returns null when no such player is online, so only online
                        // targets can be changed.
                        Player target = Bukkit.getServer().getPlayer(args[1]);
                        if (target == null) {
                            sender.sendMessage(Language.getInstance().get("err-coordsmanager-set-wrong-command"));
                            return true;
                        }

                        // Every option needs a value argument
                        if (args.length < 4) {
                            sender.sendMessage(Language.getInstance().get("err-coordsmanager-set-wrong-command"));
                            return true;
                        }

                        // Form: set <player> <sll|sgl> <value> [silent] [refresh], each boolean
                        // being true, 1, false or 0 in any case; e.g. set Steve sll 1 1 1 turns
                        // sorting on, sends no confirmation and refreshes Steve's list.
                        boolean silentCommand = false;
                        switch (args[2].toLowerCase()) {
                            case "sll":
                                // The setting is saved before args[4] and args[5] are checked, so
                                // an invalid flag there still leaves the change stored while the
                                // wrong-command message is sent.
                                if (args[3].equalsIgnoreCase("true") || args[3].equalsIgnoreCase("1")) {
                                    PlayerData pd = FileManager.getPlayerData(target);
                                    Objects.requireNonNull(pd).setSortLocationList(true);
                                    FileManager.savePlayerData(target, pd);
                                } else if (args[3].equalsIgnoreCase("false") || args[3].equalsIgnoreCase("0")) {
                                    PlayerData pd = FileManager.getPlayerData(target);
                                    Objects.requireNonNull(pd).setSortLocationList(false);
                                    FileManager.savePlayerData(target, pd);
                                } else {
                                    sender.sendMessage(Language.getInstance().get("err-coordsmanager-set-wrong-command"));
                                    return true;
                                }
                                if (args.length >= 5) {
                                    if (args[4].equalsIgnoreCase("true") || args[4].equalsIgnoreCase("1")) {
                                        silentCommand = true;
                                    } else if (!args[4].equalsIgnoreCase("false") && !args[4].equalsIgnoreCase("0")) {
                                        sender.sendMessage(Language.getInstance().get("err-coordsmanager-set-wrong-command"));
                                        return true;
                                    }
                                }
                                if (args.length >= 6) {
                                    if (args[5].equalsIgnoreCase("true") || args[5].equalsIgnoreCase("1")) {
                                        // Push old chat out of view, then reopen the coords list
                                        target.sendMessage("\n \n \n \n \n \n \n \n \n \n \n \n \n \n \n \n \n \n \n \n \n \n \n \n \n \n \n \n");
                                        // chat makes the target issue the configured coords
                                        // command as if typed; all slashes are stripped from the
                                        // configured value and one is prefixed.
                                        target.chat("/" + Configuration.getInstance().get("coords-command").replace("/", ""));
                                    } else if (!args[5].equalsIgnoreCase("false") && !args[5].equalsIgnoreCase("0")) {
                                        sender.sendMessage(Language.getInstance().get("err-coordsmanager-set-wrong-command"));
                                        return true;
                                    }
                                }
                                if (!silentCommand) {
                                    sender.sendMessage(Language.getInstance().get("coordsmanager-set-success"));
                                }
                                return true;
                            // Same argument handling as sll, applied to the global-locations
                            // setting.
                            case "sgl":
                                if (args[3].equalsIgnoreCase("true") || args[3].equalsIgnoreCase("1")) {
                                    PlayerData pd = FileManager.getPlayerData(target);
                                    Objects.requireNonNull(pd).setShowGlobalLocations(true);
                                    FileManager.savePlayerData(target, pd);
                                } else if (args[3].equalsIgnoreCase("false") || args[3].equalsIgnoreCase("0")) {
                                    PlayerData pd = FileManager.getPlayerData(target);
                                    Objects.requireNonNull(pd).setShowGlobalLocations(false);
                                    FileManager.savePlayerData(target, pd);
                                } else {
                                    sender.sendMessage(Language.getInstance().get("err-coordsmanager-set-wrong-command"));
                                    return true;
                                }
                                if (args.length >= 5) {
                                    if (args[4].equalsIgnoreCase("true") || args[4].equalsIgnoreCase("1")) {
                                        silentCommand = true;
                                    } else if (!args[4].equalsIgnoreCase("false") && !args[4].equalsIgnoreCase("0")) {
                                        sender.sendMessage(Language.getInstance().get("err-coordsmanager-set-wrong-command"));
                                        return true;
                                    }
                                }
                                if (args.length >= 6) {
                                    if (args[5].equalsIgnoreCase("true") || args[5].equalsIgnoreCase("1")) {
                                        target.sendMessage("\n \n \n \n \n \n \n \n \n \n \n \n \n \n \n \n \n \n \n \n \n \n \n \n \n \n \n \n");
                                        target.chat("/" + Configuration.getInstance().get("coords-command").replace("/", ""));
                                    } else if (!args[5].equalsIgnoreCase("false") && !args[5].equalsIgnoreCase("0")) {
                                        sender.sendMessage(Language.getInstance().get("err-coordsmanager-set-wrong-command"));
                                        return true;
                                    }
                                }
                                if (!silentCommand) {
                                    sender.sendMessage(Language.getInstance().get("coordsmanager-set-success"));
                                }
                                return true;
                            default:
                                sender.sendMessage(Language.getInstance().get("err-coordsmanager-set-wrong-command"));
                                return true;
                        }
                    }
                    sender.sendMessage(Language.getInstance().get("err-coordsmanager-set-wrong-command"));
                    return true;

                case "reload":
                    if (sender.hasPermission("coordsmanager.reload")) {
                        // A true result from reload means some changes need a server restart,
                        // which selects the restart message.
                        if (CoordsManager.reload()) {
                            sender.sendMessage(Language.getInstance().get("reload-complete-restart-needed"));
                        } else {
                            sender.sendMessage(Language.getInstance().get("reload-complete"));
                        }
                    } else {
                        sender.sendMessage(Language.getInstance().get("err-no-permission"));
                    }
                    return true;
                case "teleport":

                    // Form: teleport <x> <y> <z> <world>, with exactly five arguments. An unknown
                    // world or a coordinate that is no integer of up to nine digits does nothing
                    // and sends no message.
                    if (args.length == 5) {
                        if (sender instanceof Player) {
                            Player p = (Player) sender;
                            if (p.hasPermission("coordsmanager.teleport")) {
                                World w = Bukkit.getServer().getWorld(args[4]);
                                if (w != null && args[1].matches("-?\\d{1,9}") && args[2].matches("-?\\d{1,9}") && args[3].matches("-?\\d{1,9}")) {
                                    // The nine-digit limit keeps parseInt within int range;
                                    // integer coordinates place the player at the block's corner.
                                    Location loc = new Location(w, Integer.parseInt(args[1]), Integer.parseInt(args[2]), Integer.parseInt(args[3]));
                                    p.teleport(loc);
                                }
                            } else {
                                p.sendMessage(Language.getInstance().get("err-no-permission"));
                            }
                        } else {
                            sender.sendMessage(Language.getInstance().get("err-non-player-used"));
                        }
                        return true;
                    }
                    // Any other argument count breaks out to the wrong-command message.
                    break;
                case "stop":
                    // Only a non-player sender can stop the plugin; a player's stop returns true
                    // without any effect or message.
                    if (!(sender instanceof Player)) {
                        plugin.getLogger().info("stop via command");
                        CoordsManager.stop();
                    }
                    return true;
            }
            // Reached for unknown subcommands and for teleport with the wrong number of arguments.
            sender.sendMessage(Language.getInstance().get("err-coordsmanager-set-wrong-command"));
            return true;
        }

        // No arguments: print the version, with the outdated tag when CoordsManager reports one.
        if (CoordsManager.isOutdated()) {
            sender.sendMessage("CoordsManager " + plugin.getDescription().getVersion() + " (outdated)");
        } else {
            sender.sendMessage("CoordsManager " + plugin.getDescription().getVersion());
        }

        return true;
    }

    public List<String> onTabComplete(CommandSender sender, Command cmd, String label, String[] args) {
        List<String> list = new ArrayList<>();

        // Only the first argument is completed, and set, teleport and stop are never suggested.
        if (args.length == 1) {
            if (sender.hasPermission("coordsmanager.reload")) {
                list.add("reload");
            }
            return list;
        }
        return list;
    }
}
