/*
 * Wraps another biome source and, for each quart cell, asks it first and may then swap in one of
 * the extra biomes. Both resolver factories wrap the wrapped source's resolver in `refine`.
 * `refine` returns the wrapped source's biome unchanged unless all of these hold: an active world
 * model exists, the mod-biome setting is on, the biome key is in the vanilla namespace, and the
 * cell lies no more than `SURFACE_DEPTH` blocks below the modelled surface. `BiomeNiches` then
 * picks a niche, whose id is looked up in a path map built once from the extra holders.
 */
package com.garterix.worldgen;

import com.garterix.worldgen.model.BiomeNiches;
import com.garterix.worldgen.model.WorldModel;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.core.QuartPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeResolver;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.biome.Climate;

/**
 * Wraps a vanilla biome source: vanilla is still consulted, and near the modelled surface its
 * biomes may be swapped for the mod's own biomes as chosen by {@link BiomeNiches}.
 */
public final class TectonicBiomeSource extends BiomeSource {
    /**
     * Stores the wrapped source under "base" and the candidate biomes under "biomes"; the
     * constructor needs both to rebuild the source.
     */
    public static final MapCodec<TectonicBiomeSource> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
                    BiomeSource.CODEC.fieldOf("base").forGetter(s -> s.base),
                    Biome.LIST_CODEC.fieldOf("biomes").forGetter(s -> s.extra))
            .apply(i, TectonicBiomeSource::new));

    /** How far below the modelled surface the replacement biomes still reach. */
    private static final int SURFACE_DEPTH = 14;

    private final BiomeSource base;
    private final HolderSet<Biome> extra;
    /**
     * Lazily built cache from biome path to holder; `volatile` lets a map built by one thread be
     * seen by others, and racing first calls simply build equal maps from the same holders.
     */
    private volatile Map<String, Holder<Biome>> byId;

    public TectonicBiomeSource(BiomeSource base, HolderSet<Biome> extra) {
        this.base = base;
        this.extra = extra;
    }

    @Override
    protected MapCodec<? extends BiomeSource> codec() {
        return CODEC;
    }

    /** Vanilla's biomes plus every extra biome this source may place. */
    @Override
    protected Stream<Holder<Biome>> collectPossibleBiomes() {
        return Stream.concat(base.possibleBiomes().stream(), extra.stream());
    }

    @Override
    public BiomeResolver createResolver(Climate.Sampler sampler) {
        BiomeResolver vanilla = base.createResolver(sampler);
        return (x, y, z) -> refine(vanilla.getNoiseBiome(x, y, z), x, y, z);
    }

    @Override
    public BiomeResolver createResolverForChunk(
            Climate.Sampler sampler, int offsetX, int offsetY, int offsetZ, int sizeX, int sizeY, int sizeZ) {
        BiomeResolver vanilla = base.createResolverForChunk(sampler, offsetX, offsetY, offsetZ, sizeX, sizeY, sizeZ);
        return (x, y, z) -> refine(vanilla.getNoiseBiome(x, y, z), x, y, z);
    }

    private Holder<Biome> refine(Holder<Biome> vanilla, int cellX, int cellY, int cellZ) {
        WorldModel model = WorldModel.active();
        if (model == null || !WorldgenConfig.MOD_BIOMES.isTrue()) {
            return vanilla;
        }

        ResourceKey<Biome> source = vanilla.unwrapKey().orElse(null);
        // A missing key or a non-vanilla namespace passes through, so biomes that other sources
        // add are never replaced.
        if (source == null || !source.identifier().getNamespace().equals("minecraft")) {
            return vanilla;
        }

        // Quart coordinates count 4-block cells, so cell 10 maps to block 40.
        int x = QuartPos.toBlock(cellX);
        int z = QuartPos.toBlock(cellZ);
        WorldModel.Column column = model.gridColumn(x, z);

        // Deeper than SURFACE_DEPTH under the modelled surface, vanilla's biome stays.
        if (QuartPos.toBlock(cellY) < 63.0 + column.height - SURFACE_DEPTH) {
            // For example, with `column.height` 20 the cutoff is 63 + 20 - 14 = 69, so cell y 17
            // (block 68) keeps vanilla and cell y 18 (block 72) may be replaced.
            return vanilla;
        }

        BiomeNiches.Niche niche = BiomeNiches.choose(source.identifier().getPath(), column, x, z, model.seed());
        if (niche == null) {
            return vanilla;
        }
        // A niche whose id has no matching extra biome also falls back to vanilla.
        Holder<Biome> replacement = biomes().get(niche.id());
        return replacement != null ? replacement : vanilla;
    }

    private Map<String, Holder<Biome>> biomes() {
        Map<String, Holder<Biome>> map = byId;
        if (map == null) {
            map = new HashMap<>();
            for (Holder<Biome> holder : extra) {
                ResourceKey<Biome> key = holder.unwrapKey().orElse(null);
                // Only extra biomes in this namespace are indexed, keyed by bare path, which is
                // the form niche ids are looked up in.
                if (key != null && key.identifier().getNamespace().equals("brutally_realistic")) {
                    map.put(key.identifier().getPath(), holder);
                }
            }
            byId = map;
        }
        return map;
    }

    /** Debug lines come from the wrapped source. */
    @Override
    public void addDebugInfo(List<String> result, BlockPos feetPos, Climate.Sampler sampler) {
        base.addDebugInfo(result, feetPos, sampler);
    }
}
