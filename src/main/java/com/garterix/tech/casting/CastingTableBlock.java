/*
 * Block side of the casting table: it keeps a facing and a MOLDS count in its block state and
 * leaves the mold slots themselves to CastingTableBlockEntity. Using an item routes empty molds to
 * placeMold and crucibles to pour. Using an empty hand routes sneaking to removeEmptyMold and
 * otherwise to takeFinished. All changes happen only on the server, and after each action that can
 * change the slot count, MOLDS is rewritten from table.count() so the visible count follows the
 * entity. Failed pours and hot castings are reported to the player through overlay messages keyed
 * by the result.
 */
package com.garterix.tech.casting;

import com.garterix.core.compat.McCompat;
import com.garterix.tech.TechConfig;
import com.garterix.tech.smelting.CrucibleItem;

import java.util.Locale;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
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
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

/**
 * The cast table: a four-slot {@link CastingTableBlockEntity}. Right-click with an empty mold
 * to seat it; right-click with a molten {@link com.garterix.tech.smelting.CrucibleItem}
 * to pour; right-click to take finished castings; sneak-right-click to take back an empty mold.
 */
public class CastingTableBlock extends HorizontalDirectionalBlock implements EntityBlock {
    /**
     * Ranges from 0 to SLOTS so it can hold any count the entity reports, and changing SLOTS
     * changes this range with it.
     */
    public static final IntegerProperty MOLDS = IntegerProperty.create("molds", 0, CastingTableBlockEntity.SLOTS);

    /**
     * Full-width box twelve pixels tall, so the table top sits three quarters of a block up.
     */
    private static final VoxelShape SHAPE = Block.box(0.0D, 0.0D, 0.0D, 16.0D, 12.0D, 16.0D);

    public CastingTableBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // A new state starts empty and facing north. Placement overrides only FACING.
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.NORTH).setValue(MOLDS, 0));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING, MOLDS);
    }

    @Nullable
    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // Faces the player's horizontal look direction. MOLDS keeps its default of 0 because a
        // freshly placed table holds no molds.
        return defaultBlockState().setValue(FACING, context.getHorizontalDirection());
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }

    @Nullable
    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new CastingTableBlockEntity(pos, state);
    }

    @Override
    protected InteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos,
                                          Player player, InteractionHand hand, BlockHitResult hit) {
        // With the feature disabled, the interaction passes through as if the table ignored the
        // held item.
        if (!TechConfig.ENABLED.isTrue()) {
            return InteractionResult.PASS;
        }

        boolean mold = MoldItem.isEmptyMold(stack);
        boolean crucible = stack.getItem() instanceof CrucibleItem;
        // Any other held item returns TRY_WITH_EMPTY_HAND, which lets the game fall through to
        // useWithoutItem, so castings can be taken while holding an unrelated item.
        if (!mold && !crucible) {
            return InteractionResult.TRY_WITH_EMPTY_HAND;
        }

        // The client reports success but changes nothing, and the server performs the real work.
        if (!(level instanceof ServerLevel serverLevel)) {
            return InteractionResult.SUCCESS;
        }
        if (!(level.getBlockEntity(pos) instanceof CastingTableBlockEntity table)) {
            return InteractionResult.SUCCESS;
        }

        if (mold) {
            // A single-item copy is stored, and the held stack shrinks only after a slot accepts
            // it, so a full table returns FAIL without costing the player a mold.
            if (!table.placeMold(stack.copyWithCount(1))) {
                return InteractionResult.FAIL;
            }

            stack.consume(1, player);
            // Keeps MOLDS in step with the entity. For example, placing into a table that holds
            // two molds sets MOLDS to 3.
            serverLevel.setBlock(pos, state.setValue(MOLDS, table.count()), Block.UPDATE_ALL);
            serverLevel.playSound(null, pos, SoundEvents.DECORATED_POT_PLACE, SoundSource.BLOCKS, 0.7F, 1.1F);
            return InteractionResult.SUCCESS_SERVER;
        }

        CastingTableBlockEntity.PourResult result = table.pour(serverLevel, player, stack);
        // Any result other than POURED becomes a message key ending in the lowercase enum name.
        // For example, NO_MOLD gives the suffix no_mold.
        if (player instanceof ServerPlayer serverPlayer && result != CastingTableBlockEntity.PourResult.POURED) {
            serverPlayer.sendOverlayMessage(Component.translatable(
                    "message.brutally_realistic.casting." + result.name().toLowerCase(Locale.ROOT)
            ));
            return InteractionResult.FAIL;
        }

        return InteractionResult.SUCCESS_SERVER;
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        if (!(level instanceof ServerLevel serverLevel)) {
            return InteractionResult.SUCCESS;
        }
        if (!(level.getBlockEntity(pos) instanceof CastingTableBlockEntity table)) {
            return InteractionResult.SUCCESS;
        }

        // Sneaking takes back an unfilled mold instead of demolding castings, and filled molds
        // stay in place.
        if (player.isSecondaryUseActive()) {
            ItemStack mold = table.removeEmptyMold();
            if (mold.isEmpty()) {
                return InteractionResult.PASS;
            }

            // If the inventory is full, the mold is dropped at the player rather than lost.
            if (!player.getInventory().add(mold)) {
                McCompat.drop(player, mold, false);
            }

            serverLevel.setBlock(pos, state.setValue(MOLDS, table.count()), Block.UPDATE_ALL);
            return InteractionResult.SUCCESS_SERVER;
        }

        CastingTableBlockEntity.TakeResult result = table.takeFinished(serverLevel, player);
        // takeFinished reports TAKEN over STILL_HOT, so the heat message appears only when nothing
        // could be taken.
        switch (result) {
            case TAKEN -> {
                serverLevel.setBlock(pos, state.setValue(MOLDS, table.count()), Block.UPDATE_ALL);
                serverLevel.playSound(null, pos, SoundEvents.ITEM_PICKUP, SoundSource.BLOCKS, 0.7F, 1.0F);
                return InteractionResult.SUCCESS_SERVER;
            }
            case STILL_HOT -> {
                if (player instanceof ServerPlayer serverPlayer) {
                    serverPlayer.sendOverlayMessage(Component.translatable("message.brutally_realistic.casting.still_hot"));
                }
                return InteractionResult.FAIL;
            }
            // NOTHING passes so other handling can run when no mold holds metal.
            default -> {
                return InteractionResult.PASS;
            }
        }
    }
}
