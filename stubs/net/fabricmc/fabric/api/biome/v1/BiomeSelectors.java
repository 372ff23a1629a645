// Stand-in for Fabric's net.fabricmc.fabric.api.biome.v1.BiomeSelectors, written from the mod's callers.
package net.fabricmc.fabric.api.biome.v1;

import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.biome.Biome;

/**
 * Offers only four selectors, while Fabric's class also has others such as foundInOverworld.
 */
public final class BiomeSelectors {
    private BiomeSelectors() {}

    public static Predicate<BiomeSelectionContext> all() { return c -> true; }

    public static Predicate<BiomeSelectionContext> tag(TagKey<Biome> tag) { return c -> c.hasTag(tag); }

    public static Predicate<BiomeSelectionContext> includeByKey(Collection<ResourceKey<Biome>> keys) {
        Set<ResourceKey<Biome>> set = Set.copyOf(keys);
        return c -> set.contains(c.getBiomeKey());
    }

    @SafeVarargs
    public static Predicate<BiomeSelectionContext> includeByKey(ResourceKey<Biome>... keys) { return includeByKey(List.of(keys)); }

    public static Predicate<BiomeSelectionContext> excludeByKey(Collection<ResourceKey<Biome>> keys) { return includeByKey(keys).negate(); }
}
