package com.garterix.tech.mill;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.SimpleWaterloggedBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;

/**
 * One of the eight blocks of a water wheel's ring (see {@link WaterWheelBlock#RING}). It only
 * takes up the room the wheel turns in: the hub draws the whole wheel. It keeps the water it was
 * placed in, and breaking it breaks the wheel.
 */
public class WaterWheelPartBlock extends Block implements SimpleWaterloggedBlock {
    /** The axle axis of the wheel this part belongs to. */
    public static final EnumProperty<Direction.Axis> AXIS = BlockStateProperties.HORIZONTAL_AXIS;
    /** Index into {@link WaterWheelBlock#RING}. */
    public static final IntegerProperty INDEX = IntegerProperty.create("index", 0, WaterWheelBlock.RING.length - 1);
    public static final BooleanProperty WATERLOGGED = BlockStateProperties.WATERLOGGED;

    public WaterWheelPartBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // Default state is X axis, ring index 0, and not waterlogged.
        registerDefaultState(defaultBlockState().setValue(AXIS, Direction.Axis.X).setValue(INDEX, 0)
                .setValue(WATERLOGGED, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(AXIS, INDEX, WATERLOGGED);
    }

    @Override
    protected RenderShape getRenderShape(BlockState state) {
        // Drawn by nothing itself; the hub renders the whole wheel.
        return RenderShape.INVISIBLE;
    }

    @Override
    protected FluidState getFluidState(BlockState state) {
        // A waterlogged part reports a water fluid state, keeping the water it stands in.
        return state.getValue(WATERLOGGED) ? Fluids.WATER.defaultFluidState() : super.getFluidState(state);
    }

    /** The hub this part was built around: the ring offset taken back. */
    public static BlockPos hub(BlockPos part, BlockState state) {
        // offset[0] runs across the axle and offset[1] runs up. Both are taken back. With offset
        // {2, -1}, the hub lies 2 back across and, since below(-1) moves up, 1 above.
        int[] offset = WaterWheelBlock.RING[state.getValue(INDEX)];
        return part.relative(WaterWheelBlock.across(state.getValue(AXIS)), -offset[0]).below(offset[1]);
    }

    @Override
    public BlockState playerWillDestroy(Level level, BlockPos pos, BlockState state, Player player) {
        // The wheel goes as one piece: its hub drops the item (not in creative) and clears the ring.
        BlockPos hub = hub(pos, state);
        // Only the server acts, and only if a wheel hub still stands at the computed spot. Drops
        // are skipped in creative.
        if (!level.isClientSide() && level.getBlockState(hub).getBlock() instanceof WaterWheelBlock) {
            level.destroyBlock(hub, !player.isCreative(), player);
        }
        // The part itself is still broken in the usual way after the hub.
        return super.playerWillDestroy(level, pos, state, player);
    }
}
