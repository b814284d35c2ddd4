/*
 * Boss bar operations chosen per server version: create a bar with a start distance, refresh it
 * toward a location, and remove it.
 */
package me.telnebex.coordsmanager.versions.bossbar;

import org.bukkit.Location;
import org.bukkit.entity.Player;

public interface IBossBar {
    void addBossBar(Player player, String name, long startDistance);
    void removeBossBar(Player player);
    void refreshBossBar(Player player, Location targetLocation,int where);
}
