// Stand-in for Minecraft's net.minecraft.world.level.biome.Biomes, written from the mod's callers.
package net.minecraft.world.level.biome;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public final class Biomes {
    private Biomes() {}
    public static final ResourceKey<Biome> PLAINS = key("plains");
    public static final ResourceKey<Biome> FOREST = key("forest");
    public static final ResourceKey<Biome> DESERT = key("desert");
    public static final ResourceKey<Biome> SNOWY_PLAINS = key("snowy_plains");
    public static final ResourceKey<Biome> TAIGA = key("taiga");
    public static final ResourceKey<Biome> SAVANNA = key("savanna");
    public static final ResourceKey<Biome> SWAMP = key("swamp");
    public static final ResourceKey<Biome> JUNGLE = key("jungle");
    public static final ResourceKey<Biome> STONY_PEAKS = key("stony_peaks");
    public static final ResourceKey<Biome> BEACH = key("beach");
    public static final ResourceKey<Biome> OCEAN = key("ocean");
    public static final ResourceKey<Biome> DEEP_OCEAN = key("deep_ocean");
    public static final ResourceKey<Biome> NETHER_WASTES = key("nether_wastes");
    public static final ResourceKey<Biome> BASALT_DELTAS = key("basalt_deltas");
    public static final ResourceKey<Biome> SOUL_SAND_VALLEY = key("soul_sand_valley");
    public static final ResourceKey<Biome> WARPED_FOREST = key("warped_forest");
    public static final ResourceKey<Biome> CRIMSON_FOREST = key("crimson_forest");

    private static final Holder<Biome> DEFAULT = Holder.direct(new Biome(0.8F, true));

    private static ResourceKey<Biome> key(String name) { return ResourceKey.create(Registries.BIOME, Identifier.withDefaultNamespace(name)); }

    /** The game's own overworld biomes the stand-in names. */
    public static final java.util.List<ResourceKey<Biome>> OVERWORLD = java.util.List.of(PLAINS, FOREST, DESERT, SNOWY_PLAINS, TAIGA,
            SAVANNA, SWAMP, JUNGLE, STONY_PEAKS, BEACH, OCEAN, DEEP_OCEAN);

    /**
     * Registers the game's own overworld biomes: snowy ones cold, dry ones (desert, savanna) warm without rain, the rest
     * temperate; and the Nether's wastes, hot without rain.
     */
    public static void bootstrap(net.minecraft.core.Registry<Biome> registry) {
        // Unlike the game's Biomes, which only declares keys, the stub fills the registry itself
        // with biomes holding just a temperature and rain flag: snowy_plains 0.0, desert and
        // savanna 1.5, stony_peaks and the rest 0.8, nether_wastes 2.0; keys already present are
        // kept.
        for (ResourceKey<Biome> key : OVERWORLD) {
            String name = key.identifier().getPath();
            Biome biome = name.startsWith("snowy") ? new Biome(0.0F, true)
                    : name.equals("desert") || name.equals("savanna") ? new Biome(1.5F, false) : new Biome(0.8F, true);
            if (registry.get(key).isEmpty()) ((net.minecraft.core.MappedRegistry<Biome>) registry).register(key, biome);
        }
        if (registry.get(NETHER_WASTES).isEmpty()) ((net.minecraft.core.MappedRegistry<Biome>) registry).register(NETHER_WASTES, new Biome(2.0F, false));
    }

    /** The biome every position of a stand-in level has (temperate, with rain). */
    public static Holder<Biome> defaultHolder() { return DEFAULT; }
}
