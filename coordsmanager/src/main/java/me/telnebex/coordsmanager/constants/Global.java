/*
 * Shared constants: the plugin instance, permission nodes, a numeral pattern, tutorial command
 * hints and a pool of distinct colour-code strings.
 */
package me.telnebex.coordsmanager.constants;

import me.telnebex.coordsmanager.CoordsManager;

import org.bukkit.ChatColor;
import org.bukkit.plugin.java.JavaPlugin;

public class Global {

    /**
     * Looked up once when Global is first initialised, so that lookup needs the plugin class to be
     * already loaded as a plugin.
     */
    public static final CoordsManager plugin = JavaPlugin.getPlugin(CoordsManager.class);

    public static final String PERMISSION_FULL = "coordsmanager.*";

    public static final String PERMISSION_GLOBAL = "coordsmanager.global";
    public static final String PERMISSION_TELEPORT = "coordsmanager.teleport";

    /**
     * Optional leading minus then one or more digits; as a whole-string match "-12" and "7" fit
     * while "1.5" and "+3" do not.
     */
    public static final String REGEX_NUMERAL = "-?\\d+";

    // Command suggested at each tutorial step, "NONE" where there is none
    public static final String[] TUTORIAL_COMMANDS = {
            "NONE",
            "/" + Coords.COORDS_COMMAND + " " + Coords.SUBCOMMAND_SAVE + " name",
            "/" + Coords.COORDS_COMMAND,
            "/" + Coords.COORDS_COMMAND + " %NAME%",
            "/" + GPS.GPS_COMMAND + " %NAME%",
            "NONE",
            "/" + Coords.COORDS_COMMAND + " " + Coords.SUBCOMMAND_BOARD
    };

    /**
     * Fifteen two-code strings, each a red code followed by a different colour code, so every
     * entry is distinct yet renders no visible characters.
     */
    public static final String[] UNIQUE_TEAMNAME = {
            "" + ChatColor.RED + ChatColor.WHITE,
            "" + ChatColor.RED + ChatColor.BLACK,
            "" + ChatColor.RED + ChatColor.RED,
            "" + ChatColor.RED + ChatColor.YELLOW,
            "" + ChatColor.RED + ChatColor.GRAY,
            "" + ChatColor.RED + ChatColor.LIGHT_PURPLE,
            "" + ChatColor.RED + ChatColor.DARK_PURPLE,
            "" + ChatColor.RED + ChatColor.DARK_GRAY,
            "" + ChatColor.RED + ChatColor.DARK_GREEN,
            "" + ChatColor.RED + ChatColor.DARK_AQUA,
            "" + ChatColor.RED + ChatColor.AQUA,
            "" + ChatColor.RED + ChatColor.DARK_RED,
            "" + ChatColor.RED + ChatColor.DARK_BLUE,
            "" + ChatColor.RED + ChatColor.BLUE,
            "" + ChatColor.RED + ChatColor.GOLD
    };

    private Global() {}
}
