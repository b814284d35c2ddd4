// Stand-in (stubs/): a player's network connection; packets sent on it reach that player only.
package standin.nms;

import standin.StandInPlayer;

public class NmsConnection {
    private final StandInPlayer player;

    public NmsConnection(StandInPlayer player) { this.player = player; }

    public void sendPacket(NmsPacket packet) { packet.deliver(player); }
}
