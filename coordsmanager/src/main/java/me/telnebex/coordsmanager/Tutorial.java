/*
 * Holds a stage number and a saved-location string, both final and set once in the constructor,
 * then read back through getters.
 */
package me.telnebex.coordsmanager;

public class Tutorial {
    private final int stage;
    private final String savedLocation;

    public Tutorial(int stage, String savedLocation) {
        this.stage = stage;
        this.savedLocation = savedLocation;
    }

    public int getStage() {
        return stage;
    }

    public String getSavedLocation() {
        return savedLocation;
    }
}
