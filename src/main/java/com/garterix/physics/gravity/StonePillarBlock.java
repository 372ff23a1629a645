/*
 * Defines an axis-oriented stone column block. Its state carries an axis and the LOAD property
 * borrowed from SupportBeamBlock, and its outline is one of three precomputed shapes chosen by
 * that axis.
 */
package com.garterix.physics.gravity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * A dressed stone column: a shaft with a wider cap at each end, oriented by its axis, carrying
 * the same {@code LOAD} state as the support beam (default 0).
 */
public class StonePillarBlock extends RotatedPillarBlock {
    /**
     * Coordinates are in pixels, 0 to 16 per block. The shape is an 8-pixel-square shaft through
     * the full height, plus 12-pixel-square caps, 2 pixels thick, at the bottom and top.
     */
    private static final VoxelShape SHAPE_Y = Shapes.or(
            box(4, 0, 4, 12, 16, 12),
            box(2, 0, 2, 14, 2, 14),
            box(2, 14, 2, 14, 16, 14));
    /**
     * The same column laid along X: the shaft runs 0 to 16 in x and the caps sit at x 0 to 2 and
     * 14 to 16. SHAPE_Z does the same along z.
     */
    private static final VoxelShape SHAPE_X = Shapes.or(
            box(0, 4, 4, 16, 12, 12),
            box(0, 2, 2, 2, 14, 14),
            box(14, 2, 2, 16, 14, 14));
    private static final VoxelShape SHAPE_Z = Shapes.or(
            box(4, 4, 0, 12, 12, 16),
            box(2, 2, 0, 14, 14, 2),
            box(2, 2, 14, 14, 14, 16));

    public StonePillarBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // The default state is an upright column at LOAD 0. Both properties must already be in the
        // state definition built below for setValue to accept them.
        registerDefaultState(stateDefinition.any()
                .setValue(AXIS, Direction.Axis.Y)
                .setValue(SupportBeamBlock.LOAD, 0));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // super is not called here, so AXIS is added directly alongside LOAD.
        builder.add(AXIS, SupportBeamBlock.LOAD);
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return switch (state.getValue(AXIS)) {
            case X -> SHAPE_X;
            case Z -> SHAPE_Z;
            // This branch covers Y, the only remaining axis value.
            default -> SHAPE_Y;
        };
    }
}
