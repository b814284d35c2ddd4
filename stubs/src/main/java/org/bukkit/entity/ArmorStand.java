// Stand-in (stubs/): an armor stand, the flags a hologram sets.
package org.bukkit.entity;

public interface ArmorStand extends Entity {
    void setMarker(boolean marker);
    void setSmall(boolean small);
    void setBasePlate(boolean basePlate);
}
