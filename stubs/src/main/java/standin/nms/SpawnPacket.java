// Stand-in (stubs/): tells a client an entity appears at a place (no name or flags yet).
package standin.nms;

import standin.StandInPlayer;

public class SpawnPacket extends NmsPacket {
    private final int id;
    private final double x, y, z;

    public SpawnPacket(NmsEntity entity, int objectType) {
        this.id = entity.getId();
        this.x = entity.locX;
        this.y = entity.locY;
        this.z = entity.locZ;
    }

    @Override
    public void deliver(StandInPlayer viewer) { viewer.clientSpawn(id, x, y, z); }
}
