package com.garterix.worldgen;

import com.garterix.worldgen.model.Noise;
import com.garterix.worldgen.model.WorldModel;
import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.material.Fluids;

/**
 * Shapes the river corridors. Optionally paints the chunk's surface first, then, wherever a chunk lies near a
 * watercourse, carves water and shore columns down to the terrain model, fills them with water up to the model's
 * water level and resurfaces their beds and banks.
 *
 * <p>One gather per chunk: an 18×18 window of columns, then all work reads from the arrays.
 */
public final class RiverFeature implements Feature {
    public static final RiverFeature INSTANCE = new RiverFeature();
    /**
     * The feature has no configuration, so the codec always yields the singleton.
     */
    public static final MapCodec<RiverFeature> CODEC = MapCodec.unit(INSTANCE);

    // Grid coordinate y ↔ world y: grid y = 62 + metres.
    private static final int SURFACE_Y = 62;

    private RiverFeature() {
    }

    public MapCodec<RiverFeature> codec() {
        return CODEC;
    }

    public boolean place(WorldGenLevel level, ChunkGenerator generator, RandomSource random, BlockPos origin) {
        if (!WorldgenModule.isTectonic(generator)) {
            return false;
        }
        WorldModel model = WorldModel.forSeed(level.getSeed());
        ChunkPos chunk = ChunkPos.containing(origin);
        int originX = chunk.getMinBlockX();
        int originZ = chunk.getMinBlockZ();

        if (WorldgenConfig.SURFACE_PAINTING.isTrue()) {
            SurfacePainter.paint(level, model, originX, originZ);
        }
        if (!WorldgenConfig.RIVERS.isTrue()) {
            return true;
        }

        // Check the four corners so chunks far from any water cost four samples.
        boolean near = model.nearWater(originX, originZ) || model.nearWater(originX + 15, originZ)
                || model.nearWater(originX, originZ + 15) || model.nearWater(originX + 15, originZ + 15);
        if (!near) {
            return true;
        }

        // 18×18 gather: chunk columns plus a one-column ring for the neighbour comparisons.
        final int span = 18;
        int[] ground = new int[span * span];
        // This sentinel marks a dry column; every comparison against water levels must check for
        // it first.
        int[] water = new int[span * span]; // Integer.MIN_VALUE = dry
        boolean[] exact = new boolean[span * span];
        WorldModel.Column scratch = new WorldModel.Column();
        boolean anyExact = false;
        for (int dz = 0; dz < span; dz++) {
            for (int dx = 0; dx < span; dx++) {
                model.column(originX + dx - 1, originZ + dz - 1, scratch);
                int i = dz * span + dx;
                ground[i] = SURFACE_Y + Noise.fastFloor(scratch.height);
                // Shore columns whose ground lies below sea level hold water at sea level.
                water[i] = scratch.water ? SURFACE_Y + Noise.fastFloor(scratch.waterLevel)
                        : scratch.shore && ground[i] < SURFACE_Y ? SURFACE_Y : Integer.MIN_VALUE;
                // Only water or shore columns are reshaped; the rest keep vanilla terrain.
                exact[i] = scratch.water || scratch.shore;
                anyExact |= exact[i];
            }
        }
        if (!anyExact) {
            // False here means the chunk was near water but nothing was placed.
            return false;
        }

        // Shape only chunk columns; the ring is read, never written.
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
        for (int dz = 1; dz <= 16; dz++) {
            for (int dx = 1; dx <= 16; dx++) {
                int i = dz * span + dx;
                if (!exact[i]) {
                    continue; // dry interior is vanilla's domain
                }
                int wx = originX + dx - 1;
                int wz = originZ + dz - 1;
                int waterY = water[i];
                // The bed sits below the waterline and never above the column's own ground.
                int local = ground[i];
                // Example: ground 70 with water at 66 puts the bed at 65; ground 60 under the same
                // water keeps the bed at 60.
                int terrace = waterY != Integer.MIN_VALUE ? Math.min(local, waterY - 1) : local;
                shape(level, cursor, wx, wz, terrace, waterY);
                if (waterY != Integer.MIN_VALUE && stepsDown(water, ground, i, span, waterY)) {
                    // The water at a step down is ticked at once so it spreads over the lower edge
                    // instead of sitting as a wall of still water.
                    level.scheduleTick(cursor.set(wx, waterY, wz), Fluids.WATER, 0);
                }
            }
        }
        return true;
    }

