// Stand-in (stubs/): the 1.17 PacketPlayOutSpawnEntity packet.
package net.minecraft.network.protocol.game;

import standin.nms.SpawnPacket;

public class PacketPlayOutSpawnEntity extends SpawnPacket {
    public PacketPlayOutSpawnEntity(net.minecraft.world.entity.Entity entity, int objectType) { super(entity, objectType); }
}
