/*
 * Saves a named location for the player, either in their own list or, when the global flag is set,
 * in the server-wide list. execute checks the argument count and that the coordinates are
 * integers, then calls one of three saveLocation overloads. The shorter overloads fill in the
 * player's block position and current world, then call the five-argument form. That form runs its
 * checks in order, adds a SavedLocation to the chosen list, writes that list through FileManager,
 * sends a clickable confirmation and, for personal saves only, advances the tutorial.
 */
package me.telnebex.coordsmanager.commands.coords.subcommands;

import java.util.ArrayList;
import java.util.List;

import me.telnebex.coordsmanager.CoordsManager;
import me.telnebex.coordsmanager.ISubCommand;
import me.telnebex.coordsmanager.SavedLocation;
import me.telnebex.coordsmanager.commands.coords.CCommandCoords;
import me.telnebex.coordsmanager.config.Configuration;
import me.telnebex.coordsmanager.constants.Coords;
import me.telnebex.coordsmanager.data.FileManager;
import me.telnebex.coordsmanager.data.GlobalData;
import me.telnebex.coordsmanager.data.PlayerData;
import me.telnebex.coordsmanager.data.TempPlayersData;
import me.telnebex.coordsmanager.data.TempServerData;
import me.telnebex.coordsmanager.records.Pair;
import me.telnebex.coordsmanager.utilities.Utilities;

import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.entity.Player;

/**
 * Saves a personal location at the player's block position or at given coordinates, optionally in
 * a named world. With the global flag (SaveGlobal) it saves to the server-wide list instead.
 */
public class Save extends CCommandCoords implements ISubCommand {
    /**
     * Fixed at construction. It picks the permission check, the usage message keys, the list
     * written to and whether the limits apply.
     */
    private final boolean global;

    /**
     * Personal saves. Only the protected constructor can turn global on.
     */
    public Save(Player player) {
        this(player, false);
    }

    /**
     * Protected so that SaveGlobal can pass true. The player field belongs to CCommandCoords.
     */
    protected Save(Player player, boolean global) {
        this.player = player;
        this.global = global;
    }

    @Override
    public void execute(String[] args) {
        // Only global saves need a permission; a personal save goes ahead without one.
        if (global && !player.hasPermission("coordsmanager.global")) {
            player.sendMessage(Utilities.lang("err-no-permission"));
            return;
        }

        // Accepted forms: name only (1 arg), name x y z (4), name x y z world (5).
        if (args.length == 4 || args.length == 5) {
            // Each coordinate must be an optional minus sign followed by digits. "-12" passes,
            // while "+5", "1.5" and "~" fail and get the manual-coordinates usage message.
            if (!args[1].matches("-?\\d+") || !args[2].matches("-?\\d+") || !args[3].matches("-?\\d+")) {
                sendUsage("err-coords-usage-save-coordinates-manual-2", "err-coords-usage-saveglobal-coordinates-manual-2");
                return;
            }
            // Digit strings beyond int range, e.g. "3000000000", still make parseInt throw and are
            // answered with the same usage message.
            try {
                // With four arguments the location goes into the player's current world.
                if (args.length == 4) {
                    saveLocation(args[0], Integer.parseInt(args[1]), Integer.parseInt(args[2]), Integer.parseInt(args[3]));
                } else {
                    saveLocation(args[0], Integer.parseInt(args[1]), Integer.parseInt(args[2]), Integer.parseInt(args[3]), args[4]);
                }
            } catch (NumberFormatException e) {
                sendUsage("err-coords-usage-save-coordinates-manual-2", "err-coords-usage-saveglobal-coordinates-manual-2");
            }
        } else if (args.length == 1) {
            // With the name alone, the player's own block position and world are used.
            saveLocation(args[0]);
        } else {
            // Any other count, including 0, 2, 3 or more than 5, gets the plain usage message.
            sendUsage("err-coords-usage-save-coordinates-2", "err-coords-usage-saveglobal-coordinates-2");
        }
    }

    /**
     * The message key is chosen by the global flag. %COMMAND% and %SUBCOMMAND% are filled so one
     * template serves both the personal and the global command.
     */
    private void sendUsage(String key, String globalKey) {
        player.sendMessage(Utilities.lang(global ? globalKey : key).replace("%COMMAND%", "/" + Coords.COORDS_COMMAND).replace("%SUBCOMMAND%", global ? Coords.SUBCOMMAND_SAVEGLOBAL : Coords.SUBCOMMAND_SAVE));
    }

