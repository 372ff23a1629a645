/*
 * Block for a trading stand backed by TradingPostBlockEntity. setPlacedBy records the placing
 * server player as owner. A click opens a TradingPostMenu over that entity. The static mayBreak
 * lets break handlers elsewhere check ownership.
 */
package com.garterix.tribe.trade;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

import org.jetbrains.annotations.Nullable;

/**
 * The trading post: owned by whoever sets it down (and their tribe, see
 * {@link TradingPostBlockEntity#isOwner}). A click opens the trade screen; only an owner may break it.
 */
public class TradingPostBlock extends Block implements EntityBlock {

    public TradingPostBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
        // On the client the placer is not a ServerPlayer, so the owner is only recorded on the
        // server. A non-player placer leaves no owner set.
        if (placer instanceof ServerPlayer player && level.getBlockEntity(pos) instanceof TradingPostBlockEntity post) {
            post.setOwner(player);
        }
    }

    /** Whether {@code player} may break the block at {@code pos}: anything but a trading post, or one they own. */
    public static boolean mayBreak(Player player, Level level, BlockPos pos) {
        // Returns true whenever the block has no trading post entity, so callers can run it for
        // any block.
        return !(level.getBlockEntity(pos) instanceof TradingPostBlockEntity post) || post.isOwner(player);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player,
                                               BlockHitResult hit) {
        // On the client, or with no entity, this falls through to SUCCESS without opening
        // anything.
        if (player instanceof ServerPlayer serverPlayer
                && level.getBlockEntity(pos) instanceof TradingPostBlockEntity post) {
            // The menu wraps this block entity, and the title is given the owner label as its
            // argument.
            serverPlayer.openMenu(new SimpleMenuProvider(
                    (id, inventory, p) -> new TradingPostMenu(id, inventory, post),
                    Component.translatable("screen.brutally_realistic.trade.title", post.ownerLabel(serverPlayer))));
            return InteractionResult.SUCCESS_SERVER;
        }
        return InteractionResult.SUCCESS;
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new TradingPostBlockEntity(pos, state);
    }
}
