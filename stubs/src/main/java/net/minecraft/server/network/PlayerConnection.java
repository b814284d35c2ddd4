// Stand-in (stubs/): a 1.17 player connection.
package net.minecraft.server.network;

import standin.StandInPlayer;
import standin.nms.NmsConnection;

public class PlayerConnection extends NmsConnection {
    public PlayerConnection(StandInPlayer player) { super(player); }
}