    @Override
    public List<String> tabComplete(String[] args) {
        // An empty list means no suggestions, so a player lacking the global permission sees
        // nothing.
        List<String> tab = new ArrayList<>();
        if (global && !player.hasPermission("coordsmanager.global"))
            return tab;

        // args.length is the position being typed, with args[0] as the name. For example, "home 10
        // " gives length 3 and suggests Y.
        switch (args.length) {
            case 1 -> tab.add("name");
            // X, Y and Z are hints, offered only once the earlier coordinates are integers.
            case 2 -> tab.add("X");
            case 3 -> {
                if (args[1].matches("-?\\d+"))
                    tab.add("Y");
            }
            case 4 -> {
                if (args[1].matches("-?\\d+") && args[2].matches("-?\\d+"))
                    tab.add("Z");
            }
            case 5 -> {
                if (args[1].matches("-?\\d+") && args[2].matches("-?\\d+") && args[3].matches("-?\\d+")) {
                    // World names are offered in lower case.
                    for (World world : Bukkit.getServer().getWorlds()) {
                        tab.add(world.getName().toLowerCase());
                    }
                }
            }
        }
        return tab;
    }

    private void saveLocation(String name) {
        // getBlockX/Y/Z floor the exact position, so x = -0.5 is saved as -1, not 0.
        saveLocation(name, player.getLocation().getBlockX(), player.getLocation().getBlockY(), player.getLocation().getBlockZ(), player.getWorld().getName());
    }

    private void saveLocation(String name, int x, int y, int z) {
        saveLocation(name, x, y, z, player.getWorld().getName());
    }

    /**
     * Checks run in order: total limit, restricted name, taken name, world exists, per-world
     * limit. The first failure returns without saving. For both limits -1 means unlimited. The
     * count is taken before adding, so a limit of 3 with 3 saved refuses the fourth. A global
     * save skips both limits.
     */
    private void saveLocation(String name, int x, int y, int z, String world) {
        // The player's data comes from the in-memory map keyed by UUID. It is read on the global
        // path too, for the per-world count.
        PlayerData pd = TempPlayersData.getInstance().getPlayerDataHashMap().get(player.getUniqueId());
        GlobalData gd = TempServerData.getInstance().getGlobalData();

        // The config value is stored as a string. A value that is not an integer makes parseInt
        // throw here.
        int maxLocations = Integer.parseInt(Configuration.getInstance().get("coords-max-number-of-saved-locations"));
        if (!global && maxLocations != -1 && pd.getSavedLocationList().size() >= maxLocations) {
            player.sendMessage(Utilities.lang("err-coords-location-list-full").replace("%NUMBER%", "" + maxLocations));
            return;
        }

        // The restricted-name check applies to global saves as well.
        if (isRestrictedName(name)) {
            player.sendMessage(Utilities.lang("err-location-name-restricted").replace("%LOCATION%", name));
            return;
        }

        // The name is checked against the global list for a global save, otherwise against the
        // player's own list.
        if (global ? isNameTaken(gd, name) : isNameTaken(pd, name)) {
            player.sendMessage(Utilities.lang("err-location-name-taken").replace("%LOCATION%", name).replace("%COMMAND%", "/" + Coords.COORDS_COMMAND));
            return;
        }

        // The world is looked up by the given name. A null result stops the save before anything
        // is stored.
        World w = Bukkit.getServer().getWorld(world);
        if (w == null) {
            player.sendMessage(Utilities.lang("err-world-does-not-exist").replace("%WORLD%", world));
            return;
        }

        int maxLocationsPerWorld = Integer.parseInt(Configuration.getInstance().get("coords-max-number-of-saved-locations-per-world"));
        // The count covers only the player's personal list and ignores case when matching world
        // names. It is computed for global saves but used only for personal ones.
        long savedInWorld = pd.getSavedLocationList().stream().filter(i -> w.getName().equalsIgnoreCase(i.getWorld())).count();
        if (!global && maxLocationsPerWorld != -1 && savedInWorld >= maxLocationsPerWorld) {
            player.sendMessage(Utilities.lang("err-coords-location-list-full-world").replace("%NUMBER%", "" + maxLocationsPerWorld).replace("%WORLD%", w.getName()));
            return;
        }

        SavedLocation sl;
        if (global) {
            // The stored world name comes from w.getName(), the server's own spelling, not from
            // the typed argument.
            sl = new SavedLocation(name, w.getName(), x, y, z, SavedLocation.LocationType.GLOBAL);
            gd.getSavedGlobalLocationList().add(sl);
            // The whole global data is written after each global save. Personal saves write only
            // this player's data.
            FileManager.saveGlobalData(gd);
        } else {
            sl = new SavedLocation(name, w.getName(), x, y, z);
            pd.getSavedLocationList().add(sl);
            FileManager.savePlayerData(player, pd);
        }

        List<Pair<String, TextComponent>> buttons = new ArrayList<>();
        // The %LOCATION% placeholder in the confirmation becomes the saved location's clickable,
        // hoverable component.
        buttons.add(new Pair<>("%LOCATION%", sl.toTextComponent(global)));
        player.spigot().sendMessage(Utilities.addClickableHoverable(Utilities.lang("coords-save-saved"), buttons));

        // Saving is the tutorial's step 1; the saved name is shown in its later messages.
        if (!global)
            CoordsManager.printNextTutorialMessage(player, 1, name);
    }
}
