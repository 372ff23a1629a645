/*
 * Opens a facing storage block whose items are held by a StorageBlockEntity that ticks only on the
 * server. Placement turns its front toward the player. An empty-hand use on the server opens a
 * three-row RowsMenu over the entity's container with its pantry flag set, titled by a translation
 * key. With the feature off the larder does not open, and the client side only answers SUCCESS.
 */
package com.garterix.food.preserve;

import com.garterix.food.FoodBlockEntities;
import com.garterix.food.FoodConfig;
import com.garterix.food.FoodMenus;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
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
import net.minecraft.world.phys.BlockHitResult;

import org.jetbrains.annotations.Nullable;

/** Larder: a three-row food store that keeps cool below ground; using it opens the storage. */
public class LarderBlock extends HorizontalDirectionalBlock implements EntityBlock {
    public LarderBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // NORTH is only the default; getStateForPlacement replaces it.
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.NORTH));
    }

    @Override protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING);
    }

    @Override public @Nullable BlockState getStateForPlacement(BlockPlaceContext context) {
        // getOpposite turns the front toward the placing player: a player looking north gets a
        // larder facing south.
        return defaultBlockState().setValue(FACING, context.getHorizontalDirection().getOpposite());
    }

    @Override public @Nullable BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        // The larder uses the shared StorageBlockEntity, so its ticker checks the STORAGE type
        // rather than a larder-only one.
        return new StorageBlockEntity(pos, state);
    }

    @Override public <T extends BlockEntity> @Nullable BlockEntityTicker<T> getTicker(
            Level level, BlockState state, BlockEntityType<T> type) {
        // No ticker on the client or for another entity type, so the cast only sees a storage
        // entity on the server.
        if (level.isClientSide() || type != FoodBlockEntities.STORAGE.get()) return null;
        return (lvl, pos, st, be) -> StorageBlockEntity.serverTick(lvl, pos, st, (StorageBlockEntity) be);
    }

    @Override protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos,
                                                         Player player, BlockHitResult hit) {
        // With the feature off, PASS leaves the click unhandled and no menu opens.
        if (!FoodConfig.ENABLED.isTrue()) return InteractionResult.PASS;
        // Both checks must hold: the menu is opened only for a server player and only when the
        // storage entity is present.
        if (player instanceof ServerPlayer serverPlayer
                && level.getBlockEntity(pos) instanceof StorageBlockEntity larder) {
            // Three rows of nine match the 27 slots; a full larder counts for the pantry advancement.
            serverPlayer.openMenu(new SimpleMenuProvider(
                    (id, inv, p) -> new RowsMenu(FoodMenus.LARDER.get(), id, inv, 3, larder.container(), true),
                    Component.translatable("block.brutally_realistic.larder")));
            return InteractionResult.SUCCESS_SERVER;
        }
        // Reached on the client or when the entity is missing; SUCCESS only swings the arm.
        return InteractionResult.SUCCESS;
    }
}
