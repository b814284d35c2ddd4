/*
 * Holds in-memory runtime state in maps keyed by UUID, reached through one lazily created
 * singleton. Each getter returns the field's own map, so callers such as the coords list read and
 * change the shared state directly. Nothing in this class saves that state or clears entries.
 */
package me.telnebex.coordsmanager.data;

import java.util.HashMap;
import java.util.UUID;

import me.telnebex.coordsmanager.versions.bossbar.IPlayerBossBarInfo;

import org.bukkit.Location;

public final class TempPlayerData {
	/**
	 * Null until the first getInstance call creates it.
	 */
	private static TempPlayerData instance = null;
	private final HashMap<UUID, Location> gpsHashMap = new HashMap<UUID, Location>();
	private final HashMap<UUID, UUID> gpsHashMapPlayer = new HashMap<UUID, UUID>();
	private final HashMap<UUID, UUID> whoAskedMeForGpsHashMap = new HashMap<UUID, UUID>();
	private final HashMap<UUID, UUID> whoHaveIAskedForGpsHashMap = new HashMap<UUID, UUID>();
	
	private final HashMap<UUID, Boolean> showCoordinatesHashMap = new HashMap<UUID, Boolean>();
	private final HashMap<UUID, Boolean> moving = new HashMap<UUID, Boolean>();
	
	private final HashMap<UUID, IPlayerBossBarInfo<?>> bossBarHashMap = new HashMap<UUID, IPlayerBossBarInfo<?>>();
	private final HashMap<UUID, String> confirmCommand = new HashMap<UUID, String>();
	private final HashMap<UUID, Integer> scoreboardHashMap = new HashMap<UUID, Integer>();
	/**
	 * Keyed by a player's UUID; the coords list reads the player's settings and saved locations
	 * from here.
	 */
	private final HashMap<UUID, PlayerData> playerDataHashMap = new HashMap<UUID, PlayerData>();
	
	private TempPlayerData() {
	}
	
	public HashMap<UUID, PlayerData> getPlayerDataHashMap() {
		return playerDataHashMap;
	}
	
	public HashMap<UUID, Integer> getScoreboardHashMap() {
		return scoreboardHashMap;
	}
	
	public HashMap<UUID, String> getConfirmCommand() {
		return confirmCommand;
	}
	
	public HashMap<UUID, IPlayerBossBarInfo<?>> getBossBarHashMap() {
		return bossBarHashMap;
	}
	
	public HashMap<UUID, Boolean> getMoving() {
		return moving;
	}
	
	public HashMap<UUID, UUID> getWhoHaveIAskedForGpsHashMap() {
		return whoHaveIAskedForGpsHashMap;
	}
	
	public HashMap<UUID, UUID> getWhoAskedMeForGpsHashMap() {
		return whoAskedMeForGpsHashMap;
	}
	
	public HashMap<UUID, UUID> getGpsHashMapPlayer() {
		return gpsHashMapPlayer;
	}
	
	public HashMap<UUID, Location> getGpsHashMap() {
		return gpsHashMap;
	}
	
	public HashMap<UUID, Boolean> getShowCoordinatesHashMap() {
		return showCoordinatesHashMap;
	}
	
	/**
	 * The first call builds the instance and every later call returns that same object, so all
	 * callers share one set of maps.
	 */
	public static TempPlayerData getInstance() {
		if ( instance == null ) {
			instance = new TempPlayerData();
		}
		return instance;
	}
}
