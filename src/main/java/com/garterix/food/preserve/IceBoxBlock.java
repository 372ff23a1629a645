/*
 * Defines the ice box block, whose facing and ice level 0 to 4 live in the block state while its
 * stored items live in a StorageBlockEntity. Using ice items on it raises the ice level on the
 * server. When configuration enables it, an empty-handed use opens a two-row menu over the
 * entity's container. Only the server gets a ticker, which forwards to
 * StorageBlockEntity.serverTick.
 */
package com.garterix.food.preserve;

import com.garterix.food.FoodBlockEntities;
import com.garterix.food.FoodConfig;
import com.garterix.food.FoodMenus;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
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

/** Ice box: a two-row cold store. Ice adds one ice level, packed or blue ice two,
 *  up to four; using it empty-handed opens the storage. */
public class IceBoxBlock extends HorizontalDirectionalBlock implements EntityBlock {

    /**
     * Ice level kept in the block state; useItemOn never raises it past 4.
     */
    public static final IntegerProperty ICE = IntegerProperty.create("ice", 0, 4);
    public static final int SLOTS = 18;
    /**
     * Full width and depth, 14 pixels tall.
     */
    private static final VoxelShape SHAPE = Block.box(0, 0, 0, 16, 14, 16);

    public IceBoxBlock(BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.NORTH).setValue(ICE, 0));
    }

    @Override protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING, ICE);
    }

    @Override public @Nullable BlockState getStateForPlacement(BlockPlaceContext context) {
        // The front faces back toward the player who places it.
        return defaultBlockState().setValue(FACING, context.getHorizontalDirection().getOpposite());
    }

    @Override protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }

    @Override public @Nullable BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new StorageBlockEntity(pos, state);
    }

    @Override public <T extends BlockEntity> @Nullable BlockEntityTicker<T> getTicker(
            Level level, BlockState state, BlockEntityType<T> type) {
        // The type check means the cast below only ever receives storage block entities.
        if (level.isClientSide() || type != FoodBlockEntities.STORAGE.get()) return null;
        return (lvl, pos, st, be) -> StorageBlockEntity.serverTick(lvl, pos, st, (StorageBlockEntity) be);
    }

    @Override
    protected InteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos,
                                          Player player, InteractionHand hand, BlockHitResult hit) {
        int add = 0;
        // For example, level 3 plus packed ice gives min(4, 5) = 4: one item is consumed and the
        // extra level is lost.
        if (stack.is(Items.PACKED_ICE) || stack.is(Items.BLUE_ICE)) add = 2;
        else if (stack.is(Items.ICE)) add = 1;
        // Non-ice items, or a full box, fall through to useWithoutItem, so the box still opens.
        if (add == 0 || state.getValue(ICE) >= 4) return InteractionResult.TRY_WITH_EMPTY_HAND;
        // Only the server consumes the item and writes the new level, with flag 3; the client just
        // reports success.
        if (level instanceof ServerLevel serverLevel) {
            stack.consume(1, player);
            serverLevel.setBlock(pos, state.setValue(ICE, Math.min(4, state.getValue(ICE) + add)), 3);
            serverLevel.playSound(null, pos, SoundEvents.GLASS_PLACE, SoundSource.BLOCKS, 0.8f, 1f);
            return InteractionResult.SUCCESS_SERVER;
        }
        return InteractionResult.SUCCESS;
    }

    @Override protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos,
                                                         Player player, BlockHitResult hit) {
        // With the feature disabled the box does not open.
        if (!FoodConfig.ENABLED.isTrue()) return InteractionResult.PASS;
        if (player instanceof ServerPlayer serverPlayer
                && level.getBlockEntity(pos) instanceof StorageBlockEntity box) {
            serverPlayer.openMenu(new SimpleMenuProvider(
                    (id, inv, p) -> new RowsMenu(FoodMenus.ICE_BOX.get(), id, inv, 2, box.container(), false),
                    Component.translatable("block.brutally_realistic.ice_box")));
            return InteractionResult.SUCCESS_SERVER;
        }
        return InteractionResult.SUCCESS;
    }
}
