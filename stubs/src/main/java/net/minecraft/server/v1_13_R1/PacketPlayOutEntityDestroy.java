// Stand-in (stubs/): the v1_13_R1 entity destroy packet.
package net.minecraft.server.v1_13_R1;

import standin.nms.DestroyPacket;

public class PacketPlayOutEntityDestroy extends DestroyPacket {
    public PacketPlayOutEntityDestroy(int... ids) { super(ids); }
}
