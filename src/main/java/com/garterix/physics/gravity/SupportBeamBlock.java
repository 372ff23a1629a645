package com.garterix.physics.gravity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * A squared timber: an upright prop when its axis is Y, a lying beam otherwise. {@code LOAD}
 * (0 to 3) shows how close the member is to its capacity; {@link GravityScheduler} sets it after
 * each support check.
 */
public class SupportBeamBlock extends RotatedPillarBlock {
    /**
     * Only GravityScheduler sets LOAD. Placement keeps the default 0, since the inherited
     * placement only sets AXIS.
     */
    public static final IntegerProperty LOAD = IntegerProperty.create("load", 0, 3);

    /** A 12-wide timber (1/16 units) running the full length of its axis. */
    private static final VoxelShape SHAPE_Y = box(2, 0, 2, 14, 16, 14);
    /**
     * This is the lying form along X: full length on X, with the same 12-by-12 section as upright.
     */
    private static final VoxelShape SHAPE_X = box(0, 2, 2, 16, 14, 14);
    private static final VoxelShape SHAPE_Z = box(2, 2, 0, 14, 14, 16);

    public SupportBeamBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // Upright and unloaded by default. The placement picks the axis from the clicked face.
        registerDefaultState(stateDefinition.any()
                .setValue(AXIS, Direction.Axis.Y)
                .setValue(LOAD, 0));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // AXIS must be listed again, because this override replaces the parent's definition and
        // would drop the property otherwise.
        builder.add(AXIS, LOAD);
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return switch (state.getValue(AXIS)) {
            case X -> SHAPE_X;
            case Z -> SHAPE_Z;
            // Y falls through here, so any axis value not named gets the upright shape.
            default -> SHAPE_Y;
        };
    }
}
