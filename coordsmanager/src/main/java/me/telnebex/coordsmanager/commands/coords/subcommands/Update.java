/*
 * Moves an existing saved location to new coordinates, either in the player's own list or, when
 * global is set, in the server-wide list. execute checks the permission and argument shape, then
 * calls one of three updateLocation overloads. Each overload fills in missing values from the
 * player's current position or world and hands off to the five-argument version. That version
 * finds the entry by name, replaces its location, writes the whole affected data set to file and
 * sends a chat line with a clickable location. tabComplete offers location names, then axis hints,
 * then world names, following the same argument positions.
 */
package me.telnebex.coordsmanager.commands.coords.subcommands;

import java.util.ArrayList;
import java.util.List;
import java.util.OptionalInt;
import java.util.stream.IntStream;

import me.telnebex.coordsmanager.ISubCommand;
import me.telnebex.coordsmanager.SavedLocation;
import me.telnebex.coordsmanager.commands.coords.CCommandCoords;
import me.telnebex.coordsmanager.config.Configuration;
import me.telnebex.coordsmanager.constants.Coords;
import me.telnebex.coordsmanager.data.FileManager;
import me.telnebex.coordsmanager.data.TempPlayersData;
import me.telnebex.coordsmanager.data.TempServerData;
import me.telnebex.coordsmanager.records.Pair;
import me.telnebex.coordsmanager.utilities.Utilities;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Player;

@SuppressWarnings("unused")
public class Update extends CCommandCoords implements ISubCommand {
    /**
     * Chooses between the server-wide list (which needs the coordsmanager.global permission) and
     * the player's own list. It also picks which subcommand name appears in usage messages.
     */
    private final boolean global;

    public Update(Player player, boolean global) {
        this.player = player;
        this.global = global;
    }

    @Override
    public void execute(String[] args) {
        // The permission is checked before any parsing, so a player without it gets only this
        // message whatever arguments were typed.
        if (global && !player.hasPermission("coordsmanager.global")) {
            player.sendMessage(Utilities.lang("err-no-permission"));
            return;
        }

        // args[0] is always the location name. With 4 arguments the coordinates are used in the
        // player's current world, and with 5 the last argument names the world.
        if (args.length == 4 || args.length == 5) {
            // The pattern accepts an optional minus sign and digits only, so "1.5" or "~" fail
            // here. Numbers too large for an int still pass and are handled by the catch below.
            if (!(args[1].matches("-?\\d+") && args[2].matches("-?\\d+") && args[3].matches("-?\\d+"))) {
                player.sendMessage(Utilities.lang("err-coords-usage-update-coordinates-manual").replace("%COMMAND%", "/" + Coords.COORDS_COMMAND).replace("%SUBCOMMAND%", global ? Coords.SUBCOMMAND_UPDATEGLOBAL : Coords.SUBCOMMAND_UPDATE));
                return;
            }
            // This mode blocks only manually typed coordinates; the one-argument form further down
            // is not checked against it.
            if (Configuration.getInstance().isTrue("coordsmanager-no-coords-mode")) {
                player.sendMessage(Utilities.lang("err-functionality-disabled"));
                return;
            }
            try {
                if (args.length == 4) {
                    updateLocation(args[0], Integer.parseInt(args[1]), Integer.parseInt(args[2]), Integer.parseInt(args[3]));
                } else {
                    updateLocation(args[0], Integer.parseInt(args[1]), Integer.parseInt(args[2]), Integer.parseInt(args[3]), args[4]);
                }
            } catch (NumberFormatException e) {
                player.sendMessage(Utilities.lang("err-coords-usage-update-coordinates-manual").replace("%COMMAND%", "/" + Coords.COORDS_COMMAND).replace("%SUBCOMMAND%", global ? Coords.SUBCOMMAND_UPDATEGLOBAL : Coords.SUBCOMMAND_UPDATE));
            }
        } else if (args.length == 1) {
            // With only a name, the entry is moved to the block the player is standing on.
            updateLocation(args[0]);
        } else {
            player.sendMessage(Utilities.lang("err-coords-usage-update-coordinates").replace("%COMMAND%", "/" + Coords.COORDS_COMMAND).replace("%SUBCOMMAND%", global ? Coords.SUBCOMMAND_UPDATEGLOBAL : Coords.SUBCOMMAND_UPDATE));
        }
    }

