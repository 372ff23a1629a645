package com.garterix.worldgen;

import com.garterix.worldgen.model.Noise;
import com.garterix.worldgen.model.SurfacePaint;
import com.garterix.worldgen.model.WorldModel;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;

/**
 * Repaints the natural surface of a chunk from the {@link WorldModel}: rock on cliffs, talus,
 * beaches, snow, scree and similar covers, chosen from the local slope, curvature, drop and
 * climate of each column. Only natural ground is ever replaced, and only downward from the top.
 */
public final class SurfacePainter {
    /**
     * Three columns of context on each side cover the two-column slope reach and the square
     * searched for the bulge; any wider test would need a larger margin.
     */
    private static final int MARGIN = 3;
    /**
     * The sampled grid is 22 columns square: the 16 of the chunk plus the margin on both sides.
     */
    private static final int SPAN = 16 + 2 * MARGIN;

    /** The eight neighbour directions, used for the slope, curvature and drop tests. */
    private static final int[][] RING =
            {{1, 0}, {-1, 0}, {0, 1}, {0, -1}, {1, 1}, {-1, -1}, {1, -1}, {-1, 1}};

    /** Common states, resolved once. */
    private static final BlockState STONE = Blocks.STONE.defaultBlockState();
    private static final BlockState GRAVEL = Blocks.GRAVEL.defaultBlockState();
    private static final BlockState COARSE_DIRT = Blocks.COARSE_DIRT.defaultBlockState();

    /**
     * Canyon strata, each band two blocks thick, cycled upward through the cliff wall.
     */
    private static final BlockState[] STRATA = {
        Blocks.TERRACOTTA.defaultBlockState(),
        terracotta(DyeColor.ORANGE),
        Blocks.TERRACOTTA.defaultBlockState(),
        terracotta(DyeColor.YELLOW),
        terracotta(DyeColor.RED),
        terracotta(DyeColor.ORANGE),
        terracotta(DyeColor.WHITE),
        terracotta(DyeColor.BROWN),
        Blocks.RED_SANDSTONE.defaultBlockState(),
        terracotta(DyeColor.LIGHT_GRAY),
        terracotta(DyeColor.ORANGE)
    };

    private SurfacePainter() {}

    private static BlockState terracotta(DyeColor color) {
        return Blocks.DYED_TERRACOTTA.pick(color).defaultBlockState();
    }

    public static void paint(WorldGenLevel level, WorldModel model, int minX, int minZ) {
        // Ocean-floor surface height per column, with a margin around the chunk for the
        // neighbourhood tests.
        int[] ocean = new int[SPAN * SPAN];
        for (int i = 0; i < SPAN; i++) {
            for (int j = 0; j < SPAN; j++) {
                // Heights are stored row by row in z, with x within the row, so a neighbour at
                // (dx, dz) lies at index + dx + dz * SPAN.
                ocean[j * SPAN + i] = level.getHeight(
                                Heightmap.Types.OCEAN_FLOOR_WG, minX - MARGIN + i, minZ - MARGIN + j)
                        - 1;
            }
        }

        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        for (int localX = 0; localX < 16; localX++) {
            for (int localZ = 0; localZ < 16; localZ++) {
                int x = minX + localX;
                int z = minZ + localZ;
                WorldModel.Column base = model.gridColumn(x, z);

                // Open water and river banks stay untouched.
                if (base.water || base.riverEdge < 4.0) {
                    continue;
                }

                // Index of this column in the margin grid; the margin shifts both axes by three.
                int index = (localZ + MARGIN) * SPAN + localX + MARGIN;
                int surface = ocean[index];
                // Height above sea level taken as y=62, so a surface at y=80 gives a relief of 18.
                double relief = surface - 62;
                if (relief < 0.0) {
                    continue; // below sea level
                }

                double slope = 0.0;
                double ridge = 0.0;
                int drop = 0;
                for (int[] d : RING) {
                    boolean diagonal = d[0] != 0 && d[1] != 0;
                    // Diagonal neighbours lie farther away, so their height difference is divided
                    // by the longer distance.
                    double reach = diagonal ? 1.41421356 : 1.0;
                    // Central difference over four columns, two on each side: a rise of 8 blocks
                    // on an axis gives a slope of 2.0. Each opposite pair is visited twice, so the
                    // maximum is unchanged.
                    slope = Math.max(slope, Math.abs(ocean[index + 2 * d[0] + 2 * d[1] * SPAN]
                                    - ocean[index - 2 * d[0] - 2 * d[1] * SPAN])
                            / (4.0 * reach));
                    // The sum of the eight heights two columns away; the surface minus their mean
                    // is positive on crests and negative in hollows.
                    ridge += ocean[index + 2 * d[0] + 2 * d[1] * SPAN];
                    // Largest drop down to an adjacent column.
                    drop = Math.max(drop, surface - ocean[index + d[0] + d[1] * SPAN]);
                }
                // Highest rise above this column within the margin square.
                int bulge = 0;
                for (int dx = -MARGIN; dx <= MARGIN; dx++) {
                    for (int dz = -MARGIN; dz <= MARGIN; dz++) {
                        bulge = Math.max(bulge, ocean[index + dx + dz * SPAN] - surface);
                    }
                }

                // Cooler the higher the surface stands above the modelled column height.
                double temperature = base.temperature - 0.085 * (relief - base.height);
                // Columns with an inland value below 0.06 count as coastal in the cover decision.
                boolean coastal = base.inland < 0.06;

                // One noise value per column, shared by the cover decision and the scree mix so
                // the two agree.
                double gust = Noise.gradient(357762551877L, x / 7.0, z / 7.0);
                SurfacePaint.Cover cover = SurfacePaint.decide(slope, surface - ridge / RING.length, bulge,
                        relief, temperature, base.rainfall, coastal, gust);
                if (cover != SurfacePaint.Cover.KEEP) {
                    apply(level, pos, base, cover, x, z, surface, drop, gust);
                }
            }
        }
    }

