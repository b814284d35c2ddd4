// Stand-in (stubs/): a v1_10_R1 player connection.
package net.minecraft.server.v1_10_R1;

import standin.StandInPlayer;
import standin.nms.NmsConnection;

public class PlayerConnection extends NmsConnection {
    public PlayerConnection(StandInPlayer player) { super(player); }
}
