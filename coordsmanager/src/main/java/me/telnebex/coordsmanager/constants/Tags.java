/*
 * Placeholder tokens wrapped in percent signs, plus two regexes that locate brace-delimited
 * optional sections holding a tag.
 */
package me.telnebex.coordsmanager.constants;

public class Tags {

    public static final String BUTTON_TAG = "%BUTTON%";
    public static final String GLOBALBUTTON_TAG = "%GLOBALBUTTON%";
    public static final String NAME_TAG = "%NAME%";
    public static final String COMMAND_TAG = "%COMMAND%";
    public static final String SUBCOMMAND_TAG = "%SUBCOMMAND%";
    public static final String LOCATION_TAG = "%LOCATION%";
    public static final String COORDINATES_TAG = "%COORDINATES%";
    public static final String WORLD_TAG = "%WORLD%";
    public static final String OLDNAME_TAG = "%OLDNAME%";
    public static final String NEWNAME_TAG = "%NEWNAME%";
    public static final String GPS_DISTANCE_TAG = "%GPSDISTANCE%";
    public static final String NETHER_COORDINATES_TAG = "%NETHERCOORDINATES%";
    /**
     * Its text is repeated literally inside the regex below, so both must change together.
     */
    public static final String OPTIONAL_GPS_DISTANCE_TAG = "%OPTIONALGPSDISTANCE%";
    /**
     * Captures the inside of a braced block holding the tag; for "at {%OPTIONALGPSDISTANCE% m}"
     * group 1 is "%OPTIONALGPSDISTANCE% m", and text before the tag may not contain braces.
     */
    public static final String OPTIONAL_GPS_DISTANCE_REGEX = "\\{([^}{]*?%OPTIONALGPSDISTANCE%.*?)}";
    public static final String OPTIONAL_WORLD_TAG = "%OPTIONALWORLD%";
    /**
     * Same shape as the distance regex, for the world tag.
     */
    public static final String OPTIONAL_WORLD_REGEX = "\\{([^}{]*?%OPTIONALWORLD%.*?)}";
    public static final String TARGET_TAG = "%TARGET%";

    private Tags() {}
}
