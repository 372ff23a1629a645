/*
 * A half-height block with a single OPEN state. It starts closed and flips on each empty-hand use,
 * and only the server writes the new state.
 */
package com.garterix.farming.structures;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * A glazed frame over a plot. Closed, it keeps the soil beneath warmer (see {@code
 * SoilTemperature.hasClosedColdFrame}); right-click opens or closes the light.
 */
public class ColdFrameBlock extends Block {
  public static final BooleanProperty OPEN = BlockStateProperties.OPEN;
  /**
   * Eight pixels tall over the full footprint: half a block.
   */
  private static final VoxelShape SHAPE = box(0, 0, 0, 16, 8, 16);

  public ColdFrameBlock(BlockBehaviour.Properties properties) {
    super(properties);
    registerDefaultState(stateDefinition.any().setValue(OPEN, false));
  }

  @Override
  protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
    builder.add(OPEN);
  }

  @Override
  protected VoxelShape getShape(
      BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
    return SHAPE;
  }

  @Override
  protected InteractionResult useWithoutItem(
      BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
    // The client answers success straight away so the hand swings. The flip itself happens only on
    // the server and reaches clients through UPDATE_ALL.
    if (level.isClientSide()) return InteractionResult.SUCCESS;
    // The state inverts: closed (false) becomes open (true), and open becomes closed.
    boolean open = !state.getValue(OPEN);
    level.setBlock(pos, state.setValue(OPEN, open), Block.UPDATE_ALL);
    level.playSound(
        null, pos, SoundEvents.WOODEN_DOOR_OPEN, SoundSource.BLOCKS, 0.8F, open ? 1.0F : 0.8F);
    return InteractionResult.SUCCESS_SERVER;
  }
}
