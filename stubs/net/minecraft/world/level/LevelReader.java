// Stand-in for Minecraft's net.minecraft.world.level.LevelReader, written from the mod's callers.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;

public interface LevelReader extends BlockGetter {
    Holder<Biome> getBiome(BlockPos pos);
    int getSeaLevel();
    int getHeight(Heightmap.Types type, int x, int z);
    int getBrightness(LightLayer layer, BlockPos pos);
    int getMaxLocalRawBrightness(BlockPos pos);
    boolean canSeeSky(BlockPos pos);
    boolean isClientSide();
    RegistryAccess registryAccess();
    LevelChunk getChunk(int x, int z);
    boolean hasChunk(int x, int z);
    DimensionType dimensionType();
    boolean noCollision(AABB box);

    default BlockPos getHeightmapPos(Heightmap.Types type, BlockPos pos) { return new BlockPos(pos.getX(), getHeight(type, pos.getX(), pos.getZ()), pos.getZ()); }
    default boolean isEmptyBlock(BlockPos pos) { return getBlockState(pos).isAir(); }
    default boolean isWaterAt(BlockPos pos) { return getFluidState(pos).is(net.minecraft.tags.FluidTags.WATER); }
    default boolean hasChunkAt(BlockPos pos) { return hasChunk(pos.getX() >> 4, pos.getZ() >> 4); }
    default boolean isLoaded(BlockPos pos) { return hasChunkAt(pos); }
    default LevelChunk getChunkAt(BlockPos pos) { return getChunk(pos.getX() >> 4, pos.getZ() >> 4); }
    default int getRawBrightness(BlockPos pos, int skyDarken) { return Math.max(getBrightness(LightLayer.BLOCK, pos), getBrightness(LightLayer.SKY, pos) - skyDarken); }
    /**
     * Uses the raw light level 0 to 15 directly, so full light gives 14.5, whereas the game first
     * maps it through the dimension's brightness curve to a value from 0 to 1.
     */
    default float getPathfindingCostFromLightLevels(BlockPos pos) { return getMaxLocalRawBrightness(pos) - 0.5F; }
}
