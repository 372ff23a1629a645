// Stand-in for Fabric's net.fabricmc.fabric.api.biome.v1.BiomeSelectionContext, written from the mod's callers.
package net.fabricmc.fabric.api.biome.v1;

import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.biome.Biome;

/** What a biome selector sees about one biome. */
public interface BiomeSelectionContext {
    ResourceKey<Biome> getBiomeKey();

    Biome getBiome();

    boolean hasTag(TagKey<Biome> tag);
}
