/*
 * Boss bar placeholder whose three methods ignore their arguments and do nothing, so callers never
 * need a null check.
 */
package me.telnebex.coordsmanager.versions.bossbar;

import org.bukkit.Location;
import org.bukkit.entity.Player;

public class BossBar_1_8_R2 implements IBossBar {
    @Override
    public void addBossBar(Player player, String name, long startDistance) {

    }
    @Override
    public void removeBossBar(Player player) {

    }
    @Override
    public void refreshBossBar(Player player, Location targetLocation, int where) {

    }
}