    private static void apply(
            WorldGenLevel level,
            BlockPos.MutableBlockPos pos,
            WorldModel.Column column,
            SurfacePaint.Cover cover,
            int x,
            int z,
            int surface,
            int drop,
            double gust) {
        // Only natural ground covers are ever replaced.
        BlockState top = level.getBlockState(pos.set(x, surface, z));
        if (!paintable(top)) {
            return;
        }
        // Grassed means dirt or grass on top; any other paintable top only takes the rock, shore,
        // snow and talus covers.
        boolean grassed = top.is(BlockTags.DIRT) || top.is(BlockTags.GRASS_BLOCKS);
        if (!grassed
                && cover != SurfacePaint.Cover.CLIFF
                && cover != SurfacePaint.Cover.ROCK
                && cover != SurfacePaint.Cover.ROCKY_SHORE
                && cover != SurfacePaint.Cover.SNOW
                && cover != SurfacePaint.Cover.TALUS) {
            return; // the remaining covers only dress soil
        }

        int depth =
                switch (cover) {
                    // Cliffs are painted one block per block of drop plus three, never fewer than
                    // 4 or more than 48: a 10-block drop gives 13.
                    case CLIFF -> Math.min(48, Math.max(4, drop + 3));
                    case ROCK, ROCKY_SHORE -> 3;
                    case BEACH_SAND, BEACH_GRAVEL, TALUS, SNOW -> 2;
                    default -> 1;
                };
        // A finer noise than the gust, so patches of the mixed covers vary over a few columns.
        double patchiness = Noise.gradient(1179209285L, x / 2.3, z / 2.3);

        for (int d = 0; d < depth; d++) {
            int y = surface - d;
            pos.set(x, y, z);
            // Every block is checked again, so painting never cuts through caves, water or placed
            // blocks below the top.
            if (!paintable(level.getBlockState(pos))) {
                break; // stop at air or anything that isn't natural ground
            }
            BlockState state =
                    switch (cover) {
                        case CLIFF, ROCK, ROCKY_SHORE -> rock(column, x, y, z);
                        // talus: gravel with patches of cobblestone and rock
                        case TALUS -> patchiness > 0.35 ? Blocks.COBBLESTONE.defaultBlockState()
                                : patchiness < -0.45 ? rock(column, x, y, z) : GRAVEL;
                        case BEACH_SAND -> Blocks.SAND.defaultBlockState();
                        case BEACH_GRAVEL -> GRAVEL;
                        case SNOW -> Blocks.SNOW_BLOCK.defaultBlockState();
                        // scree drifts: coarse dirt with patches of true gravel
                        case SCREE -> gust > 0.45 || patchiness > 0.3 ? GRAVEL : COARSE_DIRT;
                        // A null state leaves the block as it is, so thin soil only turns some
                        // columns to coarse dirt.
                        case THIN_SOIL -> patchiness > 0 ? COARSE_DIRT : null;
                            // bare rock with scraps of gravel
                        case ALPINE_ROCK -> patchiness > 0.25 ? GRAVEL : rock(column, x, y, z);
                            // soaked hollows: mud with patches of moss
                        case WET_HOLLOW -> patchiness > 0.2
                                ? Blocks.MUD.defaultBlockState()
                                : Blocks.MOSS_BLOCK.defaultBlockState();
                            // dry flats: coarse dirt
                        case DRY_GROUND -> COARSE_DIRT;
                        case KEEP -> null;
                    };
            if (state != null) {
                // Only clients are notified and neighbours are not updated, so painting sets off
                // no block updates during generation.
                level.setBlock(pos, state, Block.UPDATE_CLIENTS);
            }
        }
    }

