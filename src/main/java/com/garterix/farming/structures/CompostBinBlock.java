/*
 * A compost bin whose contents and progress live in a CompostBinBlockEntity, ticked only on the
 * server. A shovel asks that entity to turn the heap and reports in an overlay message whether
 * anything was turned. Any other item, or the module being disabled, falls through to the
 * empty-hand path, which opens a menu over the entity's container. STAGE and DONE are declared and
 * defaulted here, but nothing in this class changes them.
 */
package com.garterix.farming.structures;

import com.garterix.farming.FarmingBlockEntities;
import com.garterix.farming.FarmingConfig;
import com.garterix.farming.FarmingSounds;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

/**
 * A wooden compost bin. Right-click opens its nine slots; a shovel turns the heap once per batch.
 * {@link #STAGE} shows how full it is (0 to 4) and {@link #DONE} whether compost waits in it.
 */
public class CompostBinBlock extends Block implements EntityBlock {
  /**
   * Five values, 0 to 4; setting anything outside that range makes setValue throw.
   */
  public static final IntegerProperty STAGE = IntegerProperty.create("stage", 0, 4);
  public static final BooleanProperty DONE = BooleanProperty.create("done");
  private static final VoxelShape SHAPE = box(1, 0, 1, 15, 14, 15);

  public CompostBinBlock(BlockBehaviour.Properties properties) {
    super(properties);
    registerDefaultState(stateDefinition.any().setValue(STAGE, 0).setValue(DONE, false));
  }

  @Override
  protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
    builder.add(STAGE, DONE);
  }

  @Override
  protected VoxelShape getShape(
      BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
    return SHAPE;
  }

  @Override
  protected RenderShape getRenderShape(BlockState state) {
    return RenderShape.MODEL;
  }

  @Override
  public @Nullable BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
    return new CompostBinBlockEntity(pos, state);
  }

  @Override
  public <T extends BlockEntity> @Nullable BlockEntityTicker<T> getTicker(
      Level level, BlockState state, BlockEntityType<T> type) {
    // There is no ticker on the client, and none for any block entity type other than the compost
    // bin's, which is what makes the cast below hold.
    if (level.isClientSide() || type != FarmingBlockEntities.COMPOST_BIN.get()) return null;
    return (l, p, s, be) -> CompostBinBlockEntity.serverTick(l, p, s, (CompostBinBlockEntity) be);
  }

  /** A shovel turns the heap; anything else falls through to opening the bin. */
  @Override
  protected InteractionResult useItemOn(
      ItemStack stack,
      BlockState state,
      Level level,
      BlockPos pos,
      Player player,
      InteractionHand hand,
      BlockHitResult hit) {
    // TRY_WITH_EMPTY_HAND hands the click on to useWithoutItem. A non-shovel, or a shovel while
    // the module is off, therefore opens the bin instead.
    if (!FarmingConfig.ENABLED.isTrue() || !stack.is(ItemTags.SHOVELS)) {
      return InteractionResult.TRY_WITH_EMPTY_HAND;
    }
    // On the client, or without a matching block entity, the click counts as a success with no
    // effect; the turn runs only on the server.
    if (!(level instanceof ServerLevel server)
        || !(level.getBlockEntity(pos) instanceof CompostBinBlockEntity bin)) {
      return InteractionResult.SUCCESS;
    }
    // A false result from turn() means nothing was turned: the player is told so, no sound plays
    // and the use fails.
    if (!bin.turn()) {
      player.sendOverlayMessage(
          Component.translatable("message.brutally_realistic.compost.nothing_to_turn"));
      return InteractionResult.FAIL;
    }
    // With a null player the sound goes to every nearby player, the user included.
    server.playSound(null, pos, FarmingSounds.COMPOST_TURN.get(), SoundSource.BLOCKS, 1.0F, 1.0F);
    player.sendOverlayMessage(Component.translatable("message.brutally_realistic.compost.turned"));
    return InteractionResult.SUCCESS_SERVER;
  }

  @Override
  protected InteractionResult useWithoutItem(
      BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
    if (player instanceof ServerPlayer serverPlayer
        && level.getBlockEntity(pos) instanceof CompostBinBlockEntity bin) {
      // The menu wraps whatever container() returns, titled with the block's name.
      serverPlayer.openMenu(
          new SimpleMenuProvider(
              (id, inv, p) -> new CompostBinMenu(id, inv, bin.container()), getName()));
      return InteractionResult.SUCCESS_SERVER;
    }
    // On the client, or without the block entity, the click succeeds without opening anything; the
    // server does the opening.
    return InteractionResult.SUCCESS;
  }
}
