// Stand-in (stubs/): a block position in a world and its biome.
package org.bukkit.block;

import org.bukkit.World;

public class Block {
    private final World world;
    private final int x, y, z;
    private final Biome biome;

    public Block(World world, int x, int y, int z, Biome biome) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
        this.biome = biome;
    }

    public World getWorld() { return world; }
    public int getX() { return x; }
    public int getY() { return y; }
    public int getZ() { return z; }
    public Biome getBiome() { return biome; }
}
