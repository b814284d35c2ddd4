// Stand-in (stubs/): an entity in a world.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;

public interface Entity {
    int getEntityId();
    UUID getUniqueId();
    Location getLocation();
    World getWorld();
    boolean teleport(Location location);
    Entity getVehicle();
    void setCustomName(String name);
    void setCustomNameVisible(boolean flag);
    void setGravity(boolean gravity);
    void setInvisible(boolean invisible);
    void remove();
}
