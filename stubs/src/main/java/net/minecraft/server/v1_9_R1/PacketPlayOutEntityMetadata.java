// Stand-in (stubs/): the v1_9_R1 entity metadata packet.
package net.minecraft.server.v1_9_R1;

import standin.nms.MetadataPacket;
import standin.nms.NmsWatcher;

public class PacketPlayOutEntityMetadata extends MetadataPacket {
    public PacketPlayOutEntityMetadata(int id, NmsWatcher watcher, boolean all) { super(id, watcher, all); }
}
