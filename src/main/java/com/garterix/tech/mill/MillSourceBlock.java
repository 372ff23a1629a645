package com.garterix.tech.mill;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

/**
 * Base of the blocks that drive a mill (water wheel, windmill). The block holds a
 * {@link RotorBlockEntity}; every {@link #REFRESH_TICKS} the server works out the source's power
 * ({@link #computePower}), stores it in the rotor, which syncs it to clients, and marks the block
 * {@link #POWERED} while it turns. {@link MillPower} reads the stored power.
 */
public abstract class MillSourceBlock extends Block implements EntityBlock, KineticBlock, MillSource {
    public static final EnumProperty<Direction> FACING = HorizontalDirectionalBlock.FACING;
    public static final BooleanProperty POWERED = BlockStateProperties.POWERED;

    /** Ticks between two power computations. */
    public static final int REFRESH_TICKS = 40;

    protected MillSourceBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // Starts unpowered. POWERED changes only through refresh.
        registerDefaultState(defaultBlockState().setValue(FACING, Direction.NORTH).setValue(POWERED, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING, POWERED);
    }

    @Override
    @Nullable
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // Faces back toward the placing player.
        return defaultBlockState().setValue(FACING, context.getHorizontalDirection().getOpposite());
    }

    /** Shape for a block facing along the x axis. */
    protected abstract VoxelShape shapeX();

    /** Shape for a block facing along the z axis. */
    protected abstract VoxelShape shapeZ();

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // Only the axis matters: north and south share shapeZ, east and west share shapeX.
        return state.getValue(FACING).getAxis() == Direction.Axis.X ? shapeX() : shapeZ();
    }

    @Override
    protected BlockState rotate(BlockState state, Rotation rotation) {
        return state.setValue(FACING, rotation.rotate(state.getValue(FACING)));
    }

    @Override
    protected BlockState mirror(BlockState state, Mirror mirror) {
        return state.setValue(FACING, mirror.mirror(state.getValue(FACING)));
    }

    /** The power this source gives now, from 0 to 1; worked out on the server only. */
    protected abstract float computePower(ServerLevel level, BlockPos pos, BlockState state);

    @Override
    public float power(Level level, BlockPos pos, BlockState state) {
        // The stored value, so reading the network never recomputes a source.
        return level.getBlockEntity(pos) instanceof RotorBlockEntity rotor ? rotor.power() : 0f;
    }

    /** Recomputes the power now and stores it in the rotor and the {@link #POWERED} state. */
    public void refresh(ServerLevel level, BlockPos pos) {
        BlockState state = level.getBlockState(pos);
        // A tick may arrive when the block here is another one or the rotor is gone. Then nothing
        // is stored.
        if (!state.is(this) || !(level.getBlockEntity(pos) instanceof RotorBlockEntity rotor)) {
            return;
        }
        float power = computePower(level, pos, state);
        // Power is stored before the state changes, so the rotor holds the new value even if the
        // block has since been replaced.
        rotor.setPower(power);
        // Re-read: computing the power may have rebuilt parts around the block.
        BlockState now = level.getBlockState(pos);
        // Below MIN_POWER the small value is still stored, but the block does not count as
        // powered.
        boolean powered = power >= MillPower.MIN_POWER;
        // The block is written only when POWERED flips, so a steady source causes no block update
        // every refresh.
        if (now.is(this) && now.getValue(POWERED) != powered) {
            level.setBlock(pos, now.setValue(POWERED, powered), Block.UPDATE_ALL);
        }
    }

    @Override
    protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState old, boolean moved) {
        super.onPlace(state, level, pos, old, moved);
        // Changing POWERED through setBlock calls onPlace again with the same block. Scheduling
        // only on first placement keeps a single refresh loop running.
        if (!old.is(this) && !level.isClientSide()) {
            level.scheduleTick(pos, this, REFRESH_TICKS);
        }
    }

    @Override
    protected void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        refresh(level, pos);
        // Rescheduled every time, even when refresh returned early, so the loop never stops while
        // the block stands.
        level.scheduleTick(pos, this, REFRESH_TICKS);
    }

    @Override
    @Nullable
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // Only clients animate; the server state changes on the scheduled refresh.
        if (!level.isClientSide()) {
            // The server needs no ticker, because its state changes on the scheduled tick.
            return null;
        }
        return (lvl, pos, st, entity) -> {
            if (entity instanceof RotorBlockEntity rotor) {
                RotorBlockEntity.clientTick(lvl, pos, st, rotor);
            }
        };
    }
}
