/*
 * Contract for a per-player hologram: location, label, show and removal.
 */
package me.telnebex.coordsmanager.versions.hologram;

import org.bukkit.Location;

public interface IHologram {

    Location getLoc();

    String getName();

    void show();

    void destroy();
}
