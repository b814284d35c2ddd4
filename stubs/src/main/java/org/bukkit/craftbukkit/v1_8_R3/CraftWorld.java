// Stand-in (stubs/): a v1_8_R3 world.
package org.bukkit.craftbukkit.v1_8_R3;

public class CraftWorld extends standin.StandInWorld {
    public CraftWorld(String name, Environment environment) { super(name, environment); }
}
