// Stand-in (stubs/): tells a client an entity's name and flags; with all false only what changed since the last packet.
package standin.nms;

import standin.StandInPlayer;

public class MetadataPacket extends NmsPacket {
    private final int id;
    private final NmsWatcher watcher;

    public MetadataPacket(int id, NmsWatcher watcher, boolean all) {
        this.id = id;
        this.watcher = watcher.entity().take(watcher, all);
    }

    @Override
    public void deliver(StandInPlayer viewer) { if (watcher != null) viewer.clientMetadata(id, watcher); }
}
