/*
 * Runs a fermentation crock whose batch is held by a FermentationCrockBlockEntity ticked only on
 * the server, with STAGE showing its progress in the block state. Using an item passes the held
 * stack to the entity's add method: a non-null status means it was accepted, so one item is
 * charged (a milk bucket is traded for an empty one) and the status is shown, while null sends the
 * click to the empty-hand path. An empty-hand use checks ready() before calling take(), gives the
 * item to the player or drops it, and fires the fermented trigger only for a finished batch; when
 * nothing comes out it shows the crock's status instead.
 */
package com.garterix.food.preserve;

import com.garterix.core.compat.McCompat;
import com.garterix.food.FoodBlockEntities;
import com.garterix.food.FoodConfig;
import com.garterix.food.FoodTriggers;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemUtils;
import net.minecraft.world.item.Items;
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
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

/** Fermentation crock: right-click with an ingredient or salt to load the batch, with an empty
 *  hand to take it out (or take back the last thing put in). {@link #STAGE} mirrors
 *  {@link FermentationCrockBlockEntity#stage()}. */
public class FermentationCrockBlock extends Block implements EntityBlock {
    /** 0 empty · 1 filling · 2 fermenting · 3 ready. */
    public static final IntegerProperty STAGE = IntegerProperty.create("stage", 0, 3);
    /**
     * Ten pixels wide on X and Z and twelve tall, centred on the block floor.
     */
    private static final VoxelShape SHAPE = box(3, 0, 3, 13, 12, 13);

    public FermentationCrockBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // Starts at the entity's empty stage so a new block and its fresh entity agree.
        registerDefaultState(stateDefinition.any().setValue(STAGE, FermentationCrockBlockEntity.STAGE_EMPTY));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(STAGE);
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
        return new FermentationCrockBlockEntity(pos, state);
    }

    @Override
    public <T extends BlockEntity> @Nullable BlockEntityTicker<T> getTicker(Level level, BlockState state,
                                                                             BlockEntityType<T> type) {
        // No ticker on the client or for another entity type, so the cast below only sees a crock
        // entity on the server.
        if (level.isClientSide() || type != FoodBlockEntities.FERMENTATION_CROCK.get()) return null;
        return (l, p, s, be) -> FermentationCrockBlockEntity.serverTick(l, p, s, (FermentationCrockBlockEntity) be);
    }

    @Override
    protected InteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos,
                                          Player player, InteractionHand hand, BlockHitResult hit) {
        // PASS, unlike TRY_WITH_EMPTY_HAND, skips useWithoutItem, so clicking with an item does
        // nothing to the crock while the feature is off.
        if (!FoodConfig.ENABLED.isTrue()) return InteractionResult.PASS;
        if (!(level instanceof ServerLevel server) || !(level.getBlockEntity(pos) instanceof FermentationCrockBlockEntity crock)) {
            return InteractionResult.SUCCESS;
        }
        // add gets the hand's live stack and answers with a status message or null; the hand is
        // charged below, only after a non-null answer.
        Component status = crock.add(stack);
        // An item the crock refuses goes to the empty-hand path, which takes out or reports.
        if (status == null) return InteractionResult.TRY_WITH_EMPTY_HAND;
        // createFilledResult takes one milk bucket and returns an empty bucket, putting it in the
        // hand or inventory and handling stacked buckets and creative mode.
        if (stack.is(Items.MILK_BUCKET)) {
            // The milk goes in, the bucket stays with the player.
            player.setItemInHand(hand, ItemUtils.createFilledResult(stack, player, new ItemStack(Items.BUCKET)));
        } else {
            // Any other accepted ingredient costs one item per click.
            stack.consume(1, player);
        }
        server.playSound(null, pos, SoundEvents.ITEM_FRAME_ADD_ITEM, SoundSource.BLOCKS, 0.8F, 1.0F);
        // The status from add is shown as the overlay message above the hotbar.
        player.sendOverlayMessage(status);
        return InteractionResult.SUCCESS_SERVER;
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player,
                                               BlockHitResult hit) {
        // The client, or a position without the crock entity, only swings the arm.
        if (!(level instanceof ServerLevel) || !(level.getBlockEntity(pos) instanceof FermentationCrockBlockEntity crock)) {
            return InteractionResult.SUCCESS;
        }
        // Read before take(), so the trigger below depends on whether the batch was finished when
        // it came out.
        boolean finished = crock.ready();
        ItemStack taken = crock.take();
        if (taken.isEmpty()) {
            // Nothing to take (or still fermenting): tell the player where the batch stands.
            player.sendOverlayMessage(crock.status());
            // Still SUCCESS_SERVER, because the status message is the response to the click.
            return InteractionResult.SUCCESS_SERVER;
        }
        if (finished && player instanceof ServerPlayer sp) {
            FoodTriggers.FERMENTED.get().trigger(sp);
        }
        // If the inventory has no room, the item is dropped through McCompat.drop.
        if (!player.getInventory().add(taken)) McCompat.drop(player, taken, false);
        return InteractionResult.SUCCESS_SERVER;
    }
}
