package me.telnebex.coordsmanager.commands.coords.subcommands;

import java.util.ArrayList;
import java.util.List;

import me.telnebex.coordsmanager.ISubCommand;
import me.telnebex.coordsmanager.SavedLocation;
import me.telnebex.coordsmanager.commands.coords.CCommandCoords;
import me.telnebex.coordsmanager.constants.Coords;
import me.telnebex.coordsmanager.data.FileManager;
import me.telnebex.coordsmanager.data.GlobalData;
import me.telnebex.coordsmanager.data.TempServerData;
import me.telnebex.coordsmanager.records.Pair;
import me.telnebex.coordsmanager.utilities.Utilities;

import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.entity.Player;

/**
 * Global counterpart of Save. It requires coordsmanager.global and, unlike the personal list, has
 * no total or per-world count limit.
 */
public class SaveGlobal extends CCommandCoords implements ISubCommand {

    public SaveGlobal(Player player) {
        this.player = player;
    }

    @Override
    public void execute(String[] args) {
        // The permission is checked first, so players without it never see usage hints.
        if (!player.hasPermission("coordsmanager.global")) {
            player.sendMessage(Utilities.lang("err-no-permission"));
            return;
        }

        // Same forms as the personal save: name only, name x y z, or name x y z world.
        if (args.length == 4 || args.length == 5) {
            if (!args[1].matches("-?\\d+") || !args[2].matches("-?\\d+") || !args[3].matches("-?\\d+")) {
                player.sendMessage(Utilities.lang("err-coords-usage-saveglobal-coordinates-manual-2").replace("%COMMAND%", "/" + Coords.COORDS_COMMAND).replace("%SUBCOMMAND%", Coords.SUBCOMMAND_SAVEGLOBAL));
                return;
            }
            try {
                if (args.length == 4) {
                    saveGlobalLocation(args[0], Integer.parseInt(args[1]), Integer.parseInt(args[2]), Integer.parseInt(args[3]));
                } else {
                    saveGlobalLocation(args[0], Integer.parseInt(args[1]), Integer.parseInt(args[2]), Integer.parseInt(args[3]), args[4]);
                }
            } catch (NumberFormatException e) {
                player.sendMessage(Utilities.lang("err-coords-usage-saveglobal-coordinates-manual-2").replace("%COMMAND%", "/" + Coords.COORDS_COMMAND).replace("%SUBCOMMAND%", Coords.SUBCOMMAND_SAVEGLOBAL));
            }
        } else if (args.length == 1) {
            saveGlobalLocation(args[0]);
        } else {
            player.sendMessage(Utilities.lang("err-coords-usage-saveglobal-coordinates-2").replace("%COMMAND%", "/" + Coords.COORDS_COMMAND).replace("%SUBCOMMAND%", Coords.SUBCOMMAND_SAVEGLOBAL));
        }
    }

    @Override
    public List<String> tabComplete(String[] args) {
        List<String> tab = new ArrayList<>();
        if (!player.hasPermission("coordsmanager.global"))
            return tab;

        switch (args.length) {
            case 1 -> tab.add("name");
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
                    for (World world : Bukkit.getServer().getWorlds()) {
                        tab.add(world.getName().toLowerCase());
                    }
                }
            }
        }
        return tab;
    }

    private void saveGlobalLocation(String name) {
        // Uses the player's floored block coordinates in the current world.
        saveGlobalLocation(name, player.getLocation().getBlockX(), player.getLocation().getBlockY(), player.getLocation().getBlockZ(), player.getWorld().getName());
    }

    private void saveGlobalLocation(String name, int x, int y, int z) {
        saveGlobalLocation(name, x, y, z, player.getWorld().getName());
    }

    /**
     * Checks run in order: restricted name, taken name, world exists. Each failure returns before
     * the shared list is touched.
     */
    private void saveGlobalLocation(String name, int x, int y, int z, String world) {
        GlobalData gd = TempServerData.getInstance().getGlobalData();

        if (isRestrictedName(name)) {
            player.sendMessage(Utilities.lang("err-location-name-restricted").replace("%LOCATION%", name));
            return;
        }

        if (isNameTaken(gd, name)) {
            player.sendMessage(Utilities.lang("err-location-name-taken").replace("%LOCATION%", name).replace("%COMMAND%", "/" + Coords.COORDS_COMMAND));
            return;
        }

        World w = Bukkit.getServer().getWorld(world);
        if (w == null) {
            player.sendMessage(Utilities.lang("err-world-does-not-exist").replace("%WORLD%", world));
            return;
        }

        SavedLocation sl = new SavedLocation(name, w.getName(), x, y, z, SavedLocation.LocationType.GLOBAL);
        gd.getSavedGlobalLocationList().add(sl);
        FileManager.saveGlobalData(gd);

        List<Pair<String, TextComponent>> buttons = new ArrayList<>();
        buttons.add(new Pair<>("%LOCATION%", sl.toTextComponent(true)));
        player.spigot().sendMessage(Utilities.addClickableHoverable(Utilities.lang("coords-save-saved"), buttons));
    }
}
