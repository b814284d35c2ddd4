/*
 * Holds the send-coords command name with slashes stripped and lowercased, its lowercased help
 * subcommand, both from configuration, and its permission node.
 */
package me.telnebex.coordsmanager.constants;

import me.telnebex.coordsmanager.config.Configuration;

public class SendCoords {

    public static final String SEND_COORDS_COMMAND = Configuration.getInstance().get("send-coords-command").replace("/", "").toLowerCase();

    public static final String PERMISSION_SEND_COORDS = "coordsmanager.sendcoords";

    public static final String SUBCOMMAND_HELP = Configuration.getInstance().get("send-coords-subcommand-help").toLowerCase();

    private SendCoords() {}
}
