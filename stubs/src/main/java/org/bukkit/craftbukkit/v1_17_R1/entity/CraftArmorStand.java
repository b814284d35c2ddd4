// Stand-in (stubs/): a v1_17_R1 armor stand spawned through the API.
package org.bukkit.craftbukkit.v1_17_R1.entity;

import net.minecraft.world.entity.Entity;

import org.bukkit.Location;
import org.bukkit.entity.ArmorStand;

public class CraftArmorStand extends CraftEntity implements ArmorStand {
    public CraftArmorStand(Location location) { super(new Entity(location)); }
}
