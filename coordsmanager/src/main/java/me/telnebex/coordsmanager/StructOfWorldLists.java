package me.telnebex.coordsmanager;

import java.util.ArrayList;

import org.bukkit.World;

/** Class for containing world and lists related to the world.
 */
class StructOfWorldLists
{
    /**
     * Left null by the constructor until a caller assigns it.
     */
    public World world;
    public ArrayList<SavedLocation> savedLocations;
    public ArrayList<SavedLocation> savedGlobalLocations;

    StructOfWorldLists()
    {
        // Both lists start empty, not null.
        this.savedLocations = new ArrayList<>();
        this.savedGlobalLocations = new ArrayList<>();
    }
}
