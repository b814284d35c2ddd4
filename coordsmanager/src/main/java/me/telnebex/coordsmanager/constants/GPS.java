/*
 * Holds the gps command name and its help subcommand, both read from configuration and lowercased,
 * plus the gps permission node.
 */
package me.telnebex.coordsmanager.constants;

import me.telnebex.coordsmanager.config.Configuration;

public class GPS {

    public static final String GPS_COMMAND = Configuration.getInstance().get("gps-command").replace("/", "").toLowerCase();

    public static final String PERMISSION_GPS = "coordsmanager.gps";

    public static final String SUBCOMMAND_HELP = Configuration.getInstance().get("gps-subcommand-help").toLowerCase();

    private GPS() {}
}
