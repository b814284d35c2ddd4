// Stand-in (stubs/): the 1.17 server-side player, its connection in field b.
package net.minecraft.server.level;

import net.minecraft.server.network.PlayerConnection;

public class EntityPlayer {
    public final PlayerConnection b;

    public EntityPlayer(PlayerConnection connection) { this.b = connection; }
}
