package com.garterix.tech.mill;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * A cloth sail panel, built in the plane in front of a windmill bearing and gathered into its
 * rotor (see {@link WindmillBlock#assemble}). {@link #AXIS} is the shaft axis the panel stands
 * across: only sails whose axis matches the bearing's facing are taken.
 */
public class WindmillSailBlock extends Block {
    public static final EnumProperty<Direction.Axis> AXIS = BlockStateProperties.HORIZONTAL_AXIS;

    // A thin panel across the shaft axis.
    private static final VoxelShape SHAPE_X = Block.box(7, 0, 0, 9, 16, 16);
    /**
     * Coordinates are in sixteenths of a block: the panel is 2 thick, from 7 to 9, centred on the
     * block.
     */
    private static final VoxelShape SHAPE_Z = Block.box(0, 0, 7, 16, 16, 9);

    public WindmillSailBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // Defaults to a Z shaft, one of the two valid horizontal axes.
        registerDefaultState(defaultBlockState().setValue(AXIS, Direction.Axis.Z));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(AXIS);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // The player faces the bearing while building, so the shaft runs along the look.
        return defaultBlockState().setValue(AXIS, context.getHorizontalDirection().getAxis());
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // An X shaft gives a panel thin in x, so the shaft passes through its face.
        return state.getValue(AXIS) == Direction.Axis.X ? SHAPE_X : SHAPE_Z;
    }
}
