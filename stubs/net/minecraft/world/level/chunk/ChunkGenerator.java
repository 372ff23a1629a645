// Stand-in for Minecraft's net.minecraft.world.level.chunk.ChunkGenerator, written from the mod's callers.
package net.minecraft.world.level.chunk;

import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.biome.FixedBiomeSource;

/** A generator that generates nothing; it names the biome source. */
public class ChunkGenerator {
    public static final ChunkGenerator DEFAULT = new ChunkGenerator(new FixedBiomeSource());
    protected final BiomeSource biomeSource;

    public ChunkGenerator(BiomeSource biomeSource) { this.biomeSource = biomeSource; }
    public BiomeSource getBiomeSource() { return biomeSource; }
    public int getSeaLevel() { return 63; }
    public int getMinY() { return -64; }
    public int getGenDepth() { return 384; }
}
