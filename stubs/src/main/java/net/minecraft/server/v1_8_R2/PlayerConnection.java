// Stand-in (stubs/): a v1_8_R2 player connection.
package net.minecraft.server.v1_8_R2;

import standin.StandInPlayer;
import standin.nms.NmsConnection;

public class PlayerConnection extends NmsConnection {
    public PlayerConnection(StandInPlayer player) { super(player); }
}
