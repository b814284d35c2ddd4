// Stand-in (stubs/): a v1_16_R1 world.
package org.bukkit.craftbukkit.v1_16_R1;

public class CraftWorld extends standin.StandInWorld {
    public CraftWorld(String name, Environment environment) { super(name, environment); }
}
