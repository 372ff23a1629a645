/*
 * Base block for small plants that need support below them. It gives an eight-pixel hitbox centred
 * on the block floor and removes itself when the block beneath stops supporting it. canSurvive
 * checks only the centre of the top face below, and updateShape runs that check whenever the block
 * below changes.
 */
package com.garterix.food.forage;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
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

/** A small wild food plant (mushroom, onion) standing on solid ground; it pops off when the ground goes. */
public class WildPlantBlock extends Block {
    /**
     * Pixels 4 to 12 on X and Z and 0 to 8 on Y: half a block wide and half a block tall.
     */
    private static final VoxelShape SHAPE = box(4, 0, 4, 12, 8, 12);

    public WildPlantBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }

    @Override
    protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        // Only the centre of the upward face below must give support, which is looser than asking
        // for a full sturdy face.
        return Block.canSupportCenter(level, pos.below(), Direction.UP);
    }

    @Override
    protected BlockState updateShape(BlockState state, LevelReader level, ScheduledTickAccess ticks, BlockPos pos,
                                     Direction direction, BlockPos neighbourPos, BlockState neighbourState,
                                     RandomSource random) {
        // Only a change on the down side is checked; returning air removes the plant, and changes
        // from other sides go to the default handling.
        if (direction == Direction.DOWN && !canSurvive(state, level, pos)) return Blocks.AIR.defaultBlockState();
        return super.updateShape(state, level, ticks, pos, direction, neighbourPos, neighbourState, random);
    }
}
