/*
 * Keeps one lazily created instance holding eight HashMaps keyed by player UUID, with values of
 * locations, other UUIDs, Boolean flags, boss bar info and strings.
 */
package me.telnebex.coordsmanager;

import java.util.HashMap;
import java.util.UUID;

import me.telnebex.coordsmanager.versions.bossbar.IPlayerBossBarInfo;

import org.bukkit.Location;

/**
 * Per-player runtime state keyed by UUID. Every getter returns the live map, so callers read and
 * modify it directly.
 */
public final class TempPlayerData {

    /**
     * Null until the first getInstance call, and never set again afterwards.
     */
    private static TempPlayerData instance;

    /**
     * These are plain HashMaps without locking, so any use from several threads needs outside
     * synchronization.
     */
    private final HashMap<UUID, Location> gpsHashMap = new HashMap<>();
    private final HashMap<UUID, UUID> gpsHashMapPlayer = new HashMap<>();
    private final HashMap<UUID, UUID> whoAskedMeForGpsHashMap = new HashMap<>();
    private final HashMap<UUID, UUID> whoHaveIAskedForGpsHashMap = new HashMap<>();
    /**
     * HashMap.get returns null for a player with no entry, so reads of these Boolean flags need a
     * null-tolerant check such as Boolean.TRUE.equals.
     */
    private final HashMap<UUID, Boolean> showCoordinatesHashMap = new HashMap<>();
    private final HashMap<UUID, Boolean> moving = new HashMap<>();
    private final HashMap<UUID, IPlayerBossBarInfo<?>> bossBarHashMap = new HashMap<>();
    private final HashMap<UUID, String> confirmCommand = new HashMap<>();

    /**
     * Private so that instances come only from getInstance.
     */
    private TempPlayerData() {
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
     * Not synchronized, unlike Configuration.getInstance. The first call has to come from a single
     * thread, or two instances can be created.
     */
    public static TempPlayerData getInstance() {

        if (instance == null) {
            instance = new TempPlayerData();
        }

        // Every later call returns the same object, so all callers share the same maps.
        return instance;

    }



}
