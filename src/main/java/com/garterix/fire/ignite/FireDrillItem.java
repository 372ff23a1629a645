/*
 * Runs a friction ignition session. Using the drill on a dry ignitable block opens a session in
 * IgniteProgress and keeps the item in use. Each use tick then advances the session through
 * drillTick until it reports a stop, and letting go pauses it so it drains. Both sides run the
 * same target checks, but only the server touches session state.
 */
package com.garterix.fire.ignite;

import com.garterix.fire.FireConfig;

import java.util.function.Consumer;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemUseAnimation;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/// The hand fire drill: holding use on an ignitable block drives a per-player drill session on
/// [IgniteProgress]. Uses the vanilla BRUSH animation while held.
public class FireDrillItem extends Item {
    public FireDrillItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        Player player = context.getPlayer();
        if (player == null || !FireConfig.ENABLED.isTrue()) {
            return InteractionResult.PASS;
        }
        Level level = context.getLevel();
        BlockState state = level.getBlockState(context.getClickedPos());
        if (!Ignition.isIgnitableTarget(level, context.getClickedPos(), state)) {
            return InteractionResult.PASS;
        }
        // A wet target fails at once, and only the server player is sent the message.
        if (Ignition.isWet(level, context.getClickedPos())) {
            if (player instanceof ServerPlayer sp) {
                sp.sendOverlayMessage(Component.translatable("message.brutally_realistic.fire.too_wet"));
            }
            return InteractionResult.FAIL;
        }
        if (player instanceof ServerPlayer sp) {
            IgniteProgress.begin(sp, context.getClickedPos());
        }
        // Use starts on both sides so the BRUSH animation plays; begin above runs only on the
        // server.
        player.startUsingItem(context.getHand());
        return InteractionResult.CONSUME;
    }

    /**
     * 72,000 ticks is an hour at 20 ticks per second, so the use does not time out in practice;
     * drillTick or release ends it instead.
     */
    @Override
    public int getUseDuration(ItemStack stack, LivingEntity user) {
        return 72_000;
    }

    @Override
    public ItemUseAnimation getUseAnimation(ItemStack stack) {
        return ItemUseAnimation.BRUSH;
    }

    /**
     * drillTick returns true after ignition, a look away, or when the target is no longer
     * ignitable or is wet; stopUsingItem then ends the hold.
     */
    @Override
    public void onUseTick(Level level, LivingEntity user, ItemStack stack, int remainingUseDuration) {
        if (user instanceof ServerPlayer sp) {
            InteractionHand hand = sp.getUsedItemHand();
            if (IgniteProgress.drillTick(sp, stack, hand)) {
                sp.stopUsingItem();
            }
        }
    }

    /**
     * Clears only the drilling flag, so serverTick drains the bar gradually instead of resetting
     * it.
     */
    @Override
    public boolean releaseUsing(ItemStack stack, Level level, LivingEntity user, int timeLeft) {
        if (user instanceof ServerPlayer sp) {
            IgniteProgress.release(sp);
        }
        return true;
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, TooltipDisplay display, Consumer<Component> add,
                                TooltipFlag flag) {
        add.accept(Component.translatable("tooltip.brutally_realistic.fire_drill"));
    }
}
