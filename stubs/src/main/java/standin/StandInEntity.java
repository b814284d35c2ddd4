// Stand-in (stubs/): a Bukkit entity in a world; its state lives in its server-side handle.
package standin;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Entity;

import standin.nms.NmsEntity;

public class StandInEntity implements Entity {
    protected final NmsEntity handle;
    private final UUID uuid;

    public StandInEntity(NmsEntity handle, UUID uuid) {
        this.handle = handle;
        this.uuid = uuid;
    }

    @Override
    public int getEntityId() { return handle.getId(); }
    @Override
    public UUID getUniqueId() { return uuid; }

    /** A copy, as in Bukkit: changing it does not move the entity. */
    @Override
    public Location getLocation() {
        return new Location(handle.world, handle.locX, handle.locY, handle.locZ, handle.yaw, handle.pitch);
    }

    @Override
    public World getWorld() { return handle.world; }

    /**
     * Always true and fires no event, unlike Bukkit, where a player's teleport calls a cancellable
     * PlayerTeleportEvent, and a dead entity or one with passengers gives false.
     */
    @Override
    public boolean teleport(Location location) {
        handle.world = location.getWorld();
        handle.locX = location.getX();
        handle.locY = location.getY();
        handle.locZ = location.getZ();
        handle.yaw = location.getYaw();
        handle.pitch = location.getPitch();
        return true;
    }

    /** Nothing carries entities in the stand-in. */
    @Override
    public Entity getVehicle() { return null; }
    public String getCustomName() { return handle.getCustomName(); }
    @Override
    public void setCustomName(String name) { handle.setCustomName(name); }
    public boolean isCustomNameVisible() { return handle.getCustomNameVisible(); }
    @Override
    public void setCustomNameVisible(boolean flag) { handle.setCustomNameVisible(flag); }
    @Override
    public void setGravity(boolean gravity) { handle.setGravity(gravity); }
    @Override
    public void setInvisible(boolean invisible) { handle.setInvisible(invisible); }
    public void setMarker(boolean marker) { handle.setMarker(marker); }
    public void setSmall(boolean small) { handle.setSmall(small); }
    public void setBasePlate(boolean basePlate) { handle.setBasePlate(basePlate); }

    @Override
    public void remove() {
        if (handle.world instanceof StandInWorld w) w.removeEntity(this);
    }
}
