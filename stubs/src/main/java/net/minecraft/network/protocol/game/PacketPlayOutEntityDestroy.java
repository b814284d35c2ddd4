// Stand-in (stubs/): the 1.17 PacketPlayOutEntityDestroy packet.
package net.minecraft.network.protocol.game;

import standin.nms.DestroyPacket;

public class PacketPlayOutEntityDestroy extends DestroyPacket {
    public PacketPlayOutEntityDestroy(int... ids) { super(ids); }
}
