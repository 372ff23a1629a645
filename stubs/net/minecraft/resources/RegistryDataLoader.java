// Stand-in for Minecraft's net.minecraft.resources.RegistryDataLoader, written from the mod's data.
package net.minecraft.resources;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;
import com.mojang.serialization.JsonOps;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.core.Holder;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.packs.VanillaPackResources;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.levelgen.NoiseGeneratorSettings;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;
import net.minecraft.world.level.levelgen.presets.WorldPreset;

/**
 * Loads the world-generation data registries from the data packs, as the game does before it creates a
 * world: noise settings, biomes (after the game's own biomes the stand-in names), configured and placed
 * features, world presets, each folder in that order so later files can name earlier entries; then the
 * tags of the biomes and world presets.
 */
public final class RegistryDataLoader {
    private RegistryDataLoader() {}

    private record Folder<E>(String folder, ResourceKey<? extends Registry<E>> registry, Codec<E> codec) {}

    private static final List<Folder<?>> FOLDERS = List.of(
            new Folder<>("worldgen/noise_settings", Registries.NOISE_SETTINGS, NoiseGeneratorSettings.CODEC),
            new Folder<>("worldgen/biome", Registries.BIOME, Biome.DIRECT_CODEC),
            new Folder<>("worldgen/configured_feature", Registries.FEATURE, ConfiguredFeature.DIRECT_CODEC),
            new Folder<>("worldgen/placed_feature", Registries.PLACED_FEATURE, PlacedFeature.DIRECT_CODEC.xmap(p -> (Object) p, o -> (PlacedFeature) o)),
            new Folder<>("worldgen/world_preset", Registries.WORLD_PRESET, WorldPreset.DIRECT_CODEC));

    /**
     * Unlike the game's loader, which builds new registries and returns them frozen, this one
     * returns nothing. It writes each parsed entry into the shared registries looked up here,
     * binding a reference that already exists instead of adding a new one.
     */
    public static void load(ResourceManager resources) {
        Biomes.bootstrap(RegistryAccess.EMPTY.lookupOrThrow(Registries.BIOME));
        for (Folder<?> folder : FOLDERS) load(resources, folder);
        tags(resources, Registries.BIOME);
        tags(resources, Registries.WORLD_PRESET);
    }

    private static <E> void load(ResourceManager resources, Folder<E> folder) {
        MappedRegistry<E> registry = (MappedRegistry<E>) RegistryAccess.EMPTY.lookupOrThrow(folder.registry());
        resources.listJson(folder.folder()).forEach((id, json) -> {
            E value = folder.codec().parse(JsonOps.INSTANCE, json)
                    .getOrThrow(e -> new IllegalStateException("Bad " + folder.folder() + " file " + id + ": " + e));
            ResourceKey<E> key = ResourceKey.create(folder.registry(), id);
            registry.get(key).ifPresentOrElse(ref -> ref.bindValue(value), () -> registry.register(key, value));
        });
    }

    private static <E> void tags(ResourceManager resources, ResourceKey<? extends Registry<E>> registry) {
        String folder = "tags/" + registry.identifier().getPath();
        Map<Identifier, JsonElement> files = new LinkedHashMap<>(VanillaPackResources.tags(folder));
        // Same-id tag files are always merged here, with their values added to the game's. Unlike
        // the game, a file with "replace": true does not drop the earlier values.
        resources.listJson(folder).forEach((id, json) -> files.merge(id, json, (base, added) -> {
            JsonObject merged = added.getAsJsonObject().deepCopy();
            JsonArray values = base.getAsJsonObject().getAsJsonArray("values").deepCopy();
            values.addAll(added.getAsJsonObject().getAsJsonArray("values"));
            merged.add("values", values);
            return merged;
        }));
        MinecraftServer.bindTags(RegistryAccess.EMPTY.lookupOrThrow(registry), files);
    }
}
