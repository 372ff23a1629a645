package com.garterix.physics.gravity;

import com.garterix.core.compat.McCompat;
import com.garterix.core.data.BRTags;
import com.garterix.physics.PhysicsBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.FallingBlock;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Live {@link SupportGraph.World} adapter for global gravity.
 *
 * <p>Block states in the cube of the given radius around the center are read lazily and cached,
 * so repeated queries for the same offset do not go back to the level.
 *
 * <p>Each block has a <i>span</i> looked up from its {@code span_N} tag (default 2), scaled by
 * the span multiplier. Anchors are held absolutely. Blocks in {@code gravity_affected}, plus
 * timber members and stone pillars, may fall unless gravity-immune, anchored or a
 * {@link FallingBlock}.
 */
final class GravityWorld implements SupportGraph.World {
    private final ServerLevel level;
    private final BlockPos center;
    private final int radius;
    private final int size;
    private final double spanMultiplier;
    private final BlockState[] cache;

    GravityWorld(ServerLevel level, BlockPos center, int radius, double spanMultiplier) {
        this.level = level;
        this.center = center;
        this.radius = radius;
        this.size = 2 * radius + 1;
        this.spanMultiplier = spanMultiplier;
        this.cache = new BlockState[size * size * size];
    }

    BlockState state(int dx, int dy, int dz) {
        // Offsets are flattened x-major, then y, then z; each must lie in [-radius, radius] or the
        // index leaves the array or aliases another cell. With radius 2 (size 5), offset (0,0,0)
        // maps to (2*5+2)*5+2 = 62, the middle of 125 cells.
        int index = ((dx + radius) * size + (dy + radius)) * size + (dz + radius);
        BlockState state = cache[index];
        // A null slot means not yet read; every real read stores a non-null state, so each offset
        // reaches the level at most once per instance.
        if (state == null) {
            BlockPos pos = center.offset(dx, dy, dz);
            // Unloaded or out-of-height positions read as bedrock, so they count as solid and
            // never as fallable, and the search cannot pull in chunks or treat the world edge as
            // empty space.
            state = level.isLoaded(pos) && !level.isOutsideBuildHeight(pos)
                    ? level.getBlockState(pos)
                    : Blocks.BEDROCK.defaultBlockState(); // unloaded / outside world = treated as bedrock
            cache[index] = state;
        }
        return state;
    }

    @Override
    public boolean isSolid(int dx, int dy, int dz) {
        BlockState s = state(dx, dy, dz);
        // Air and liquids are excluded before the motion check so that water or lava never counts
        // as something that carries load.
        return !s.isAir() && !s.liquid() && McCompat.blocksMotion(s);
    }

    @Override
    public boolean isAnchor(int dx, int dy, int dz) {
        BlockState s = state(dx, dy, dz);
        return s.is(BRTags.Blocks.ANCHOR) || floatsOnWater(s, dx, dy, dz);
    }

    /** Floating block resting on water below it: held by buoyancy, never unsupported. */
    private boolean floatsOnWater(BlockState s, int dx, int dy, int dz) {
        // The dy > -radius guard keeps the lookup of the block below inside the cached cube; on
        // the bottom layer a floating block gets no buoyancy.
        return dy > -radius && s.is(BRTags.Blocks.FLOATS)
                && state(dx, dy - 1, dz).getFluidState().is(FluidTags.WATER);
    }

    @Override
    public int span(int dx, int dy, int dz) {
        BlockState s = state(dx, dy, dz);
        // Anchors bridge without limit, matching their role as absolute supports.
        if (s.is(BRTags.Blocks.ANCHOR)) return Integer.MAX_VALUE;
        if (s.is(BRTags.Blocks.GRAVITY_IMMUNE)) return 0;       // no bridging
        // Falling blocks get span 0 here and are also excluded in canFall, so they neither hold
        // others up nor are handled by this gravity.
        if (s.getBlock() instanceof FallingBlock) return 0;      // vanilla falling blocks bridge nothing
        return scaled(baseSpan(s));
    }

