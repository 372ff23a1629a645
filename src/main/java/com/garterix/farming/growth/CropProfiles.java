package com.garterix.farming.growth;

import com.garterix.GarteRix;
import com.garterix.core.BR;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.FileToIdConverter;
import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimpleJsonResourceReloadListener;
import net.minecraft.util.profiling.ProfilerFiller;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

/** Charge tous les JSON {@code data/<ns>/crop_profiles/**}{@code /*.json} et les fusionne. */
public final class CropProfiles extends SimpleJsonResourceReloadListener<CropProfiles.ProfileFile> {

    public static final Identifier ID = BR.id("crop_profiles");

    public record ProfileFile(Map<String, CropProfile> values) {
        public static final Codec<ProfileFile> CODEC = RecordCodecBuilder.create(inst -> inst.group(
            Codec.unboundedMap(Codec.STRING, CropProfile.CODEC).fieldOf("values").forGetter(ProfileFile::values)
        ).apply(inst, ProfileFile::new));
    }

    /** id de bloc -> profil. Remplace d'un seul bloc : la tick ne lit jamais une map a moitie chargee. */
    private static volatile Map<String, CropProfile> byId = Map.of();
    /**
     * Keyed by Block so tick callers skip the registry lookup; null results are cached too, which
     * is why containsKey is checked rather than get() != null.
     */
    private static final Map<Block, @Nullable CropProfile> CACHE = new HashMap<>();

    public CropProfiles() { super(ProfileFile.CODEC, FileToIdConverter.json("crop_profiles")); }

    @Override
    protected void apply(Map<Identifier, ProfileFile> files, ResourceManager manager, ProfilerFiller profiler) {
        Map<String, CropProfile> merged = new LinkedHashMap<>();
        // Later files overwrite earlier ones for the same block id; the merged map keeps
        // first-insertion order.
        for (ProfileFile file : files.values()) merged.putAll(file.values());
        load(merged);
        GarteRix.LOGGER.info("Profils de culture charg\u00e9s : {} cultures", merged.size());
    }

    /** Installe les profils et invalide le cache. */
    public static synchronized void load(Map<String, CropProfile> profiles) {
        // A fresh immutable copy is published in one write to the volatile field; later changes to
        // the caller's map never reach it.
        byId = Map.copyOf(profiles);
        // Cleared under the same lock as get(), so no entry computed from the old map survives the
        // swap.
        CACHE.clear();
    }

    /** Profil de culture pour ce bloc, ou null. Resultat mis en cache (appele en tick). */
    public static synchronized @Nullable CropProfile get(Block block) {
        // A cached null means "looked up, not a crop" and is returned without a second lookup.
        if (CACHE.containsKey(block)) return CACHE.get(block);
        // Registry key as "namespace:path", the same string format as the JSON map keys.
        CropProfile profile = byId.get(BuiltInRegistries.BLOCK.getKey(block).toString());
        CACHE.put(block, profile);
        return profile;
    }

    public static @Nullable CropProfile get(BlockState state) { return get(state.getBlock()); }

    public static boolean isCrop(BlockState state) { return get(state) != null; }

    /** Tous les profils connus, lecture seule. */
    public static Map<String, CropProfile> all() { return byId; }
}
