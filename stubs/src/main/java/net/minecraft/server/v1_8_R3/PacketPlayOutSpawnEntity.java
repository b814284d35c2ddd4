// Stand-in (stubs/): the v1_8_R3 spawn packet.
package net.minecraft.server.v1_8_R3;

import standin.nms.NmsEntity;
import standin.nms.SpawnPacket;

public class PacketPlayOutSpawnEntity extends SpawnPacket {
    public PacketPlayOutSpawnEntity(NmsEntity entity, int objectType) { super(entity, objectType); }
}
