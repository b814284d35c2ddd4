// Stand-in (stubs/): a game entity of 1.17 and later.
package net.minecraft.world.entity;

import org.bukkit.Location;

import standin.nms.NmsEntity;

public class Entity extends NmsEntity {
    public Entity(Location location) { super(location); }
}
