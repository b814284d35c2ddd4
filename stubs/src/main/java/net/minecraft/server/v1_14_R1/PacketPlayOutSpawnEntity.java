// Stand-in (stubs/): the v1_14_R1 spawn packet.
package net.minecraft.server.v1_14_R1;

import standin.nms.NmsEntity;
import standin.nms.SpawnPacket;

public class PacketPlayOutSpawnEntity extends SpawnPacket {
    public PacketPlayOutSpawnEntity(NmsEntity entity, int objectType) { super(entity, objectType); }
}
