/*
 * Holds one player's persistent settings and lists, written and read as JSON by FileManager
 * through Gson. The constructor sets every field to a default, taking the coordinates, board and
 * board size defaults from configuration. The three lists are created once and never replaced, so
 * callers change them in place through the getters.
 */
package me.telnebex.coordsmanager.data;

import java.util.ArrayList;
import java.util.List;

import me.telnebex.coordsmanager.DeathLocation;
import me.telnebex.coordsmanager.Friend;
import me.telnebex.coordsmanager.SavedLocation;
import me.telnebex.coordsmanager.config.Configuration;

public class PlayerData {

    // Saved friend name for sending coordinates
    private String sendCoordsSavedFriend;
    // Whether this player's coordinates are shown
    private boolean showCoordinates;
    // The players saved locations
    private final List<SavedLocation> savedLocationList;
    // The players Death locations
    private final List<DeathLocation> deathLocationList;
    // The players friends
    private final List<Friend> friendList;
    // Whether the location list is sorted
    private boolean sortLocationList;
    // Whether global locations are shown
    private boolean showGlobalLocations;
    // Whether the board is shown
    private boolean showBoard;
    // The displayed size of the board
    private int boardSize;

    /**
     * Starts at 0 and changes only through setDeathID.
     */
    private int deathID;

    // Construct the player data class
    public PlayerData(){
        // Starts empty rather than null.
        sendCoordsSavedFriend = "";
        showCoordinates = Configuration.getInstance().isTrue("coords-show-coordinates-default"); // Config setting
        savedLocationList = new ArrayList<>();
        deathLocationList = new ArrayList<>();
        friendList = new ArrayList<>();
        // These two start on and, unlike the settings around them, are not read from
        // configuration.
        sortLocationList = true;
        showGlobalLocations = true;
        showBoard = Configuration.getInstance().isTrue("coords-show-board-default"); // Config setting
        try {
            // A non-numeric or null setting, such as "five", falls back to 5; a numeric value such
            // as "0" or "-3" is kept without range checks.
            boardSize = Integer.parseInt(Configuration.getInstance().get("coords-board-default-size"));
        } catch (NumberFormatException e){
            boardSize = 5;
        }
        deathID = 0;
    }

    public int getDeathID() {
        return deathID;
    }

    public void setDeathID(int deathID) {
        this.deathID = deathID;
    }

    /**
     * Returns the live list, so changes made through it are included in the next save.
     */
    public List<DeathLocation> getDeathLocationList() {
        return deathLocationList;
    }

    public List<Friend> getFriendList() {
        return friendList;
    }

    public int getBoardSize() {
        return boardSize;
    }

    public void setBoardSize(int boardSize) {
        this.boardSize = boardSize;
    }

    public boolean isShowBoard() {
        return showBoard;
    }

    public void setShowBoard(boolean showBoard) {
        this.showBoard = showBoard;
    }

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

    public List<SavedLocation> getSavedLocationList() {
        return savedLocationList;
    }

    public boolean isShowGlobalLocations() {
        return showGlobalLocations;
    }

    public void setShowGlobalLocations(boolean showGlobalLocations) {
        this.showGlobalLocations = showGlobalLocations;
    }
}
