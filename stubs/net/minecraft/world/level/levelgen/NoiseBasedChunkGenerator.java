// Stand-in for Minecraft's net.minecraft.world.level.levelgen.NoiseBasedChunkGenerator, written from the mod's callers.
package net.minecraft.world.level.levelgen;

import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.LinkedHashSet;
import java.util.Set;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.QuartPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.RegistryFileCodec;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeResolver;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.densityfunction.DensitySampler;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;

/**
 * Generates from noise settings: the default block where the router's final density is above zero, the
 * default fluid below sea level elsewhere, then the surface rule on the ground's top blocks; biomes from
 * the biome source; then the placed features the biomes list (no aquifers, carvers or structures).
 */
public class NoiseBasedChunkGenerator extends ChunkGenerator {
    public static final MapCodec<NoiseBasedChunkGenerator> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
            BiomeSource.CODEC.fieldOf("biome_source").forGetter(ChunkGenerator::getBiomeSource),
            RegistryFileCodec.create(Registries.NOISE_SETTINGS).fieldOf("settings").forGetter(NoiseBasedChunkGenerator::generatorSettings))
            .apply(i, NoiseBasedChunkGenerator::new));
    private final Holder<NoiseGeneratorSettings> settings;

    public NoiseBasedChunkGenerator(BiomeSource biomeSource, Holder<NoiseGeneratorSettings> settings) { super(biomeSource); this.settings = settings; }
    public Holder<NoiseGeneratorSettings> generatorSettings() { return settings; }
    public boolean stable(net.minecraft.resources.ResourceKey<NoiseGeneratorSettings> key) { return settings.is(key); }

    @Override public boolean generates() { return settings.isBound(); }
    @Override public int getSeaLevel() { return settings.isBound() ? settings.value().seaLevel() : super.getSeaLevel(); }
    @Override public RandomState createRandomState(long seed) {
        return new RandomState(settings.isBound() ? settings.value().noiseRouter() : null, seed);
    }

    @Override
    public BlockState[] fillFromNoise(RandomState state, int chunkX, int chunkZ) {
        NoiseGeneratorSettings s = settings.value();
        DensitySampler density = state.finalDensity();
        // minY and depth are the base class's fixed -64 and 384, where the game's generator reads
        // them from the noise settings.
        int minY = getMinY();
        BlockState[] out = new BlockState[getGenDepth() << 8];
        for (int z = 0; z < 16; z++) for (int x = 0; x < 16; x++) {
            int bx = (chunkX << 4) + x, bz = (chunkZ << 4) + z;
            int depth = -1;
            boolean underFluid = false;
            for (int y = minY + getGenDepth() - 1; y >= minY; y--) {
                int i = ((y - minY) << 8) | (z << 4) | x;
                // Samples the density at every block, where the game samples cell corners and
                // interpolates between them.
                if (density.sampleValue(null, bx, y, bz) > 0.0F) {
                    depth++;
                    // The rule sees only the depth below the top solid block (0 at the top) and
                    // whether the open cell above this run lay below sea level; the game's context
                    // also carries the biome, the position and more.
                    BlockState surface = s.surfaceRule().apply(new SurfaceRules.Context(depth, underFluid));
                    out[i] = surface != null ? surface : s.defaultBlock();
                } else {
                    depth = -1;
                    underFluid = y < s.seaLevel();
                    if (underFluid) out[i] = s.defaultFluid();
                }
            }
        }
        return out;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Holder<Biome>[] createBiomes(RandomState state, int chunkX, int chunkZ) {
        BiomeResolver resolver = biomeSource.createResolver(state.sampler());
        int minQ = QuartPos.fromBlock(getMinY());
        int cellsY = getGenDepth() >> 2;
        Holder<Biome>[] out = new Holder[cellsY << 4];
        for (int qy = 0; qy < cellsY; qy++) for (int qz = 0; qz < 4; qz++) for (int qx = 0; qx < 4; qx++)
            out[(qy << 4) | (qz << 2) | qx] = resolver.getNoiseBiome((chunkX << 2) + qx, minQ + qy, (chunkZ << 2) + qz);
        return out;
    }

    @Override
    public void applyBiomeDecoration(WorldGenLevel level, RandomState state, int chunkX, int chunkZ, Holder<Biome>[] biomes) {
        Set<Biome> present = new LinkedHashSet<>();
        for (Holder<Biome> b : biomes) present.add(b.value());
        var placed = RegistryAccess.EMPTY.lookupOrThrow(Registries.PLACED_FEATURE);
        BlockPos origin = new BlockPos(chunkX << 4, getMinY(), chunkZ << 4);
        for (GenerationStep.Decoration step : GenerationStep.Decoration.values()) {
            Set<Identifier> features = new LinkedHashSet<>();
            for (Biome b : present) features.addAll(b.features(step));
            int index = 0;
            for (Identifier id : features) {
                RandomSource random = RandomSource.create(state.seed() ^ ((long) chunkX * 341873128712L + (long) chunkZ * 132897987541L) + step.ordinal() * 10000L + index++);
                if (placed.getValue(id) instanceof PlacedFeature feature) feature.place(level, this, random, origin);
            }
        }
    }

    @Override
    public int getBaseHeight(int x, int z, RandomState state) {
        DensitySampler density = state.finalDensity();
        for (int y = getMinY() + getGenDepth() - 1; y >= getMinY(); y--) if (density.sampleValue(null, x, y, z) > 0.0F) return y + 1;
        return getMinY();
    }
}
