/*
 * Defines an axle that lies along one of three axes, links to neighbours only at its two end faces
 * and passes power on. A self-rescheduling server tick keeps its POWERED flag in step with the
 * network. Placement schedules the first check. Each tick then asks MillPower whether power
 * reaches this position, writes the flag only when it changed, and schedules the next check, so
 * one check follows another every CHECK_TICKS.
 */
package com.garterix.tech.mill;

import com.garterix.tech.TechBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * A wooden shaft carrying mill power along its {@link #AXIS}, from end to end. It is drawn by its
 * renderer, turning while {@link #POWERED}; the server rechecks that every
 * {@link #CHECK_TICKS}.
 */
public class AxleBlock extends RotatedPillarBlock implements EntityBlock, KineticBlock {
    public static final BooleanProperty POWERED = BlockStateProperties.POWERED;

    /** Ticks between two checks of the power reaching the axle. */
    public static final int CHECK_TICKS = 20;

    /**
     * Each shape is a centred 6 by 6 pixel square section (5 to 11) that runs the full 16 pixels
     * along its own axis.
     */
    private static final VoxelShape SHAPE_X = Block.box(0, 5, 5, 16, 11, 11);
    private static final VoxelShape SHAPE_Y = Block.box(5, 0, 5, 11, 16, 11);
    private static final VoxelShape SHAPE_Z = Block.box(5, 5, 0, 11, 11, 16);

    public AxleBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // Upright and unpowered by default; RotatedPillarBlock sets the axis on placement.
        registerDefaultState(defaultBlockState().setValue(AXIS, Direction.Axis.Y).setValue(POWERED, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // The super call registers AXIS; without it every getValue(AXIS) here would fail.
        super.createBlockStateDefinition(builder);
        builder.add(POWERED);
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // The switch covers all three Axis values, so it needs no default branch.
        return switch (state.getValue(AXIS)) {
            case X -> SHAPE_X;
            case Y -> SHAPE_Y;
            case Z -> SHAPE_Z;
        };
    }

    @Override
    protected RenderShape getRenderShape(BlockState state) {
        // The renderer draws the shaft, turned.
        return RenderShape.INVISIBLE;
    }

    @Override
    public boolean connects(BlockState state, Direction side) {
        // Only the two end faces match: an X axle connects east and west and refuses the other
        // four sides.
        return side.getAxis() == state.getValue(AXIS);
    }

    @Override
    public boolean transmits() {
        return true;
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new KineticBlockEntity(TechBlockEntities.AXLE.get(), pos, state);
    }

    @Override
    protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState old, boolean moved) {
        super.onPlace(state, level, pos, old, moved);
        // Setting POWERED in tick also calls onPlace, with the old state being this block. This
        // check keeps that state change from starting a second, parallel tick loop. Clients never
        // schedule.
        if (!old.is(this) && !level.isClientSide()) {
            level.scheduleTick(pos, this, CHECK_TICKS);
        }
    }

    @Override
    protected void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        boolean powered = MillPower.turning(level, pos);
        if (state.getValue(POWERED) != powered) {
            // UPDATE_CLIENTS sends the new state to clients, so the renderer starts or stops
            // turning, without causing neighbour updates.
            level.setBlock(pos, state.setValue(POWERED, powered), Block.UPDATE_CLIENTS);
        }
        // Rescheduled unconditionally; the loop continues whether or not the state changed.
        level.scheduleTick(pos, this, CHECK_TICKS);
    }
}
