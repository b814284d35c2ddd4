package me.telnebex.coordsmanager.data;

import java.util.HashMap;
import java.util.UUID;

import me.telnebex.coordsmanager.GPSRequest;
import me.telnebex.coordsmanager.records.Tutorial;
import me.telnebex.coordsmanager.versions.bossbar.IPlayerBossBarInfo;
import me.telnebex.coordsmanager.versions.hologram.IHologram;

import org.bukkit.Location;

/**
 * In-memory state keyed by player UUID. Nothing here is written to disk, so all of it is lost when
 * the server stops.
 */
public final class TempPlayersData {

    // Singleton instance
    private static TempPlayersData instance;
    // Hashmap for the players data
    private final HashMap<UUID, PlayerData> playerDataHashMap;
    // Hashmap of GPS target locations per player
    private final HashMap<UUID, Location> gpsHashMap;
    // Hashmap of GPS target players per player
    private final HashMap<UUID, UUID> gpsHashMapPlayer;
    // Hashmaps of pending GPS requests between players
    private final HashMap<UUID, UUID> whoAskedMeForGpsHashMap;
    private final HashMap<UUID, UUID> whoHaveIAskedForGpsHashMap;
    // Hashmap for whether the player's coordinates are shown
    private final HashMap<UUID, Boolean> showCoordinatesHashMap;
    // UUID of the players that are moving
    private final HashMap<UUID, Boolean> moving;
    // BossBar hashmap
    private final HashMap<UUID, IPlayerBossBarInfo<?>> bossBarHashMap;
    // Hashmap with the command players input that requires a confirmation
    private final HashMap<UUID, String> confirmCommand;
    private final HashMap<UUID, Integer> scoreboardHashMap;
    // Hashmap for tutorial progression
    private final HashMap<UUID, Tutorial> tutorialHashMap;
    private final HashMap<UUID, IHologram> hologramHashMap;
    private final HashMap<UUID, GPSRequest> gpsRequestHashMap;

    // Constructs the temporary data classes for the players
    private TempPlayersData()
    {
        playerDataHashMap = new HashMap<>();
        gpsHashMap = new HashMap<>();
        gpsHashMapPlayer = new HashMap<>();
        whoAskedMeForGpsHashMap = new HashMap<>();
        whoHaveIAskedForGpsHashMap = new HashMap<>();
        showCoordinatesHashMap = new HashMap<>();
        moving = new HashMap<>();
        bossBarHashMap = new HashMap<>();
        confirmCommand = new HashMap<>();
        scoreboardHashMap = new HashMap<>();
        tutorialHashMap = new HashMap<>();
        hologramHashMap = new HashMap<>();
        gpsRequestHashMap = new HashMap<>();
    }

    // Returns the instance if it exists, else create an instance
    public static TempPlayersData getInstance()
    {
        if (instance == null) {
            instance = new TempPlayersData();
        }
        return(instance);
    }

    public HashMap<UUID, GPSRequest> getGpsRequestHashMap() {
        return gpsRequestHashMap;
    }

    public HashMap<UUID, IHologram> getHologramHashMap() {
        return hologramHashMap;
    }

    public HashMap<UUID, Tutorial> getTutorialHashMap() {
        return tutorialHashMap;
    }

    /**
     * Every getter returns the live map, so callers mutate this shared state directly. Entries
     * stay until a caller removes them, including after the player leaves.
     */
    public HashMap<UUID, PlayerData> getPlayerDataHashMap() {
        return playerDataHashMap;
    }

    public HashMap<UUID, Integer> getScoreboardHashMap() {
        return scoreboardHashMap;
    }

    public HashMap<UUID, String> getConfirmCommand() {
        return confirmCommand;
    }

    /**
     * Values hold bossbar info of any type parameter; callers cast as they need.
     */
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
}
