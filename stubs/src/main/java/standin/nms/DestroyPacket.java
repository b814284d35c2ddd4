// Stand-in (stubs/): tells a client entities are gone.
package standin.nms;

import standin.StandInPlayer;

public class DestroyPacket extends NmsPacket {
    private final int[] ids;

    public DestroyPacket(int... ids) { this.ids = ids; }

    @Override
    public void deliver(StandInPlayer viewer) {
        for (int id : ids) viewer.clientDestroy(id);
    }
}
