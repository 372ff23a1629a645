// Stand-in for Minecraft's net.minecraft.world.level.levelgen.presets.WorldPreset, written from the mod's callers.
package net.minecraft.world.level.levelgen.presets;

import com.mojang.serialization.Codec;
import java.util.Map;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.dimension.LevelStem;
import net.minecraft.world.level.levelgen.WorldDimensions;

public class WorldPreset {
    /** {"dimensions": {dimension id: level stem}}. */
    public static final Codec<WorldPreset> DIRECT_CODEC = Codec.unboundedMap(ResourceKey.codec(Registries.LEVEL_STEM), LevelStem.CODEC)
            .fieldOf("dimensions").codec().xmap(WorldPreset::new, p -> p.dimensions);

    private final Map<ResourceKey<LevelStem>, LevelStem> dimensions;

    public WorldPreset(Map<ResourceKey<LevelStem>, LevelStem> dimensions) { this.dimensions = dimensions; }
    public WorldDimensions createWorldDimensions() { return new WorldDimensions(dimensions); }
}
