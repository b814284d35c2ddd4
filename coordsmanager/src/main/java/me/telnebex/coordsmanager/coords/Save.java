/*
 * Saves a new location into the player's own list, either at the player's current block position
 * or at typed coordinates, optionally in a named world. execute sorts the argument shapes and
 * parses the numbers. The three saveLocation overloads fill missing values from the player and all
 * reach the six-argument one. That one enforces the configured limits and name rules, appends the
 * location, saves the player's data and echoes the result as a chat component.
 */
package me.telnebex.coordsmanager.coords;

import me.telnebex.coordsmanager.CCommandCoords;
import me.telnebex.coordsmanager.Configuration;
import me.telnebex.coordsmanager.FileManager;
import me.telnebex.coordsmanager.Language;
import me.telnebex.coordsmanager.PlayerData;
import me.telnebex.coordsmanager.SavedLocation;
import me.telnebex.coordsmanager.constants.Coords;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.entity.Player;

public class Save extends CCommandCoords implements ISubCommand {

    @Override
    public void execute(Player p, String[] args) {
        // Accepted shapes are 'save name' (2), 'save name x y z' (5) and 'save name x y z world'
        // (6); 3, 4 or more than 6 arguments fall to the usage message at the end.
        if (args.length == 5 || args.length == 6) {
            // The pattern allows an optional minus sign then digits, so '-64' passes while '1.5'
            // or '~' fail.
            if (!args[2].matches("-?\\d+") || !args[3].matches("-?\\d+") || !args[4].matches("-?\\d+")) {
                p.sendMessage(Language.getInstance().get("err-coords-usage-save-coordinates-manual-2")
                        .replace("%COMMAND%", "/" + Coords.COORDS_COMMAND)
                        .replace("%SUBCOMMAND%", Coords.SUBCOMMAND_SAVE)
                );
            } else {
                // Digits can still overflow int, e.g. '9999999999' matches the pattern but makes
                // parseInt throw, so the catch repeats the usage message.
                try {
                    if (args.length == 5) {
                        saveLocation(p, args[1], Integer.parseInt(args[2]), Integer.parseInt(args[3]), Integer.parseInt(args[4]));
                    } else {
                        saveLocation(p, args[1], Integer.parseInt(args[2]), Integer.parseInt(args[3]), Integer.parseInt(args[4]), args[5]);
                    }


                } catch (NumberFormatException e) {
                    p.sendMessage(Language.getInstance().get("err-coords-usage-save-coordinates-manual-2")
                            .replace("%COMMAND%", "/" + Coords.COORDS_COMMAND)
                            .replace("%SUBCOMMAND%", Coords.SUBCOMMAND_SAVE)
                    );
                }
            }


        } else if (args.length == 2) {
            saveLocation(p, args[1]);
        } else {
            p.sendMessage(Language.getInstance().get("err-coords-usage-save-coordinates-2")
                    .replace("%COMMAND%", "/" + Coords.COORDS_COMMAND)
                    .replace("%SUBCOMMAND%", Coords.SUBCOMMAND_SAVE)
            );
        }

    }

    private void saveLocation(Player p, String name) {
        // Uses block coordinates of the player's position and the current world's name.
        saveLocation(p, name, p.getLocation().getBlockX(), p.getLocation().getBlockY(), p.getLocation().getBlockZ(), p.getWorld().getName());
    }

    private void saveLocation(Player p, String name, int x, int y, int z) {
        saveLocation(p, name, x, y, z, p.getWorld().getName());
    }

    private void saveLocation(Player p, String name, int x, int y, int z, String world) {
        // Checks run in this order: total limit, restricted name, taken name, existing world,
        // per-world limit. The first failure sends its message and returns without saving, and a
        // configured limit of -1 turns that limit off.
        PlayerData pd = FileManager.getPlayerData(p);

        //Max number of saved locations
        if (Integer.parseInt(Configuration.getInstance().get("coords-max-number-of-saved-locations")) != -1 && pd.getSavedLocationList().size() >= Integer.parseInt(Configuration.getInstance().get("coords-max-number-of-saved-locations"))) {
            p.sendMessage(Language.getInstance().get("err-coords-location-list-full").replace("%NUMBER%", Configuration.getInstance().get("coords-max-number-of-saved-locations")));
            return;
        }

        //checks if the wanted name is restricted
        if (isRestrictedName(name)) {
            p.sendMessage(Language.getInstance().get("err-location-name-restricted").replace("%LOCATION%", name));
            return;
        }

        //checks if the wanted name is already taken
        if (isNameTaken(pd, name)) {
            p.sendMessage(Language.getInstance().get("err-location-name-taken").replace("%LOCATION%", name)
                    .replace("%COMMAND%", "/" + Coords.COORDS_COMMAND)
            );
            return;
        }

        // The server must resolve the world string to a world, but the location is stored with the
        // string as given.
        World w = Bukkit.getServer().getWorld(world);
        if (w == null) {
            p.sendMessage(Language.getInstance().get("err-world-does-not-exist").replace("%WORLD%", world));
            return;
        }

        //Max number of saved locations per world
        int savedInWorld = 0;
        // World names are compared ignoring case. Example: with a per-world limit of 3 and three
        // locations already in that world, savedInWorld is 3 and 3 >= 3, so the save is refused;
        // with two it goes through.
        for (SavedLocation location : pd.getSavedLocationList()) {
            if (w.getName().equalsIgnoreCase(location.getWorld())) {
                savedInWorld++;
            }
        }
        if (Integer.parseInt(Configuration.getInstance().get("coords-max-number-of-saved-locations-per-world")) != -1 && savedInWorld >= Integer.parseInt(Configuration.getInstance().get("coords-max-number-of-saved-locations-per-world"))) {
            p.sendMessage(Language.getInstance().get("err-coords-location-list-full-world").replace("%NUMBER%", Configuration.getInstance().get("coords-max-number-of-saved-locations-per-world")).replace("%WORLD%", w.getName()));
            return;
        }

        SavedLocation sl = new SavedLocation(name, world, x, y, z);

        pd.getSavedLocationList().add(sl);
        FileManager.savePlayerData(p, pd);

        // The language text is cut at %LOCATION% so the location's component can sit between the
        // prefix and the suffix. setColor on the parent gives GOLD to the parts that set no colour
        // of their own.
        String[] split = Language.getInstance().get("coords-save-saved").split("%LOCATION%");
        String prefix = split[0];
        String suffix = split[1];

        TextComponent tc = new TextComponent("");
        tc.setText(prefix);
        tc.addExtra(sl.toTextComponent(false));
        tc.addExtra(suffix);
        tc.setColor(ChatColor.GOLD);
        p.spigot().sendMessage(tc);
    }


}
