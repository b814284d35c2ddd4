package me.telnebex.coordsmanager.data;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * In-memory server state; global data reaches disk only through FileManager.saveGlobalData.
 */
public final class TempServerData {

    // Singleton instance
    private static TempServerData instance;
    // The temporary global data of the server
    private GlobalData globalData;
    // List of all players that maybe have armor stands spawned
    private final List<UUID> UUIDsWithArmorstands;

    // Constructs the temporary server data
    private TempServerData()
    {
        // Starts empty until setGlobalData replaces it. Callers holding the old object keep using
        // the old one.
        globalData = new GlobalData();
        UUIDsWithArmorstands = new ArrayList<>();
    }

    // Returns the instance if it exists, else create an instance
    public static TempServerData getInstance()
    {
        if (instance == null) {
            instance = new TempServerData();
        }
        return(instance);
    }

    public List<UUID> getUUIDsWithArmorstands() {
        return UUIDsWithArmorstands;
    }

    public GlobalData getGlobalData() {
        return globalData;
    }

    public void setGlobalData(GlobalData globalData) {
        this.globalData = globalData;
    }
}
