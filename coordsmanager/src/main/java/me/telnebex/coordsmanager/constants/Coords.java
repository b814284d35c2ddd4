/*
 * Turns configured text into the plugin's command vocabulary. It reads the base command name and
 * twenty-four subcommand names through the Configuration singleton when the class first
 * initializes, and normalizes each one. RESTRICTED_NAMES then gathers the subcommand names into
 * one array. Static fields initialize top to bottom, so each name is read exactly once, and every
 * later use sees those first values. If get returns null for any key, the chained call on it
 * throws, and the whole class fails to initialize.
 */
package me.telnebex.coordsmanager.constants;

import me.telnebex.coordsmanager.config.Configuration;

/**
 * Holds only static state. The first read of any constant runs every initializer below, so every
 * configuration key is read at that moment.
 */
public class Coords {

    /**
     * The command name loses every slash and is lowercased, so "/Coords" becomes "coords".
     */
    public static final String COORDS_COMMAND = Configuration.getInstance().get("coords-command").replace("/", "").toLowerCase();
    /**
     * Unlike the names around it, this permission node is a fixed string and is never read from
     * configuration.
     */
    public static final String PERMISSION_COORDS = "coordsmanager.coords";

    /**
     * Subcommand names are only lowercased, not stripped of slashes. All of them are read once
     * when this class loads, so a config reload does not change them.
     */
    public static final String SUBCOMMAND_HELP = Configuration.getInstance().get("coords-subcommand-help").toLowerCase();
    public static final String SUBCOMMAND_LIST = Configuration.getInstance().get("coords-subcommand-list").toLowerCase();
    /**
     * For example, if coords-subcommand-save is set to "Save", this constant is "save", and the
     * tutorial step built from it reads "/coords save name" when the base command is "coords".
     */
    public static final String SUBCOMMAND_SAVE = Configuration.getInstance().get("coords-subcommand-save").toLowerCase();
    public static final String SUBCOMMAND_SHARE = Configuration.getInstance().get("coords-subcommand-share").toLowerCase();
    public static final String SUBCOMMAND_DELETE = Configuration.getInstance().get("coords-subcommand-delete").toLowerCase();
    public static final String SUBCOMMAND_RENAME = Configuration.getInstance().get("coords-subcommand-rename").toLowerCase();
    public static final String SUBCOMMAND_NEAR = Configuration.getInstance().get("coords-subcommand-near").toLowerCase();
    public static final String SUBCOMMAND_OPTIONS = Configuration.getInstance().get("coords-subcommand-options").toLowerCase();
    public static final String SUBCOMMAND_OFF = Configuration.getInstance().get("coords-subcommand-off").toLowerCase();
    public static final String SUBCOMMAND_ON = Configuration.getInstance().get("coords-subcommand-on").toLowerCase();
    /**
     * This key and coords-subcommand-deaths are read separately, so the two subcommands only
     * differ if the configuration gives them different values.
     */
    public static final String SUBCOMMAND_DEATH = Configuration.getInstance().get("coords-subcommand-death").toLowerCase();
    /**
     * Each global variant has its own configuration key and is not derived from the plain name.
     * Changing "save" does not change "saveglobal".
     */
    public static final String SUBCOMMAND_SAVEGLOBAL = Configuration.getInstance().get("coords-subcommand-saveglobal").toLowerCase();
    public static final String SUBCOMMAND_DELETEGLOBAL = Configuration.getInstance().get("coords-subcommand-deleteglobal").toLowerCase();
    public static final String SUBCOMMAND_RENAMEGLOBAL = Configuration.getInstance().get("coords-subcommand-renameglobal").toLowerCase();
    public static final String SUBCOMMAND_CLEAR = Configuration.getInstance().get("coords-subcommand-clear").toLowerCase();
    public static final String SUBCOMMAND_CLEARGLOBAL = Configuration.getInstance().get("coords-subcommand-clearglobal").toLowerCase();
    public static final String SUBCOMMAND_BOARD = Configuration.getInstance().get("coords-subcommand-board").toLowerCase();
    public static final String SUBCOMMAND_PIN = Configuration.getInstance().get("coords-subcommand-pin").toLowerCase();
    public static final String SUBCOMMAND_FRIENDS = Configuration.getInstance().get("coords-subcommand-friends").toLowerCase();
    public static final String SUBCOMMAND_SETDESCRIPTION = Configuration.getInstance().get("coords-subcommand-setdescription").toLowerCase();
    public static final String SUBCOMMAND_SETGLOBALDESCRIPTION = Configuration.getInstance().get("coords-subcommand-setglobaldescription").toLowerCase();
    public static final String SUBCOMMAND_UPDATE = Configuration.getInstance().get("coords-subcommand-update").toLowerCase();
    public static final String SUBCOMMAND_UPDATEGLOBAL = Configuration.getInstance().get("coords-subcommand-updateglobal").toLowerCase();
    /**
     * This is the last name read before RESTRICTED_NAMES. That array refers to these constants by
     * their qualified names, so each one must be declared above it. A constant declared after the
     * array would still be null when the array is built.
     */
    public static final String SUBCOMMAND_DEATHS = Configuration.getInstance().get("coords-subcommand-deaths").toLowerCase();

    /**
     * Holds the configured subcommand names, already lowercased, so any text compared against them
     * must be lowercased first. If the config gives two subcommands the same name, both entries
     * hold that name.
     */
    public static final String[] RESTRICTED_NAMES = {
            Coords.SUBCOMMAND_HELP,
            Coords.SUBCOMMAND_LIST,
            Coords.SUBCOMMAND_SAVE,
            Coords.SUBCOMMAND_SHARE,
            Coords.SUBCOMMAND_DELETE,
            Coords.SUBCOMMAND_RENAME,
            Coords.SUBCOMMAND_NEAR,
            Coords.SUBCOMMAND_OPTIONS,
            Coords.SUBCOMMAND_OFF,
            Coords.SUBCOMMAND_ON,
            Coords.SUBCOMMAND_DEATH,
            Coords.SUBCOMMAND_SAVEGLOBAL,
            Coords.SUBCOMMAND_DELETEGLOBAL,
            Coords.SUBCOMMAND_RENAMEGLOBAL,
            Coords.SUBCOMMAND_CLEAR,
            Coords.SUBCOMMAND_CLEARGLOBAL,
            Coords.SUBCOMMAND_BOARD,
            Coords.SUBCOMMAND_PIN,
            Coords.SUBCOMMAND_FRIENDS,
            Coords.SUBCOMMAND_SETDESCRIPTION,
            Coords.SUBCOMMAND_SETGLOBALDESCRIPTION,
            Coords.SUBCOMMAND_UPDATE,
            Coords.SUBCOMMAND_UPDATEGLOBAL,
            Coords.SUBCOMMAND_DEATHS
    };

    /**
     * Constants only; never instantiated.
     */
    private Coords() {}
}