    /** The crafted support beam or any block tagged as a beam. */
    static boolean isTimberMember(BlockState s) {
        return s.is(PhysicsBlocks.SUPPORT_BEAM.get()) || s.is(BRTags.Blocks.BEAMS);
    }

    static boolean isStonePillar(BlockState s) {
        return s.is(PhysicsBlocks.STONE_PILLAR.get()) || s.is(BRTags.Blocks.PILLARS);
    }

    private static boolean upright(BlockState s) {
        return s.hasProperty(RotatedPillarBlock.AXIS)
                && s.getValue(RotatedPillarBlock.AXIS) == Direction.Axis.Y;
    }

    /**
     * Load capacity of one column node, relative to the load a single beam carries: stone
     * pillars carry 8/3 of it, tagged beams twice, everything else once.
     */
    static int loadCapacity(BlockState s, int beamLoad) {
        // Integer arithmetic: multiplying before dividing keeps precision, e.g. beamLoad 3 gives 8
        // and beamLoad 4 gives 10 (not 8). Very large beamLoad values overflow in the multiply.
        if (isStonePillar(s)) return beamLoad * 8 / 3;
        if (s.is(BRTags.Blocks.BEAMS)) return beamLoad * 2;
        return beamLoad;
    }

    /**
     * Base span (columns a row bridges beyond what it rests on), before the span multiplier is
     * applied. Timber members span 8 upright and 5 lying, stone pillars 8; other blocks take the
     * value of their highest {@code span_N} tag, or 2 if untagged.
     */
    static int baseSpan(BlockState s) {
        // The timber and pillar checks run before the span tags, so those blocks ignore any span_N
        // tag they also carry.
        if (isTimberMember(s)) return upright(s) ? 8 : 5;
        if (isStonePillar(s)) return 8;
        // Tags are tested from highest to lowest, so a block with several span tags takes the
        // largest.
        if (s.is(BRTags.Blocks.SPAN_8)) return 8;
        if (s.is(BRTags.Blocks.SPAN_5)) return 5;
        if (s.is(BRTags.Blocks.SPAN_4)) return 4;
        if (s.is(BRTags.Blocks.SPAN_3)) return 3;
        if (s.is(BRTags.Blocks.SPAN_2)) return 2;
        if (s.is(BRTags.Blocks.SPAN_1)) return 1;
        return 2;
    }

    /**
     * Applies the span multiplier to a base span, rounded and floored at 1.
     */
    private int scaled(int baseSpan) {
        // The floor of 1 keeps small multipliers from turning spans into 0. For example, base 2
        // with multiplier 0.2 rounds to 0 and becomes 1, and base 5 with multiplier 1.5 gives 7.5,
        // which rounds to 8.
        return Math.max(1, (int) Math.round(baseSpan * spanMultiplier));
    }

    @Override
    public boolean canFall(int dx, int dy, int dz) {
        BlockState s = state(dx, dy, dz);
        // Timber members and stone pillars can fall even when they are not tagged
        // gravity_affected; the immune, anchor and FallingBlock exclusions still override that.
        return (s.is(BRTags.Blocks.GRAVITY_AFFECTED) || isTimberMember(s) || isStonePillar(s))
                && !s.is(BRTags.Blocks.GRAVITY_IMMUNE)
                && !s.is(BRTags.Blocks.ANCHOR)
                && !(s.getBlock() instanceof FallingBlock);
    }

    @Override
    public boolean isBeam(int dx, int dy, int dz) {
        BlockState s = state(dx, dy, dz);
        // A timber member counts as a beam only when lying down and as a pillar only when upright;
        // stone pillars are pillars on every axis.
        return isTimberMember(s) && !upright(s);
    }

    @Override
    public boolean isPillar(int dx, int dy, int dz) {
        BlockState s = state(dx, dy, dz);
        return isStonePillar(s) || (isTimberMember(s) && upright(s));
    }
}
