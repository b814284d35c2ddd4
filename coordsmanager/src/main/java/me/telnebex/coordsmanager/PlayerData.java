/*
 * Per-player state stored as JSON by FileManager: the saved send-coords friend, display and
 * sorting toggles, and the player's saved locations.
 */
package me.telnebex.coordsmanager;

import java.util.ArrayList;

public class PlayerData {

    private String sendCoordsSavedFriend = "";
    /**
     * Read when the object is constructed. parseBoolean ignores case, so only "true" in any case
     * gives true, and a null value gives false.
     */
    private boolean showCoordinates = Boolean.parseBoolean(Configuration.getInstance().get("coords-show-coordinates-default"));
    /**
     * The getter returns this live list. Changes to it are kept on disk only when the object is
     * saved again through FileManager.savePlayerData.
     */
    private final ArrayList<SavedLocation> savedLocationList = new ArrayList<>();
    private boolean sortLocationList = true;
    private boolean showGlobalLocations = true;

    public String getSendCoordsSavedFriend() {
        return sendCoordsSavedFriend;
    }

    public void setSendCoordsSavedFriend(String sendCoordsSavedFriend) {
        this.sendCoordsSavedFriend = sendCoordsSavedFriend;
    }

    public boolean isShowCoordinates() {
        return showCoordinates;
    }

    public void setShowCoordinates(boolean showCoordinates) {
        this.showCoordinates = showCoordinates;
    }

    public boolean isSortLocationList() {
        return sortLocationList;
    }

    public void setSortLocationList(boolean sortLocationList) {
        this.sortLocationList = sortLocationList;
    }

    public ArrayList<SavedLocation> getSavedLocationList() {
        return savedLocationList;
    }

    public boolean isShowGlobalLocations() {
        return showGlobalLocations;
    }

    public void setShowGlobalLocations(boolean showGlobalLocations) {
        this.showGlobalLocations = showGlobalLocations;
    }

}
