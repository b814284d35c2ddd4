// Stand-in (stubs/): a v1_17_R1 entity spawned through the API, with its server-side handle.
package org.bukkit.craftbukkit.v1_17_R1.entity;

import java.util.UUID;

import net.minecraft.world.entity.Entity;

import standin.StandInEntity;

public class CraftEntity extends StandInEntity {
    public CraftEntity(Entity handle) { super(handle, UUID.randomUUID()); }

    public Entity getHandle() { return (Entity) handle; }
}
