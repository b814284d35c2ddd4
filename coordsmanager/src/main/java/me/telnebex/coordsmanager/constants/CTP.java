/*
 * Holds the ctp command name from configuration, with slashes stripped and lowercased.
 */
package me.telnebex.coordsmanager.constants;

import me.telnebex.coordsmanager.config.Configuration;

public class CTP {
    public static final String CTP_COMMAND = Configuration.getInstance().get("ctp-command").replace("/", "").toLowerCase();

    private CTP() {}
}
