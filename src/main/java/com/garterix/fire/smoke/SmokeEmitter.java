package com.garterix.fire.smoke;

import com.garterix.core.data.BRTags;
import com.garterix.fire.FireBlocks;
import com.garterix.fire.FireConfig;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Decides where a ticking fire's smoke goes: a fire under open sky emits nothing, a fire
 * with a chimney shaft to the sky draws the smoke up it, and a fire indoors without one
 * fills the space above it with smoke blocks.
 */
public final class SmokeEmitter {
    /** Horizontal radius around the fire searched for a chimney shaft. */
    public static final int CHIMNEY_RADIUS = 2;
    /**
     * Minimum count of passable blocks a shaft must climb before an open-sky block ends the
     * search.
     */
    public static final int MIN_CHIMNEY_HEIGHT = 3;
    /**
     * Upper bound on blocks scanned per column, so a blocked or very tall shaft costs at most 24
     * reads.
     */
    public static final int MAX_SEARCH_HEIGHT = 24;
    /** Stop filling once there are this many smoke blocks around the fire. */
    public static final int MAX_SMOKE_NEARBY = 64;

    /**
     * OPEN_SKY and CHIMNEY mean no smoke was placed; SMOKE means exactly one block was set;
     * NOTHING covers disabled config, the smoke cap and no room.
     */
    public enum Result {
        OPEN_SKY, CHIMNEY, SMOKE, NOTHING
    }

    private SmokeEmitter() {
    }

    /** Called when a fire block gets a tick. Smoke is placed as a block, see {@link SmokeBlock}. */
    public static Result emit(final ServerLevel level, final BlockPos firePos) {
        // With smoke blocks disabled, nothing is checked and no chimney is lit.
        if (!FireConfig.SMOKE_BLOCKS.isTrue()) {
            return Result.NOTHING;
        }

        // Sky is tested one block above the fire, so an open roof directly overhead wins over any
        // chimney search.
        if (level.canSeeSky(firePos.above())) {
            return Result.OPEN_SKY;
        }
        // hasChimney may light brick chimney sections as a side effect, so it runs only once the
        // fire is known to be covered.
        if (hasChimney(level, firePos)) {
            return Result.CHIMNEY;
        }
        // Indoors without a chimney: fill the air column above, but cap how much smoke builds up.
        if (countSmokeNearby(level, firePos) >= MAX_SMOKE_NEARBY) {
            return Result.NOTHING;
        }
        // At most one smoke block is placed per tick, in the lowest free spot of the three above
        // the fire; existing smoke lets the search climb past it.
        for (int dy = 1; dy <= 3; dy++) {
            final BlockPos target = firePos.above(dy);
            if (SmokeBlock.canPlaceAt(level, target)) {
                level.setBlock(target, FireBlocks.SMOKE.get().defaultBlockState(), Block.UPDATE_CLIENTS);
                return Result.SMOKE;
            }
            // Any block that is neither placeable nor smoke caps the column, so smoke never skips
            // over a ceiling.
            if (!level.getBlockState(target).is(FireBlocks.SMOKE.get())) {
                break; // no room to rise further
            }
        }
        return Result.NOTHING;
    }

    /** True if a shaft within radius 2 of the fire climbs (through air or smoke-passable blocks) to open sky at least 3 high. Also lights the brick chimney sections in that shaft. */
    public static boolean hasChimney(final ServerLevel level, final BlockPos firePos) {
        // One mutable position is reused for all up to 25 columns of 24 blocks, so nothing is
        // allocated per block.
        final BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
        for (int dx = -CHIMNEY_RADIUS; dx <= CHIMNEY_RADIUS; dx++) {
            for (int dz = -CHIMNEY_RADIUS; dz <= CHIMNEY_RADIUS; dz++) {
                int height = 0;
                boolean sawChimney = false;
                // The column counts upward from the fire's own level and stops at the first
                // non-passable block.
                for (int dy = 1; dy <= MAX_SEARCH_HEIGHT; dy++) {
                    cursor.set(firePos.getX() + dx, firePos.getY() + dy, firePos.getZ() + dz);
                    final BlockState above = level.getBlockState(cursor);
                    final boolean passable = above.isAir() || above.is(BRTags.Blocks.SMOKE_PASSABLE);
                    if (!passable) {
                        break;
                    }
                    if (above.is(FireBlocks.BRICK_CHIMNEY.get())) {
                        sawChimney = true;
                    }
                    height++;
                    // A shaft only counts once it is at least 3 blocks tall and the current block
                    // sees sky; shorter gaps just keep climbing.
                    if (height < MIN_CHIMNEY_HEIGHT || !level.canSeeSky(cursor)) {
                        continue;
                    }
                    // Lighting is limited to shafts that contained brick chimney; the chimney is
                    // reported either way.
                    if (sawChimney) {
                        lightChimney(level, firePos.getX() + dx, firePos.getY(), firePos.getZ() + dz, dy);
                    }
                    // The first qualifying column ends the search, so at most one shaft is lit per
                    // call.
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Walks the same column from just above the fire up to the block where sky was seen, turning
     * on each unlit brick chimney section.
     */
    private static void lightChimney(final ServerLevel level, final int x, final int baseY, final int z, final int height) {
        final BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
        for (int dy = 1; dy <= height; dy++) {
            cursor.set(x, baseY + dy, z);
            final BlockState state = level.getBlockState(cursor);
            // Already lit sections are skipped so their scheduled tick is not queued again every
            // fire tick.
            if (state.is(FireBlocks.BRICK_CHIMNEY.get()) && !state.getValue(BrickChimneyBlock.LIT)) {
                level.setBlock(cursor, state.setValue(BrickChimneyBlock.LIT, true), Block.UPDATE_CLIENTS);
                // Schedule a follow-up tick on the lit section.
                level.scheduleTick(cursor, state.getBlock(), 200);
            }
        }
    }

    /**
     * Counts smoke in a 9 x 7 x 9 box, from the fire's level up to 6 above, so up to 567 blocks
     * are read per call.
     */
    private static int countSmokeNearby(final ServerLevel level, final BlockPos firePos) {
        int count = 0;
        for (final BlockPos pos : BlockPos.betweenClosed(firePos.offset(-4, 0, -4), firePos.offset(4, 6, 4))) {
            if (level.getBlockState(pos).is(FireBlocks.SMOKE.get())) {
                count++;
            }
        }
        return count;
    }
}
