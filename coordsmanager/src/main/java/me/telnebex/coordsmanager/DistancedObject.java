/*
 * Pairs a name with a Bukkit Location, a kind tag and a pinned flag, built either directly or from
 * a SavedLocation.
 */
package me.telnebex.coordsmanager;

import org.bukkit.Bukkit;
import org.bukkit.Location;

public class DistancedObject {
    private final Location location;
    private final String name;
    private final Type type;
    private final boolean pinned;

    public DistancedObject(String name, Location location, Type type) {
        this.location = location;
        this.name = name;
        this.type = type;
        // Objects built with this constructor are always pinned.
        this.pinned = true;
    }

    public DistancedObject(SavedLocation sl) {
        this.location = new Location(Bukkit.getWorld(sl.getWorld()), sl.getX(), sl.getY(), sl.getZ());
        this.name = sl.getName();
        // Anything loaded from a SavedLocation is tagged Location and keeps its saved pinned flag.
        this.type = Type.Location;
        this.pinned = sl.isPinned();
    }

    public Location getLocation() {
        return location;
    }

    public String getName() {
        return name;
    }

    public Type getType() {
        return type;
    }

    public boolean isPinned() {
        return pinned;
    }

    enum Type {
        Location,
        Human
    }
}
