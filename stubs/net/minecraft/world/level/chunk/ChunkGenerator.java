// Stand-in for Minecraft's net.minecraft.world.level.chunk.ChunkGenerator, written from the mod's callers.
package net.minecraft.world.level.chunk;

import com.mojang.serialization.Codec;
import net.minecraft.core.Holder;
import net.minecraft.resources.Identifier;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.biome.FixedBiomeSource;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.NoiseBasedChunkGenerator;
import net.minecraft.world.level.levelgen.RandomState;

/** A generator that names the biome source; this base one generates nothing (its level stays empty). */
public class ChunkGenerator {
    public static final ChunkGenerator DEFAULT = new ChunkGenerator(new FixedBiomeSource());
    /** {"type": "minecraft:noise", ...}: the one generator type the data names. */
    public static final Codec<ChunkGenerator> CODEC = Identifier.CODEC.dispatch(g -> Identifier.withDefaultNamespace("noise"),
            type -> NoiseBasedChunkGenerator.CODEC);
    protected final BiomeSource biomeSource;

    public ChunkGenerator(BiomeSource biomeSource) { this.biomeSource = biomeSource; }
    public BiomeSource getBiomeSource() { return biomeSource; }
    /**
     * These are fixed here, while Minecraft's ChunkGenerator leaves sea level, floor and depth to
     * each generator.
     */
    public int getSeaLevel() { return 63; }
    public int getMinY() { return -64; }
    public int getGenDepth() { return 384; }

    public RandomState createRandomState(long seed) { return new RandomState(seed); }
    /** Whether this generator fills the chunks of its level. */
    public boolean generates() { return false; }
    /** A chunk's blocks, index ((y - minY) << 8) | (z << 4) | x; null fills nothing. */
    public BlockState[] fillFromNoise(RandomState state, int chunkX, int chunkZ) { return null; }
    /** A chunk's biome cells (4 blocks a side), index ((qy - minY / 4) << 4) | (qz << 2) | qx. */
    @SuppressWarnings("unchecked")
    public Holder<Biome>[] createBiomes(RandomState state, int chunkX, int chunkZ) { return null; }
    /** Places the features of the chunk's biomes, step by step. */
    public void applyBiomeDecoration(WorldGenLevel level, RandomState state, int chunkX, int chunkZ, Holder<Biome>[] biomes) {}
    /** The first free y above the ground at a column (where the noise ends), or the floor. */
    public int getBaseHeight(int x, int z, RandomState state) { return getMinY(); }
}
