// Stand-in (stubs/): the v1_9_R2 entity destroy packet.
package net.minecraft.server.v1_9_R2;

import standin.nms.DestroyPacket;

public class PacketPlayOutEntityDestroy extends DestroyPacket {
    public PacketPlayOutEntityDestroy(int... ids) { super(ids); }
}