    /** True where a neighbour has a lower water level, or, if dry, ground lower than this column's water level. */
    private static boolean stepsDown(int[] water, int[] ground, int i, int span, int waterY) {
        // Indices come from the interior loop, so all four neighbours lie inside the 18×18 window.
        for (int n : new int[]{i - 1, i + 1, i - span, i + span}) {
            int neighbour = water[n];
            // A dry neighbour steps down when its ground is below this water level; a wet one,
            // when its water is lower.
            if (neighbour != Integer.MIN_VALUE ? neighbour < waterY : ground[n] < waterY) {
                return true;
            }
        }
        return false;
    }

    private static void shape(WorldGenLevel level, BlockPos.MutableBlockPos cursor,
            int x, int z, int terrace, int waterY) {
        int surface = level.getHeight(Heightmap.Types.WORLD_SURFACE_WG, x, z) - 1;
        int minY = level.getMinY() + 1; // bedrock stays
        // The bed is kept at least four blocks above the lowest buildable level so the four
        // resurfacing layers stay above bedrock.
        terrace = Math.max(minY + 4, terrace);
        // What vanilla put on top of the ground.
        BlockState cover = level.getBlockState(cursor.set(x, Math.max(minY,
                level.getHeight(Heightmap.Types.OCEAN_FLOOR_WG, x, z) - 1), z));

        boolean submerged = waterY != Integer.MIN_VALUE;
        // Clearing starts at the higher of the surface and the waterline, so water can rise above
        // low ground up to the model's level.
        for (int y = Math.max(surface, waterY); y > terrace; y--) {
            cursor.set(x, y, z);
            BlockState block = submerged && y <= waterY ? Blocks.WATER.defaultBlockState() : Blocks.AIR.defaultBlockState();
            // Blocks already in the wanted state are left untouched.
            if (level.getBlockState(cursor) != block) {
                level.setBlock(cursor, block, Block.UPDATE_CLIENTS);
            }
        }
        // Resurface the top, lay fill beneath it, and plug non-solid gaps below that with stone.
        for (int depth = 0; depth < 4; depth++) {
            int y = terrace - depth;
            if (y < minY) {
                break;
            }
            cursor.set(x, y, z);
            BlockState existing = level.getBlockState(cursor);
            // Depth 0 is the top, depths 1 and 2 are fill, and depth 3 only plugs gaps with stone.
            BlockState wanted = depth == 0 ? topBlock(cover, submerged, x, z) : depth < 3 ? fillBlock(cover, submerged) : null;
            // The top is always repainted; below it only blocks that are not solid get replaced.
            if (wanted != null ? existing != wanted && (depth == 0 || !existing.isSolidRender()) : !existing.isSolidRender()) {
                level.setBlock(cursor, wanted != null ? wanted : Blocks.STONE.defaultBlockState(), Block.UPDATE_CLIENTS);
            }
        }
    }

    /**
     * Surface block of a shaped column: under water a noise mix of clay, sand and gravel; on dry ground the
     * natural cover where it is one of the kept kinds or stone, grass otherwise.
     */
    private static BlockState topBlock(BlockState cover, boolean submerged, int x, int z) {
        if (submerged) {
            // Noise sampled at a 9-block scale, so bed material changes in patches several blocks
            // wide.
            double packet = Noise.gradient(0x52495645L, x / 9.0, z / 9.0);
            return packet > 0.45 ? Blocks.CLAY.defaultBlockState()
                    : packet < -0.3 ? Blocks.SAND.defaultBlockState()
                    : Blocks.GRAVEL.defaultBlockState();
        }
        if (cover.is(BlockTags.SAND) || cover.is(Blocks.GRAVEL) || cover.is(BlockTags.TERRACOTTA)
                || cover.is(Blocks.SNOW_BLOCK) || cover.is(Blocks.PODZOL) || cover.is(Blocks.MYCELIUM)
                || cover.is(Blocks.COARSE_DIRT) || cover.is(Blocks.MUD)) {
            return cover.getBlock().defaultBlockState(); // deserts, canyons: the cut wears what's underneath
        }
        if (cover.is(BlockTags.BASE_STONE_OVERWORLD)) {
            return cover.getBlock().defaultBlockState(); // rocky cuts stay stone
        }
        return Blocks.GRASS_BLOCK.defaultBlockState();
    }

    private static BlockState fillBlock(BlockState cover, boolean submerged) {
        if (submerged) {
            return Blocks.GRAVEL.defaultBlockState();
        }
        if (cover.is(BlockTags.SAND)) {
            // Red sand keeps red sandstone beneath it; other sands get plain sandstone.
            return cover.is(Blocks.RED_SAND) ? Blocks.RED_SANDSTONE.defaultBlockState() : Blocks.SANDSTONE.defaultBlockState();
        }
        if (cover.is(BlockTags.BASE_STONE_OVERWORLD) || cover.is(BlockTags.TERRACOTTA)) {
            return cover.getBlock().defaultBlockState();
        }
        return Blocks.DIRT.defaultBlockState();
    }
}
