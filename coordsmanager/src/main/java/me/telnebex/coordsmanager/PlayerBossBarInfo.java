/*
 * Holds a boss bar together with a name and a start distance; only the start distance can change
 * after construction.
 */
package me.telnebex.coordsmanager;

import org.bukkit.boss.BossBar;

public class PlayerBossBarInfo {
	
	private final BossBar bb;
	private final String name;
	/**
	 * Left non-final so setStartDistance can replace it.
	 */
	private long startDistance;
	
	public PlayerBossBarInfo(BossBar bb, String name, long startDistance) {
		this.bb = bb;
		this.startDistance = startDistance;
		this.name = name;
	}
	
	public String getName() {
		return name;
	}
	
	public BossBar getBb() {
		return bb;
	}
	
	public long getStartDistance() {
		return startDistance;
	}
	
	public void setStartDistance(long startDistance) {
		this.startDistance = startDistance;
	}
}
