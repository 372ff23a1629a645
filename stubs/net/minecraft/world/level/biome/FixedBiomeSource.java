// Stand-in for Minecraft's net.minecraft.world.level.biome.FixedBiomeSource, written from the mod's callers.
package net.minecraft.world.level.biome;

import java.util.stream.Stream;
import com.mojang.serialization.MapCodec;
import net.minecraft.core.Holder;

public class FixedBiomeSource extends BiomeSource {
    public static final MapCodec<FixedBiomeSource> CODEC = net.minecraft.resources.RegistryFileCodec.create(net.minecraft.core.registries.Registries.BIOME)
            .fieldOf("biome").xmap(FixedBiomeSource::new, s -> s.biome);
    private final Holder<Biome> biome;

    public FixedBiomeSource(Holder<Biome> biome) { this.biome = biome; }
    /**
     * The game has no such constructor; this one falls back to Biomes.defaultHolder().
     */
    public FixedBiomeSource() { this(Biomes.defaultHolder()); }
    @Override protected MapCodec<? extends BiomeSource> codec() { return CODEC; }
    @Override protected Stream<Holder<Biome>> collectPossibleBiomes() { return Stream.of(biome); }
    @Override public BiomeResolver createResolver(Climate.Sampler sampler) { return (x, y, z) -> biome; }
}
