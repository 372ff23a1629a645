package com.garterix.tribe.block;

import com.garterix.tribe.TribeEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

/**
 * A split log to sit on. An empty-handed click seats the player on a {@link SeatEntity} inside
 * the bench; seated players rest (see CampBonuses) and, by a fire, cheer up (see MoraleHandler).
 */
public class LogBenchBlock extends HorizontalDirectionalBlock {
    /** A log lying along X or along Z, 8 pixels high. */
    private static final VoxelShape SHAPE_X = Block.box(0, 0, 3, 16, 8, 13);
    /**
     * Same log turned a quarter: 10 pixels wide, 16 long, 8 high.
     */
    private static final VoxelShape SHAPE_Z = Block.box(3, 0, 0, 13, 8, 16);

    /** Height of the seat above the bench's block position. */
    private static final double SEAT_Y = 0.3;

    public LogBenchBlock(BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.NORTH));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING);
    }

    @Override
    public @Nullable BlockState getStateForPlacement(BlockPlaceContext context) {
        // The log lies across the player's view, so they face its long side.
        return defaultBlockState().setValue(FACING, context.getHorizontalDirection().getOpposite());
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // The log lies across FACING. A north or south facing gives the shape running along X.
        return state.getValue(FACING).getAxis() == Direction.Axis.Z ? SHAPE_X : SHAPE_Z;
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player,
                                               BlockHitResult hit) {
        // The client only reports success so the arm swings. The seat entity is made on the
        // server.
        if (level.isClientSide()) {
            return InteractionResult.SUCCESS;
        }
        // One sitter per bench, and a rider of something else stays where they are.
        if (player.isPassenger()
                || !level.getEntitiesOfClass(SeatEntity.class, new AABB(pos)).isEmpty()) {
            // PASS leaves the click to whatever else handles it, rather than consuming it.
            return InteractionResult.PASS;
        }
        SeatEntity seat = new SeatEntity(TribeEntities.SEAT.get(), level);
        // Centred on the block and 0.3 above its base. For a bench at y 64, the seat is at 64.3.
        seat.setPos(pos.getX() + 0.5, pos.getY() + SEAT_Y, pos.getZ() + 0.5);
        // The seat is spawned in the level before the player mounts it.
        level.addFreshEntity(seat);
        player.startRiding(seat);
        return InteractionResult.SUCCESS_SERVER;
    }
}
