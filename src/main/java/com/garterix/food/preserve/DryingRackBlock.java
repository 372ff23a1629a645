/*
 * Places one piece of dryable food at a time on a facing, full-cube rack; the pieces themselves
 * are held by a DryingRackBlockEntity that ticks only on the server. Using a dryable-tagged item
 * offers one copy to the entity and takes one from the hand only if it was accepted; other items
 * fall through to the empty-hand path. An empty-hand use asks the entity for a piece, passing
 * whether the player sneaks, fires the jerky trigger for jerky, and gives the piece to the player
 * or drops it. On the client both paths only answer SUCCESS.
 */
package com.garterix.food.preserve;

import com.garterix.core.compat.McCompat;
import com.garterix.core.data.BRTags;
import com.garterix.food.FoodBlockEntities;
import com.garterix.food.FoodConfig;
import com.garterix.food.FoodItems;
import com.garterix.food.FoodTriggers;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

/** Drying rack: hang dryable meat or fish on it with right-click and leave it in the open air.
 *  An empty hand takes the last finished piece; sneak to take any piece. */
public class DryingRackBlock extends HorizontalDirectionalBlock implements EntityBlock {
    /**
     * A full 16 by 16 by 16 box, so the rack is targeted and collides like a solid cube.
     */
    private static final VoxelShape SHAPE = box(0, 0, 0, 16, 16, 16);

    public DryingRackBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // NORTH is only the default; getStateForPlacement replaces it when the rack is placed.
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.NORTH));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING);
    }

    @Override
    public @Nullable BlockState getStateForPlacement(BlockPlaceContext context) {
        // The rack faces the same way the placing player looks, whereas the larder takes the
        // opposite.
        return defaultBlockState().setValue(FACING, context.getHorizontalDirection());
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }

    @Override
    protected RenderShape getRenderShape(BlockState state) {
        return RenderShape.MODEL;
    }

    @Override
    public @Nullable BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new DryingRackBlockEntity(pos, state);
    }

    @Override
    public <T extends BlockEntity> @Nullable BlockEntityTicker<T> getTicker(Level level, BlockState state,
                                                                             BlockEntityType<T> type) {
        // No ticker on the client or for another entity type, so the cast below only ever sees a
        // drying rack entity on the server.
        if (level.isClientSide() || type != FoodBlockEntities.DRYING_RACK.get()) return null;
        return (l, p, s, be) -> DryingRackBlockEntity.serverTick(l, p, s, (DryingRackBlockEntity) be);
    }

    @Override
    protected InteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos,
                                          Player player, InteractionHand hand, BlockHitResult hit) {
        // TRY_WITH_EMPTY_HAND hands the click to useWithoutItem, so holding anything that is not
        // dryable, or using the rack with the feature off, can still take pieces off.
        if (!FoodConfig.ENABLED.isTrue() || !stack.is(BRTags.Items.DRYABLE)) return InteractionResult.TRY_WITH_EMPTY_HAND;
        // The client, or a position without the rack entity, only swings the arm.
        if (!(level instanceof ServerLevel server) || !(level.getBlockEntity(pos) instanceof DryingRackBlockEntity rack)) {
            return InteractionResult.SUCCESS;
        }
        // A one-item copy is offered; if insert refuses it, FAIL ends the click and the hand keeps
        // its whole stack.
        if (!rack.insert(stack.copyWithCount(1))) return InteractionResult.FAIL;
        // The hand is charged only after a successful insert; consume leaves the stack alone for a
        // player with infinite materials.
        stack.consume(1, player);
        server.playSound(null, pos, SoundEvents.ITEM_FRAME_ADD_ITEM, SoundSource.BLOCKS, 0.8F, 1.0F);
        return InteractionResult.SUCCESS_SERVER;
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player,
                                               BlockHitResult hit) {
        if (!(level instanceof ServerLevel) || !(level.getBlockEntity(pos) instanceof DryingRackBlockEntity rack)) {
            return InteractionResult.SUCCESS;
        }
        // The sneak state is passed to take as its flag, which widens which piece may be returned.
        ItemStack taken = rack.take(player.isShiftKeyDown());
        // PASS when the rack gives nothing, so the click produces no success response.
        if (taken.isEmpty()) return InteractionResult.PASS;
        if (player instanceof ServerPlayer sp && taken.is(FoodItems.JERKY.get())) {
            FoodTriggers.JERKY.get().trigger(sp);
        }
        // If the inventory has no room, the piece is dropped through McCompat.drop rather than
        // discarded.
        if (!player.getInventory().add(taken)) McCompat.drop(player, taken, false);
        return InteractionResult.SUCCESS_SERVER;
    }
}
