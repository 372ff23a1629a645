/*
 * A two-block scarecrow that faces horizontally. Placement first checks that the space above is
 * free, then setPlacedBy writes the UPPER half. From then on, each half watches its partner
 * through updateShape, so the pair stands or falls together. Placing it as a server player also
 * fires the scarecrow advancement trigger. Both halves share the same thin post shape.
 */
package com.garterix.farming.structures;

import com.garterix.farming.FarmingTriggers;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ScheduledTickAccess;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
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
 * A two-block scarecrow. Crows keep away from crops within its reach (see {@code CrowEntity});
 * putting one up earns the scarecrow advancement. Only the lower half drops the item.
 */
public class ScarecrowBlock extends HorizontalDirectionalBlock {
  public static final EnumProperty<DoubleBlockHalf> HALF = BlockStateProperties.DOUBLE_BLOCK_HALF;
  /**
   * A post four pixels square and a full block tall, used for both halves.
   */
  private static final VoxelShape POST = box(6, 0, 6, 10, 16, 10);

  public ScarecrowBlock(BlockBehaviour.Properties properties) {
    super(properties);
    registerDefaultState(
        stateDefinition.any().setValue(FACING, Direction.NORTH).setValue(HALF, DoubleBlockHalf.LOWER));
  }

  @Override
  protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
    builder.add(FACING, HALF);
  }

  /** Placed only where the block above is free for the upper half. */
  @Override
  public @Nullable BlockState getStateForPlacement(BlockPlaceContext context) {
    BlockPos above = context.getClickedPos().above();
    Level level = context.getLevel();
    // Returning null cancels placement. Above the build limit, or under a block that cannot be
    // replaced, no scarecrow goes down.
    if (level.isOutsideBuildHeight(above) || !level.getBlockState(above).canBeReplaced()) return null;
    // The scarecrow faces back toward the player: placed while looking north, it faces south.
    return defaultBlockState().setValue(FACING, context.getHorizontalDirection().getOpposite());
  }

  @Override
  public void setPlacedBy(
      Level level, BlockPos pos, BlockState state, LivingEntity placer, ItemStack stack) {
    // The upper half is written only after the lower one is in place, and this write is what
    // completes the pair; UPDATE_ALL notifies neighbours and clients.
    level.setBlock(pos.above(), state.setValue(HALF, DoubleBlockHalf.UPPER), Block.UPDATE_ALL);
    // Only a server player earns the advancement; any other placer still gets the upper half but
    // no trigger.
    if (placer instanceof ServerPlayer player) FarmingTriggers.SCARECROW.get().trigger(player);
  }

  /** Either half left alone turns to air, so breaking one half takes the whole scarecrow. */
  @Override
  protected BlockState updateShape(
      BlockState state,
      LevelReader level,
      ScheduledTickAccess ticks,
      BlockPos pos,
      Direction direction,
      BlockPos neighbourPos,
      BlockState neighbourState,
      RandomSource random) {
    DoubleBlockHalf half = state.getValue(HALF);
    // Each half checks only its partner's side: UP for the lower half, DOWN for the upper. If the
    // block there is not a scarecrow of the other half, this half becomes air. For example,
    // breaking the upper half updates the lower half from UP with air, so the lower half turns to
    // air as well.
    if (direction == (half == DoubleBlockHalf.LOWER ? Direction.UP : Direction.DOWN)
        && !(neighbourState.is(this) && neighbourState.getValue(HALF) != half)) {
      return Blocks.AIR.defaultBlockState();
    }
    // Updates from any other direction are left to the parent's handling.
    return super.updateShape(state, level, ticks, pos, direction, neighbourPos, neighbourState, random);
  }

  @Override
  protected VoxelShape getShape(
      BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
    return POST;
  }
}
