package me.telnebex.coordsmanager.versions.bossbar;

/**
 * An entry without a bar: the name is null, the handle is false, and the distance is 0. The setter
 * ignores its input.
 */
public class PlayerBossBarInfoEmpty implements IPlayerBossBarInfo<Boolean>{
    @Override
    public String getName() {
        return null;
    }

    @Override
    public Boolean getBb() {
        return false;
    }

    @Override
    public long getStartDistance() {
        return 0;
    }

    @Override
    public void setStartDistance(long startDistance) {

    }
}
