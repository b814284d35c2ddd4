// Stand-in (stubs/): tells a client an entity's name and flags.
package standin.nms;

import standin.StandInPlayer;

public class MetadataPacket extends NmsPacket {
    private final int id;
    private final NmsWatcher watcher;

    public MetadataPacket(int id, NmsWatcher watcher) {
        this.id = id;
        this.watcher = watcher;
    }

    @Override
    public void deliver(StandInPlayer viewer) { viewer.clientMetadata(id, watcher); }
}
