// Stand-in for Minecraft's net.minecraft.world.level.levelgen.presets.WorldPreset, written from the mod's callers.
package net.minecraft.world.level.levelgen.presets;

import java.util.Map;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.dimension.LevelStem;
import net.minecraft.world.level.levelgen.WorldDimensions;

public class WorldPreset {
    private final Map<ResourceKey<LevelStem>, LevelStem> dimensions;

    public WorldPreset(Map<ResourceKey<LevelStem>, LevelStem> dimensions) { this.dimensions = dimensions; }
    public WorldDimensions createWorldDimensions() { return new WorldDimensions(dimensions); }
}
