/*
 * Keeps a one-sixteenth-high film of water only where the block below offers a sturdy top face,
 * and removes it when that support goes or when it is no longer raining at its spot. canSurvive
 * holds the support rule; updateShape applies it whenever the block below changes, and randomTick
 * handles drying.
 */
package com.garterix.weather.mud;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ScheduledTickAccess;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/** A thin film of rain water on firm ground. It needs a sturdy top face
 *  under it, and dries up on a random tick once it no longer rains on it. */
public class PuddleBlock extends Block {
    /**
     * Full width, one sixteenth high, so the film lies flat on the ground.
     */
    private static final VoxelShape SHAPE = box(0, 0, 0, 16, 1, 16);

    public PuddleBlock(BlockBehaviour.Properties p) {
        super(p);
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }

    @Override
    protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        BlockPos below = pos.below();
        // Only the upward face of the block beneath counts, so a slab or stair below passes only
        // when that top face is sturdy.
        return level.getBlockState(below).isFaceSturdy(level, below, Direction.UP);
    }

    /**
     * Changes beside or above are ignored; returning air replaces the puddle.
     */
    @Override
    protected BlockState updateShape(BlockState state, LevelReader level, ScheduledTickAccess ticks, BlockPos pos,
                                     Direction direction, BlockPos neighbourPos, BlockState neighbourState,
                                     RandomSource random) {
        // Ground gone: the water runs off.
        return direction == Direction.DOWN && !canSurvive(state, level, pos)
                ? Blocks.AIR.defaultBlockState() : state;
    }

    @Override
    protected void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // Once the weather clears, or the spot no longer counts as rained on, the film dries away.
        if (!level.isRainingAt(pos)) {
            level.removeBlock(pos, false);
        }
    }
}
