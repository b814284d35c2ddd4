package me.telnebex.coordsmanager.data;

import java.util.ArrayList;
import java.util.List;

import me.telnebex.coordsmanager.SavedLocation;

/**
 * Stored by Gson in globaldata.yml, where the field names are the JSON keys. Renaming a field
 * drops that value from existing files.
 */
public class GlobalData {

    // The list of global saved locations
    private final List<SavedLocation> savedGlobalLocationList;
    // A counter for the amount of plugin runs
    private int pluginRuns;

    // Constructs the GlobalData
    public GlobalData(){
        savedGlobalLocationList = new ArrayList<>();
        pluginRuns = 0;
    }

    public int getPluginRuns() {
        return pluginRuns;
    }

    public void setPluginRuns(int pluginRuns) {
        this.pluginRuns = pluginRuns;
    }

    /**
     * Returns the live list, so changes persist only after saveGlobalData.
     */
    public List<SavedLocation> getSavedGlobalLocationList() {
        return savedGlobalLocationList;
    }

}
