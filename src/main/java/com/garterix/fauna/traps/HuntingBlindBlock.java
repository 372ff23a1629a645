package com.garterix.fauna.traps;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ScheduledTickAccess;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

/**
 * A two-block-high screen of brush a hunter walks into and crouches behind. A player standing in
 * it counts as behind cover and carries less scent (see {@code PerceptionTicker.threatFrom}).
 * Only the lower half drops the item.
 */
public class HuntingBlindBlock extends Block {
    /**
     * LOWER is the half that stands on the ground and the only one that drops the item; UPPER
     * always sits directly on top of it.
     */
    public static final EnumProperty<DoubleBlockHalf> HALF = BlockStateProperties.DOUBLE_BLOCK_HALF;

    /**
     * Inset one pixel on each side and a full block high: 14 by 14 by 16 pixels, so both halves
     * together form a two-block column.
     */
    private static final VoxelShape SHAPE = Block.box(1, 0, 1, 15, 16, 15);

    public HuntingBlindBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // Placement returns the default state, so a placed blind always starts as the lower half
        // and setPlacedBy adds the upper one.
        registerDefaultState(stateDefinition.any().setValue(HALF, DoubleBlockHalf.LOWER));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(HALF);
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }

    /** Is this player standing inside a blind (either half at the feet or the head)? */
    public static boolean isInside(ServerLevel level, ServerPlayer player) {
        // blockPosition() is the block at the feet. Checking it and the block above means a player
        // counts as inside whichever half their feet or head are in.
        BlockPos feet = player.blockPosition();
        return level.getBlockState(feet).getBlock() instanceof HuntingBlindBlock
                || level.getBlockState(feet.above()).getBlock() instanceof HuntingBlindBlock;
    }

    @Override
    protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        // An upper half survives only over a lower half of this block, and a lower half only on a
        // sturdy top face. This ties the pair to the ground.
        if (state.getValue(HALF) == DoubleBlockHalf.UPPER) {
            BlockState below = level.getBlockState(pos.below());
            return below.is(this) && below.getValue(HALF) == DoubleBlockHalf.LOWER;
        }
        BlockPos below = pos.below();
        return level.getBlockState(below).isFaceSturdy(level, below, Direction.UP);
    }

    @Override
    public @Nullable BlockState getStateForPlacement(BlockPlaceContext context) {
        // Null refuses the placement when the block above is taken or the ground cannot hold it.
        BlockPos pos = context.getClickedPos();
        Level level = context.getLevel();
        // At the top build height there is no room for the upper half. A block above that cannot
        // be replaced also refuses the placement, so the upper half never overwrites anything.
        if (pos.getY() >= level.getMaxY() || !level.getBlockState(pos.above()).canBeReplaced(context)) {
            return null;
        }
        return canSurvive(defaultBlockState(), level, pos) ? defaultBlockState() : null;
    }

    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
        // The upper half follows the lower one as soon as it is placed.
        level.setBlock(pos.above(), state.setValue(HALF, DoubleBlockHalf.UPPER), Block.UPDATE_ALL);
    }

    @Override
    protected BlockState updateShape(BlockState state, LevelReader level, ScheduledTickAccess ticks, BlockPos pos,
                                     Direction direction, BlockPos neighbourPos, BlockState neighbourState,
                                     RandomSource random) {
        DoubleBlockHalf half = state.getValue(HALF);
        // Each half goes with its partner: the lower one looks up, the upper one looks down.
        if (direction.getAxis() == Direction.Axis.Y
                && (half == DoubleBlockHalf.LOWER) == (direction == Direction.UP)) {
            // A missing partner, or a partner of the wrong half, turns this half into air.
            // Breaking either half therefore takes the other with it.
            return neighbourState.is(this) && neighbourState.getValue(HALF) != half
                    ? state : Blocks.AIR.defaultBlockState();
        }
        // Only the lower half checks the ground. The upper half follows through the partner check
        // above.
        if (half == DoubleBlockHalf.LOWER && direction == Direction.DOWN && !state.canSurvive(level, pos)) {
            return Blocks.AIR.defaultBlockState();
        }
        return super.updateShape(state, level, ticks, pos, direction, neighbourPos, neighbourState, random);
    }

    @Override
    public BlockState playerWillDestroy(Level level, BlockPos pos, BlockState state, Player player) {
        // In creative, the lower half is removed without drops when the upper half is broken.
        if (!level.isClientSide() && player.isCreative() && state.getValue(HALF) == DoubleBlockHalf.UPPER) {
            BlockPos below = pos.below();
            BlockState lower = level.getBlockState(below);
            if (lower.is(this) && lower.getValue(HALF) == DoubleBlockHalf.LOWER) {
                // UPDATE_SUPPRESS_DROPS removes the lower half without spilling the item that only
                // it would drop.
                level.setBlock(below, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL | Block.UPDATE_SUPPRESS_DROPS);
            }
        }
        return super.playerWillDestroy(level, pos, state, player);
    }
}
