// Stand-in (stubs/): the v1_8_R3 chat packet; position 2 is the action bar.
package net.minecraft.server.v1_8_R3;

import standin.nms.ChatPacket;

public class PacketPlayOutChat extends ChatPacket {
    public PacketPlayOutChat(IChatBaseComponent component, byte position) { super(component.getText(), position); }
}
