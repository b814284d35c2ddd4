/*
 * Carries a named location with its kind and pinned flag, built either directly or from a
 * SavedLocation.
 */
package me.telnebex.coordsmanager.records;

import me.telnebex.coordsmanager.SavedLocation;
import me.telnebex.coordsmanager.utilities.Utilities;

import org.bukkit.Location;

public record DistancedObject(String name, Location location, Type type, boolean pinned) {

    /**
     * Shorthand that marks the object as pinned.
     */
    public DistancedObject(String name, Location location, Type type) {
        this(name, location, type, true);
    }

    /**
     * GLOBAL maps to GlobalLocation and every other type to Location; the world is resolved by
     * name.
     */
    public DistancedObject(SavedLocation sl) {
        this(sl.getName(),
                new Location(Utilities.getExistingWorld(sl.getWorld()), sl.getX(), sl.getY(), sl.getZ()),
                sl.getType() == SavedLocation.LocationType.GLOBAL ? Type.GlobalLocation : Type.Location,
                sl.isPinned());
    }


    public enum Type {
        Location,
        GlobalLocation,
        Human;
    }

}
