package com.garterix.tech.item;

import com.garterix.tech.TechConfig;
import com.garterix.tech.TechSounds;
import com.garterix.tech.TechTriggers;
import com.garterix.tech.sharpness.Sharpness;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.stats.Stats;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemUseAnimation;
import net.minecraft.world.level.Level;

/**
 * Whetstone — hold it in the <b>main hand</b> with the blade in the <b>off-hand</b> and use it
 * (hold right-click) to restore that blade's sharpness; the stone then loses one durability.
 * Fully sharpening a blade triggers the {@code KEEN_EDGE} criterion for the player.
 * Does nothing unless the off-hand tool can be sharpened and isn't fully sharp yet.
 */
public class WhetstoneItem extends Item {

    /**
     * 60 ticks at 20 ticks per second is 3 seconds of holding.
     */
    private static final int USE_TICKS = 60; // 3 s

    public WhetstoneItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        if (hand != InteractionHand.MAIN_HAND) return InteractionResult.PASS; // main-hand stone only
        // only start if something useful is in the off-hand — don't eat a use for a no-op
        ItemStack offHand = player.getOffhandItem();
        // Checking here keeps the stone from being raised, and a use being spent, when the
        // off-hand blade is missing, not sharpenable or already fully sharp.
        if (!Sharpness.applies(offHand) || Sharpness.isFullySharp(offHand)) return InteractionResult.PASS;
        player.startUsingItem(hand);
        return InteractionResult.CONSUME;
    }

    @Override
    public int getUseDuration(ItemStack stack, LivingEntity entity) {
        return USE_TICKS;
    }

    @Override
    public ItemUseAnimation getUseAnimation(ItemStack stack) {
        return ItemUseAnimation.BRUSH; // brush pose while in use
    }

    @Override
    public void onUseTick(Level level, LivingEntity entity, ItemStack stack, int count) {
        // On the server, with 60 use ticks, this plays a grinding sound every 10 ticks, six times
        // per sharpening.
        if (!level.isClientSide() && count % 10 == 0) {
            level.playSound(null, entity.blockPosition(), TechSounds.SHARPEN.get(),
                    SoundSource.PLAYERS, 0.6f, 1.1f);
        }
    }

    @Override
    public ItemStack finishUsingItem(ItemStack stack, Level level, LivingEntity entity) {
        // Runs server-side only and only for players. The off-hand is checked again because it may
        // have changed while the stone was in use.
        if (level instanceof ServerLevel server && entity instanceof ServerPlayer player) {
            ItemStack tool = player.getOffhandItem();
            if (Sharpness.applies(tool)) {
                Sharpness.sharpen(tool, TechConfig.WHETSTONE_SHARPEN.getDouble());
                // earn the achievement when this stone's use fully sharpens a blade (in the off-hand)
                if (Sharpness.isFullySharp(tool) && entity instanceof ServerPlayer actor)
                    TechTriggers.KEEN_EDGE.get().trigger(actor);
                // The stone loses one durability only when a blade was actually sharpened.
                stack.hurtAndBreak(1, server, player, item -> {});
                player.awardStat(Stats.ITEM_USED.get(this));
            }
        }
        return stack;
    }
}
