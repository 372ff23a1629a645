// Stand-in for Minecraft's net.minecraft.world.level.levelgen.presets.WorldPresets, written from the mod's mixins.
package net.minecraft.world.level.levelgen.presets;

import java.util.Map;
import net.minecraft.core.HolderLookup;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.dimension.LevelStem;
import net.minecraft.world.level.levelgen.WorldDimensions;

/** The world types a new world can be created with. */
public class WorldPresets {
    /** The dimensions a new world gets unless another type is picked: an overworld on the default generator. */
    public static WorldDimensions createNormalWorldDimensions(HolderLookup.Provider registries) {
        // Overworld only; Minecraft also gives the nether and the end.
        return new WorldDimensions(Map.of(LevelStem.OVERWORLD, new LevelStem(null, ChunkGenerator.DEFAULT)));
    }
}
