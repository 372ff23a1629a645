// Stand-in for Minecraft's net.minecraft.world.level.biome.BiomeSource, written from the mod's callers.
package net.minecraft.world.level.biome;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.world.level.levelgen.RandomState;

public abstract class BiomeSource {
    /** {"type": ..., fields}: the game's fixed and multi_noise sources, or a type of the biome source registry. */
    public static final Codec<BiomeSource> CODEC = net.minecraft.resources.Identifier.CODEC.dispatch(
            s -> s instanceof FixedBiomeSource ? net.minecraft.resources.Identifier.withDefaultNamespace("fixed")
                    : s instanceof MultiNoiseBiomeSource ? net.minecraft.resources.Identifier.withDefaultNamespace("multi_noise")
                    : net.minecraft.core.registries.BuiltInRegistries.BIOME_SOURCE.getKey(s.codec()),
            type -> type.equals(net.minecraft.resources.Identifier.withDefaultNamespace("fixed")) ? FixedBiomeSource.CODEC
                    : type.equals(net.minecraft.resources.Identifier.withDefaultNamespace("multi_noise")) ? MultiNoiseBiomeSource.CODEC
                    : java.util.Objects.requireNonNull(net.minecraft.core.registries.BuiltInRegistries.BIOME_SOURCE.getValue(type), "biome source type " + type));
    private Set<Holder<Biome>> possibleBiomes;

    protected abstract MapCodec<? extends BiomeSource> codec();
    protected abstract Stream<Holder<Biome>> collectPossibleBiomes();
    public abstract BiomeResolver createResolver(Climate.Sampler sampler);

    public Set<Holder<Biome>> possibleBiomes() {
        // A lazily filled LinkedHashSet in listing order, handed out as is and so changeable by
        // callers, where the game memoizes an immutable set.
        if (possibleBiomes == null) possibleBiomes = collectPossibleBiomes().collect(Collectors.toCollection(LinkedHashSet::new));
        return possibleBiomes;
    }
    public BiomeResolver createResolverForChunk(Climate.Sampler sampler, int offsetX, int offsetY, int offsetZ, int sizeX, int sizeY, int sizeZ) { return createResolver(sampler); }
    public BiomeResolver createUncachedResolver(RandomState state) { return createResolver(state.sampler()); }
    /**
     * Builds a new resolver on every lookup; in the game this method is abstract and each source
     * answers it itself.
     */
    public Holder<Biome> getNoiseBiome(int x, int y, int z, Climate.Sampler sampler) { return createResolver(sampler).getNoiseBiome(x, y, z); }
    public void addDebugInfo(List<String> result, BlockPos feetPos, Climate.Sampler sampler) {}
}
