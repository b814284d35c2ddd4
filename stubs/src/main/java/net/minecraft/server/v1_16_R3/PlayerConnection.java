// Stand-in (stubs/): a v1_16_R3 player connection.
package net.minecraft.server.v1_16_R3;

import standin.StandInPlayer;
import standin.nms.NmsConnection;

public class PlayerConnection extends NmsConnection {
    public PlayerConnection(StandInPlayer player) { super(player); }
}
