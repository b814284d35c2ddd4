// Stand-in (stubs/): the item materials the plug-in names.
package org.bukkit;

public enum Material {
    AIR, DIAMOND_SWORD, IRON_HELMET;

    public boolean isAir() { return this == AIR; }
}
