/*
 * Holds the biome command name, read from configuration with slashes stripped and lowercased, and
 * its permission node.
 */
package me.telnebex.coordsmanager.constants;

import me.telnebex.coordsmanager.config.Configuration;

public class Biome {

    public static final String BIOME_COMMAND = Configuration.getInstance().get("biome-command").replace("/", "").toLowerCase();

    public static final String PERMISSION_BIOME = "coordsmanager.biome";

    private Biome() {}
}
