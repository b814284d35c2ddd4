// Stand-in (stubs/): the state of a game entity as the server keeps it (id, place, armor-stand flags, name).
package standin.nms;

import java.util.concurrent.atomic.AtomicInteger;

import org.bukkit.Location;
import org.bukkit.World;

public class NmsEntity {
    private static final AtomicInteger entityCount = new AtomicInteger();

    private final int id = entityCount.incrementAndGet();
    public World world;
    public double locX, locY, locZ;
    public float yaw, pitch;
    boolean invisible, marker, small, basePlate, noGravity, customNameVisible;
    String customName;
    private NmsWatcher sent;

    public NmsEntity(World world, double x, double y, double z) {
        this.world = world;
        this.locX = x;
        this.locY = y;
        this.locZ = z;
    }

    public NmsEntity(Location location) {
        this(location.getWorld(), location.getX(), location.getY(), location.getZ());
        this.yaw = location.getYaw();
        this.pitch = location.getPitch();
    }

    public int getId() { return id; }
    public void setInvisible(boolean invisible) { this.invisible = invisible; }
    public void setMarker(boolean marker) { this.marker = marker; }
    public void setSmall(boolean small) { this.small = small; }
    public void setBasePlate(boolean basePlate) { this.basePlate = basePlate; }
    public void setGravity(boolean gravity) { this.noGravity = !gravity; }
    public void setNoGravity(boolean noGravity) { this.noGravity = noGravity; }
    public void setCustomName(String name) { this.customName = name; }
    public String getCustomName() { return customName; }
    public void setCustomNameVisible(boolean visible) { this.customNameVisible = visible; }
    public boolean getCustomNameVisible() { return customNameVisible; }

    /** What a client is told about the entity in a metadata packet. */
    public NmsWatcher getDataWatcher() {
        return new NmsWatcher(this, customName, customNameVisible, invisible, marker, small);
    }

    /** What a metadata packet carries: all values, or as on a server only a change since the last packet (else null). */
    NmsWatcher take(NmsWatcher watcher, boolean all) {
        NmsWatcher changed = all || !watcher.equals(sent) ? watcher : null;
        sent = watcher;
        return changed;
    }
}
