// Stand-in (stubs/): a few of the game's biomes; the host sets one per block column.
package org.bukkit.block;

public enum Biome { PLAINS, DESERT, FOREST, OCEAN, NETHER_WASTES, THE_END }
