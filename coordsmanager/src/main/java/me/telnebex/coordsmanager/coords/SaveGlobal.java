/*
 * Adds a location to the shared global list for players holding coordsmanager.global. It takes the
 * same argument shapes as the personal save: a name alone for the current block position, or a
 * name with x y z and an optional world. The overloads fill missing values from the player and all
 * reach the six-argument saveGlobalLocation. That method checks the name and world, appends to
 * GlobalData, writes it with FileManager.saveGlobalData and echoes the saved location as a chat
 * component.
 */
package me.telnebex.coordsmanager.coords;

import me.telnebex.coordsmanager.CCommandCoords;
import me.telnebex.coordsmanager.FileManager;
import me.telnebex.coordsmanager.GlobalData;
import me.telnebex.coordsmanager.Language;
import me.telnebex.coordsmanager.SavedLocation;
import me.telnebex.coordsmanager.constants.Coords;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.entity.Player;

public class SaveGlobal extends CCommandCoords implements ISubCommand {

    @Override
    public void execute(Player p, String[] args) {

        // Permission is tested before any argument handling, so even a malformed command gets the
        // permission error.
        if (!p.hasPermission("coordsmanager.global")) {
            p.sendMessage(Language.getInstance().get("err-no-permission"));
            return;
        }

        if (args.length == 5 || args.length == 6) {
            // Each coordinate must be an optional '-' followed by digits. A value like
            // '2147483648' passes here but overflows int, and the NumberFormatException catch
            // below turns that into the same usage message.
            if (!args[2].matches("-?\\d+") || !args[3].matches("-?\\d+") || !args[4].matches("-?\\d+")) {
                p.sendMessage(Language.getInstance().get("err-coords-usage-saveglobal-coordinates-manual-2")
                        .replace("%COMMAND%", "/" + Coords.COORDS_COMMAND)
                        .replace("%SUBCOMMAND%", Coords.SUBCOMMAND_SAVEGLOBAL)
                );
            } else {
                try {
                    if (args.length == 5) {
                        saveGlobalLocation(p, args[1], Integer.parseInt(args[2]), Integer.parseInt(args[3]), Integer.parseInt(args[4]));
                    } else {
                        saveGlobalLocation(p, args[1], Integer.parseInt(args[2]), Integer.parseInt(args[3]), Integer.parseInt(args[4]), args[5]);
                    }


                } catch (NumberFormatException e) {
                    p.sendMessage(Language.getInstance().get("err-coords-usage-saveglobal-coordinates-manual-2")
                            .replace("%COMMAND%", "/" + Coords.COORDS_COMMAND)
                            .replace("%SUBCOMMAND%", Coords.SUBCOMMAND_SAVEGLOBAL)
                    );
                }
            }


        } else if (args.length == 2) {
            saveGlobalLocation(p, args[1]);
        } else {
            p.sendMessage(Language.getInstance().get("err-coords-usage-saveglobal-coordinates-2")
                    .replace("%COMMAND%", "/" + Coords.COORDS_COMMAND)
                    .replace("%SUBCOMMAND%", Coords.SUBCOMMAND_SAVEGLOBAL)
            );
        }

    }

    private void saveGlobalLocation(Player p, String name) {
        // Uses the player's block coordinates and current world when only a name is given.
        saveGlobalLocation(p, name, p.getLocation().getBlockX(), p.getLocation().getBlockY(), p.getLocation().getBlockZ(), p.getWorld().getName());
    }

    private void saveGlobalLocation(Player p, String name, int x, int y, int z) {
        saveGlobalLocation(p, name, x, y, z, p.getWorld().getName());
    }

    /**
     * No count limits apply to the global list; only a restricted name, a name already present in
     * GlobalData or an unknown world stops the save.
     */
    private void saveGlobalLocation(Player p, String name, int x, int y, int z, String world) {
        GlobalData gd = FileManager.getGlobalData();

        //checks if the wanted name is restricted
        if (isRestrictedName(name)) {
            p.sendMessage(Language.getInstance().get("err-location-name-restricted").replace("%LOCATION%", name));
            return;
        }

        //checks if the wanted name is already taken
        if (isNameTaken(gd, name)) {
            p.sendMessage(Language.getInstance().get("err-location-name-taken").replace("%LOCATION%", name)
                    .replace("%COMMAND%", "/" + Coords.COORDS_COMMAND)
            );
            return;
        }

        World w = Bukkit.getServer().getWorld(world);
        if (w == null) {
            p.sendMessage(Language.getInstance().get("err-world-does-not-exist").replace("%WORLD%", world));
            return;
        }

        SavedLocation sl = new SavedLocation(name, world, x, y, z);
        gd.getSavedGlobalLocationList().add(sl);

        FileManager.saveGlobalData(gd);

        // Split around %LOCATION% to place the location component between the two text halves;
        // toTextComponent gets true here where the personal save passes false.
        String[] split = Language.getInstance().get("coords-save-saved").split("%LOCATION%");

        String prefix = split[0];
        String suffix = split[1];

        TextComponent tc = new TextComponent("");
        tc.setText(prefix);
        tc.addExtra(sl.toTextComponent(true));
        tc.addExtra(suffix);
        tc.setColor(ChatColor.GOLD);
        p.spigot().sendMessage(tc);
    }

}
