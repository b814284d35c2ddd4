// Stand-in (stubs/): a block, as far as the plug-in asks: its biome.
package org.bukkit.block;

public class Block {
    private final Biome biome;

    public Block(Biome biome) { this.biome = biome; }

    public Biome getBiome() { return biome; }
}
