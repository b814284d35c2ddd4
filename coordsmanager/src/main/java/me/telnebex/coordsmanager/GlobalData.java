/*
 * Holds the server-wide list of saved locations. FileManager serializes it as a whole.
 */
package me.telnebex.coordsmanager;

import java.util.ArrayList;

public class GlobalData {

    private final ArrayList<SavedLocation> savedGlobalLocationList = new ArrayList<>();

    public ArrayList<SavedLocation> getSavedGlobalLocationList() {
        return savedGlobalLocationList;
    }

}
