/*
 * Defines a herb clump block with a fixed small hitbox that can stay only on a block tagged as
 * dirt. canSurvive checks the block below, and updateShape reruns that check whenever the
 * neighbour below changes, turning the clump into air once its ground is no longer dirt.
 */
package com.garterix.injury;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.tags.BlockTags;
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

/**
 * A clump of medicinal herbs growing on dirt or grass; broken, it yields one or two herbs (see
 * its loot table). It pops off when the ground under it goes.
 */
public class MedicinalHerbsBlock extends Block {
    /**
     * Measured in sixteenths of a block: 10 wide on X and Z (3 to 13) and 10 tall, centred on the
     * footprint.
     */
    private static final VoxelShape SHAPE = Block.box(3, 0, 3, 13, 10, 13);

    public MedicinalHerbsBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }

    @Override
    protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        // Only the block directly below is read, so a clump standing on stone, sand or another
        // non-dirt block fails this check.
        return level.getBlockState(pos.below()).is(BlockTags.DIRT);
    }

    @Override
    protected BlockState updateShape(BlockState state, LevelReader level, ScheduledTickAccess ticks, BlockPos pos,
                                     Direction direction, BlockPos neighbourPos, BlockState neighbourState,
                                     RandomSource random) {
        // Only an update from below is checked, because that is the only block canSurvive reads;
        // updates from other sides keep the state. Returning air removes the clump.
        return direction == Direction.DOWN && !state.canSurvive(level, pos)
                ? Blocks.AIR.defaultBlockState() : state;
    }
}
