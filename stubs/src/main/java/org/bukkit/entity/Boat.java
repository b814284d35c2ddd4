// Stand-in (stubs/): a boat a player may ride.
package org.bukkit.entity;

public interface Boat extends Entity {
}
