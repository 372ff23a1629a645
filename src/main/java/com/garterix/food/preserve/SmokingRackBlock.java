/*
 * Hangs smokable meat on a facing, full-cube rack whose pieces are held by a
 * SmokingRackBlockEntity that ticks only on the server. The block state carries FACING and a
 * SMOKING flag. Using a smokable-tagged item offers one copy to the entity and charges the hand
 * only if it was accepted; any other item falls through to the empty-hand path. An empty-hand use
 * takes a piece back, fires the smoked trigger when its preservation data says smoked, and gives
 * the piece to the player or drops it.
 */
package com.garterix.food.preserve;

import com.garterix.core.compat.McCompat;
import com.garterix.core.data.BRTags;
import com.garterix.food.FoodBlockEntities;
import com.garterix.food.FoodComponents;
import com.garterix.food.FoodConfig;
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
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

/** Smoking rack: hang smokable meat on it with right-click, over a fire one or two blocks below.
 *  An empty hand takes the last piece off. {@link #SMOKING} shows whether a fire smokes it. */
public class SmokingRackBlock extends HorizontalDirectionalBlock implements EntityBlock {
    /**
     * Declared in the state definition together with FACING, so every rack state carries both; new
     * racks start with it false.
     */
    public static final BooleanProperty SMOKING = BooleanProperty.create("smoking");
    /**
     * A full 16 by 16 by 16 box, so the rack is targeted and collides like a solid cube.
     */
    private static final VoxelShape SHAPE = box(0, 0, 0, 16, 16, 16);

    public SmokingRackBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // Both properties need a default; FACING is replaced at placement.
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.NORTH).setValue(SMOKING, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING, SMOKING);
    }

    @Override
    public @Nullable BlockState getStateForPlacement(BlockPlaceContext context) {
        // Faces the way the placing player looks, as the drying rack does.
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
        return new SmokingRackBlockEntity(pos, state);
    }

    @Override
    public <T extends BlockEntity> @Nullable BlockEntityTicker<T> getTicker(Level level, BlockState state,
                                                                             BlockEntityType<T> type) {
        // No ticker on the client or for another entity type, so the cast below only sees a
        // smoking rack entity on the server.
        if (level.isClientSide() || type != FoodBlockEntities.SMOKING_RACK.get()) return null;
        return (l, p, s, be) -> SmokingRackBlockEntity.serverTick(l, p, s, (SmokingRackBlockEntity) be);
    }

    @Override
    protected InteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos,
                                          Player player, InteractionHand hand, BlockHitResult hit) {
        // Anything that does not smoke goes to the empty-hand path, so the rack can still be emptied.
        if (!FoodConfig.ENABLED.isTrue() || !stack.is(BRTags.Items.SMOKABLE)) return InteractionResult.TRY_WITH_EMPTY_HAND;
        // The client, or a position without the rack entity, only swings the arm.
        if (!(level instanceof ServerLevel server) || !(level.getBlockEntity(pos) instanceof SmokingRackBlockEntity rack)) {
            return InteractionResult.SUCCESS;
        }
        // One piece per click; the stack is charged only once the rack took it.
        if (!rack.insert(stack.copyWithCount(1))) return InteractionResult.FAIL;
        // consume leaves the stack alone for a player with infinite materials.
        stack.consume(1, player);
        server.playSound(null, pos, SoundEvents.ITEM_FRAME_ADD_ITEM, SoundSource.BLOCKS, 0.8F, 1.0F);
        return InteractionResult.SUCCESS_SERVER;
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player,
                                               BlockHitResult hit) {
        if (!(level instanceof ServerLevel) || !(level.getBlockEntity(pos) instanceof SmokingRackBlockEntity rack)) {
            return InteractionResult.SUCCESS;
        }
        // Unlike the drying rack, take here has no sneak flag, so there is no choice of which
        // piece comes off.
        ItemStack taken = rack.take();
        // PASS when the rack is empty, so the click produces no success response.
        if (taken.isEmpty()) return InteractionResult.PASS;
        // A stack without a PRESERVATION component reads as Preservation.NONE, so only pieces
        // marked smoked fire the trigger.
        if (player instanceof ServerPlayer sp
                && taken.getOrDefault(FoodComponents.PRESERVATION.get(), Preservation.NONE).smoked()) {
            FoodTriggers.SMOKED.get().trigger(sp);
        }
        // If the inventory has no room, the piece is dropped through McCompat.drop.
        if (!player.getInventory().add(taken)) McCompat.drop(player, taken, false);
        return InteractionResult.SUCCESS_SERVER;
    }
}