    @Override
    public List<String> tabComplete(String[] args) {
        List<String> tab = new ArrayList<>();
        if (global && !player.hasPermission("coordsmanager.global"))
            return tab;

        // args.length is the position currently being typed. Each axis hint appears only when the
        // earlier coordinates are already whole numbers.
        switch (args.length) {
            case 1 -> {
                // Relies on the player's data already being loaded into the map under their UUID.
                List<SavedLocation> lista = global ? TempServerData.getInstance().getGlobalData().getSavedGlobalLocationList() : TempPlayersData.getInstance().getPlayerDataHashMap().get(player.getUniqueId()).getSavedLocationList();
                for (SavedLocation sl : lista)
                    tab.add(sl.getName().toLowerCase());
            }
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
                    World[] worlds = new World[Bukkit.getServer().getWorlds().size()];
                    Bukkit.getServer().getWorlds().toArray(worlds);
                    for (World world : worlds) {
                        tab.add(world.getName().toLowerCase());
                    }
                }
            }
        }

        return tab;
    }

    private void updateLocation(String name) {
        // getBlockX/Y/Z round down to whole block coordinates, so a player at x = -3.7 stores -4.
        updateLocation(name, player.getLocation().getBlockX(), player.getLocation().getBlockY(), player.getLocation().getBlockZ(), player.getWorld().getName());
    }

    private void updateLocation(String name, int x, int y, int z) {
        updateLocation(name, x, y, z, player.getWorld().getName());
    }

    private void updateLocation(String name, int x, int y, int z, String world) {
        // The world is resolved first, so an unknown world name leaves all data unchanged.
        World w = Bukkit.getWorld(world);
        if (w == null) {
            player.sendMessage(Utilities.lang("err-world-does-not-exist").replace("%WORLD%", world));
            return;
        }
        List<SavedLocation> savedLocationList = global ? TempServerData.getInstance().getGlobalData().getSavedGlobalLocationList() : TempPlayersData.getInstance().getPlayerDataHashMap().get(player.getUniqueId()).getSavedLocationList();
        // Matching ignores case and takes the first match. With two entries named "Base" and
        // "base", only the earlier one is updated.
        OptionalInt indexOfLocation = IntStream.range(0, savedLocationList.size()).filter(i -> name.equalsIgnoreCase(savedLocationList.get(i).getName())).findFirst();
        if (indexOfLocation.isEmpty()) {
            player.sendMessage(Utilities.lang("err-location-not-found").replace("%LOCATION%", (global ? ChatColor.LIGHT_PURPLE : "") + name));
            return;
        }
        SavedLocation savedLocation = savedLocationList.get(indexOfLocation.getAsInt());
        // The entry object in the shared in-memory list is changed in place. The whole global or
        // player data set is then saved so the file matches memory.
        savedLocation.setLocation(new Location(w, x, y, z));
        if (global)
            FileManager.saveGlobalData(TempServerData.getInstance().getGlobalData());
        else
            FileManager.savePlayerData(player, TempPlayersData.getInstance().getPlayerDataHashMap().get(player.getUniqueId()));


        // The %LOCATION% placeholder in the language text is replaced by the location's clickable,
        // hoverable component.
        String message = Utilities.lang("coords-update-updated");
        List<Pair<String, TextComponent>> buttons = new ArrayList<>();
        buttons.add(new Pair<>("%LOCATION%", savedLocation.toTextComponent(global)));
        player.spigot().sendMessage(Utilities.addClickableHoverable(message, buttons));
    }
}
