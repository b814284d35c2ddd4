/*
 * Holds server state kept only in memory: the UUIDs of players with GPS active, shared through a
 * lazily created singleton.
 */
package me.telnebex.coordsmanager;

import java.util.ArrayList;
import java.util.UUID;

public final class TempServerData {

    private static TempServerData instance;

    /**
     * An ArrayList, so the same UUID can be added more than once unless callers check.
     */
    private final ArrayList<UUID> playersWithGPS = new ArrayList<>();

    private TempServerData() {
    }

    public ArrayList<UUID> getPlayersWithGPS() {
        return playersWithGPS;
    }

    public static TempServerData getInstance() {

        if (instance == null) {
            instance = new TempServerData();
        }

        return instance;

    }

}
