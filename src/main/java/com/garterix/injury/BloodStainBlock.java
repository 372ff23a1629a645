package com.garterix.injury;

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
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Blood on the ground, left by a bleeding player or wounded prey: one to {@link #MAX_SIZE}
 * splashes. More blood on the same spot makes it bigger; random ticks dry it away one size at a
 * time.
 */
public class BloodStainBlock extends Block {
    public static final int MAX_SIZE = 3;
    /**
     * SIZE ranges from 1 to MAX_SIZE. A SIZE of zero is not a state; the stain is removed instead.
     */
    public static final IntegerProperty SIZE = IntegerProperty.create("size", 1, MAX_SIZE);

    /**
     * Flat one-pixel layer over the whole floor, whatever the size.
     */
    private static final VoxelShape SHAPE = Block.box(0, 0, 0, 16, 1, 16);

    public BloodStainBlock(BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(stateDefinition.any().setValue(SIZE, 1));
    }

    /**
     * Drops {@code amount} of blood at {@code pos}: grows a stain already there, or lays a new one
     * on empty air above a sturdy floor.
     */
    public static void stain(ServerLevel level, BlockPos pos, BloodStainBlock block, int amount) {
        BlockState here = level.getBlockState(pos);
        if (here.is(block)) {
            // Grows and clamps at MAX_SIZE: size 2 plus 3 gives 3. An amount of zero, or a stain
            // already at 3, writes nothing.
            int size = Math.min(MAX_SIZE, here.getValue(SIZE) + amount);
            if (size != here.getValue(SIZE)) {
                // Clients only, since growing does not change whether the stain can stay.
                level.setBlock(pos, here.setValue(SIZE, size), Block.UPDATE_CLIENTS);
            }
            return;
        }
        // A new stain clamps amount into 1..MAX_SIZE: an amount of 0 still lays size 1, and 5 lays
        // size 3.
        BlockState fresh = block.defaultBlockState().setValue(SIZE, Math.max(1, Math.min(MAX_SIZE, amount)));
        // Never replaces a block, only air, and only above a floor that holds it.
        if (here.isAir() && fresh.canSurvive(level, pos)) {
            level.setBlock(pos, fresh, Block.UPDATE_ALL);
        }
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(SIZE);
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }

    @Override
    protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        BlockPos below = pos.below();
        // The block below must have a sturdy top face.
        return level.getBlockState(below).isFaceSturdy(level, below, Direction.UP);
    }

    @Override
    protected BlockState updateShape(BlockState state, LevelReader level, ScheduledTickAccess ticks, BlockPos pos,
                                     Direction direction, BlockPos neighbourPos, BlockState neighbourState,
                                     RandomSource random) {
        // Any neighbour change rechecks the floor; with no floor left, the stain turns straight to
        // air.
        return !state.canSurvive(level, pos) ? Blocks.AIR.defaultBlockState() : state;
    }

    @Override
    protected void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // Dries one size per random tick, then disappears.
        int size = state.getValue(SIZE);
        if (size > 1) {
            level.setBlock(pos, state.setValue(SIZE, size - 1), Block.UPDATE_CLIENTS);
        } else {
            // At size 1 the next dry tick removes the stain.
            level.removeBlock(pos, false);
        }
    }
}
