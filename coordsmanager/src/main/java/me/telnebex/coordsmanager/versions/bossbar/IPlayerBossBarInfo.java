package me.telnebex.coordsmanager.versions.bossbar;

/**
 * One player's boss bar record, generic over the bar object's type. Only the start distance can
 * change.
 */
public interface IPlayerBossBarInfo<T> {
    public String getName();
    public T getBb();
    public long getStartDistance();

    public void setStartDistance(long startDistance);
}
