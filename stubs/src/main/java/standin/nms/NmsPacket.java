// Stand-in (stubs/): a packet to one client; delivering it changes what that player sees.
package standin.nms;

import standin.StandInPlayer;

public abstract class NmsPacket {
    public abstract void deliver(StandInPlayer viewer);
}
