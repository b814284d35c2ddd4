// Stand-in (stubs/): a position in a world with yaw and pitch, as Bukkit's Location.
package org.bukkit;

import org.bukkit.block.Block;
import org.bukkit.util.Vector;

/**
 * Does not override equals or hashCode, so equal coordinates still compare unequal, unlike
 * Bukkit's Location.
 */
public class Location implements Cloneable {
    private World world;
    private double x, y, z;
    private float yaw, pitch;

    public Location(World world, double x, double y, double z) { this(world, x, y, z, 0, 0); }

    public Location(World world, double x, double y, double z, float yaw, float pitch) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
        this.yaw = yaw;
        this.pitch = pitch;
    }

    public World getWorld() { return world; }
    public void setWorld(World world) { this.world = world; }
    public double getX() { return x; }
    public double getY() { return y; }
    public double getZ() { return z; }
    public int getBlockX() { return (int) Math.floor(x); }
    public int getBlockY() { return (int) Math.floor(y); }
    public int getBlockZ() { return (int) Math.floor(z); }
    public float getYaw() { return yaw; }
    public float getPitch() { return pitch; }
    public void setYaw(float yaw) { this.yaw = yaw; }
    public void setPitch(float pitch) { this.pitch = pitch; }
    public Block getBlock() { return world.getBlockAt(getBlockX(), getBlockY(), getBlockZ()); }
    public Vector toVector() { return new Vector(x, y, z); }

    /** Points yaw and pitch along the vector, with Bukkit's conventions (yaw 0 = +Z, pitch > 0 = down). */
    public Location setDirection(Vector vector) {
        double vx = vector.getX(), vz = vector.getZ();
        if (vx == 0 && vz == 0) {
            pitch = vector.getY() > 0 ? -90 : 90;
            return this;
        }
        double theta = Math.atan2(-vx, vz);
        yaw = (float) Math.toDegrees((theta + 2 * Math.PI) % (2 * Math.PI));
        pitch = (float) Math.toDegrees(Math.atan(-vector.getY() / Math.sqrt(vx * vx + vz * vz)));
        return this;
    }

    public double distanceSquared(Location o) {
        if (o == null || o.getWorld() == null || world == null)
            throw new IllegalArgumentException("Cannot measure distance to a null world");
        if (o.getWorld() != world)
            throw new IllegalArgumentException("Cannot measure distance between " + world.getName() + " and " + o.getWorld().getName());
        return (x - o.x) * (x - o.x) + (y - o.y) * (y - o.y) + (z - o.z) * (z - o.z);
    }

    public double distance(Location o) { return Math.sqrt(distanceSquared(o)); }

    @Override
    public Location clone() {
        try {
            return (Location) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new Error(e);
        }
    }

    @Override
    public String toString() {
        return "Location{world=" + (world == null ? null : world.getName()) + ",x=" + x + ",y=" + y + ",z=" + z + ",pitch=" + pitch + ",yaw=" + yaw + "}";
    }
}