    /**
     * Natural ground that may be repainted: soils, sand, snow blocks, gravel, stone and the two
     * sandstones. Air, water and other blocks always stop the painter.
     */
    static boolean paintable(BlockState state) {
        return state.is(BlockTags.DIRT)
                || state.is(BlockTags.GRASS_BLOCKS)
                || state.is(BlockTags.SAND)
                || state.is(Blocks.SNOW_BLOCK)
                || state.is(Blocks.GRAVEL)
                || state.is(Blocks.STONE)
                || state.is(Blocks.SANDSTONE)
                || state.is(Blocks.RED_SANDSTONE);
    }

    /** Picks the rock for a cliff or outcrop block from the column's geology. */
    static BlockState rock(WorldModel.Column column, int x, int y, int z) {
        // Canyon country: cliffs banded in terracotta strata; the warp lets each band meander
        // slowly up and down.
        if (column.mesa > 0.4 && column.temperature > 16.0 && column.rainfall < 0.42) {
            // The warp is a whole number of at most a few blocks either way, changing over
            // hundreds of blocks.
            int warp = Noise.fastFloor(2.5 * Noise.gradient(91621622371393L, x / 140.0, z / 140.0));
            // Integer division pairs the layers into two-block bands, and floorMod keeps negative
            // y in range: y+warp of 5 gives band 2 of 11.
            return STRATA[Math.floorMod((y + warp) / 2, STRATA.length)];
        }

        // Karst: calcite courses every seventh block, mossy cobblestone patches in the stone.
        if (column.karst > 0.4) {
            // floorMod keeps the seven-block spacing even below y=0.
            if (Math.floorMod(y, 7) == 0) {
                return Blocks.CALCITE.defaultBlockState();
            }
            double streak = Noise.gradient(1279872325L, x / 11.0, z / 11.0 + y / 9.0);
            return streak > 0.35 ? Blocks.MOSSY_COBBLESTONE.defaultBlockState() : STONE;
        }

        // Rugged temperate coastal ranges: calcite with diorite seams.
        double streaks = Noise.gradient(1447381326L, x / 19.0 + y / 13.0, z / 19.0 - y / 17.0);
        // This test comes after the canyon and karst checks, so it never applies where either of
        // those matched first.
        boolean greywacke = column.inland < 0.08
                && column.rugged > 0.45
                && column.mesa < 0.2
                && column.karst < 0.2
                && column.temperature > 5.0
                && column.temperature < 19.0
                && Noise.gradient(289142819141L, x / 650.0, z / 650.0) > -0.15;
        if (greywacke) {
            // The seam shifts with the streak noise, so the diorite courses wave instead of lying
            // flat.
            return Math.floorMod(y + Noise.fastFloor(1.5 * streaks), 7) == 0
                    ? Blocks.DIORITE.defaultBlockState()
                    : Blocks.CALCITE.defaultBlockState();
        }

        // Volcanic ground: tuff courses over basalt and blackstone.
        if (column.volcanic > 0.45) {
            // Two tuff courses in every nine blocks.
            if (Math.floorMod(y, 9) < 2) {
                return Blocks.TUFF.defaultBlockState();
            }
            return streaks > 0.4 ? Blocks.BLACKSTONE.defaultBlockState() : Blocks.SMOOTH_BASALT.defaultBlockState();
        }

        // Elsewhere a broad regional noise picks granite, diorite/andesite or plain stone country.
        double province = Noise.gradient(1347571542L, x / 430.0, z / 430.0);
        // The mesa, karst, greywacke and volcanic checks run first; the province only decides for
        // the remaining ground.
        if (province > 0.3) {
            return streaks > 0.45 ? Blocks.STONE.defaultBlockState() : Blocks.GRANITE.defaultBlockState();
        }
        if (province < -0.3) {
            return streaks > 0.25
                    ? Blocks.DIORITE.defaultBlockState()
                    : streaks < -0.35 ? STONE : Blocks.ANDESITE.defaultBlockState();
        }
        return streaks > 0.5 ? Blocks.ANDESITE.defaultBlockState() : STONE;
    }
}
