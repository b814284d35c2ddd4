/*
 * Holds a player's Bukkit bar, its base title and its start distance. BossBar_1_9_R1 treats that
 * distance as the 0% point.
 */
package me.telnebex.coordsmanager.versions.bossbar;

import org.bukkit.boss.BossBar;

public class PlayerBossBarInfo implements IPlayerBossBarInfo<BossBar> {
    private final BossBar bb;
    private final String name;
    /**
     * Not final, because refreshBossBar raises it whenever the player gets farther away than this
     * value.
     */
    private long startDistance;
    public PlayerBossBarInfo(BossBar bb, String name, long startDistance) {
        this.bb = bb;
        this.startDistance = startDistance;
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public BossBar getBb() {
        return bb;
    }

    @Override
    public long getStartDistance() {
        return startDistance;
    }

    @Override
    public void setStartDistance(long startDistance) {
        this.startDistance = startDistance;
    }
}
