// Stand-in (stubs/): the 1.17 PacketPlayOutEntityMetadata packet.
package net.minecraft.network.protocol.game;

import standin.nms.MetadataPacket;
import standin.nms.NmsWatcher;

public class PacketPlayOutEntityMetadata extends MetadataPacket {
    public PacketPlayOutEntityMetadata(int id, NmsWatcher watcher, boolean all) { super(id, watcher, all); }
}
