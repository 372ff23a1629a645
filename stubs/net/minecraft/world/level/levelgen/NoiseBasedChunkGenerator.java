// Stand-in for Minecraft's net.minecraft.world.level.levelgen.NoiseBasedChunkGenerator, written from the mod's callers.
package net.minecraft.world.level.levelgen;

import net.minecraft.core.Holder;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.chunk.ChunkGenerator;

public class NoiseBasedChunkGenerator extends ChunkGenerator {
    private final Holder<NoiseGeneratorSettings> settings;

    public NoiseBasedChunkGenerator(BiomeSource biomeSource, Holder<NoiseGeneratorSettings> settings) { super(biomeSource); this.settings = settings; }
    public Holder<NoiseGeneratorSettings> generatorSettings() { return settings; }
    public boolean stable(net.minecraft.resources.ResourceKey<NoiseGeneratorSettings> key) { return settings.is(key); }
}
