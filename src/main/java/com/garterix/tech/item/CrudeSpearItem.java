/*
 * Throwable spear built on the sharpenable tool base. use starts an open-ended trident-style hold.
 * releaseUsing works out how long it was held, and past the minimum it spends one durability,
 * spawns a ThrownSpear carrying a one-item copy and removes the spear from the hand unless the
 * player has infinite materials.
 */
package com.garterix.tech.item;

import com.garterix.tech.TechConfig;
import com.garterix.tech.TechSounds;
import com.garterix.tech.entity.ThrownSpear;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.stats.Stats;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.arrow.AbstractArrow;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemUseAnimation;
import net.minecraft.world.level.Level;

/**
 * A crude spear that can be thrown. Holding right-click charges a trident-style throw; releasing
 * after at least {@link #MIN_CHARGE_TICKS} throws a {@link ThrownSpear} at a fixed speed. Each throw
 * costs one durability. Disabled when {@code THROWABLE_SPEARS} is off.
 */
public class CrudeSpearItem extends SharpenableToolItem {

    private static final int MIN_CHARGE_TICKS = 10;     // quick charges throw nothing
    private static final float THROW_VELOCITY = 2.4F;
    private static final float THROW_INACCURACY = 1.0F;

    public CrudeSpearItem(Properties properties, ToolSpec spec) {
        super(properties, spec);
    }

    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        if (!TechConfig.THROWABLE_SPEARS.isTrue()) return InteractionResult.PASS;
        ItemStack stack = player.getItemInHand(hand);
        // Refuses to start when the spear is one point from breaking. With max damage 60, a damage
        // value of 59 fails, because the throw spends durability without breaking and would
        // otherwise go past the limit.
        if (stack.getDamageValue() >= stack.getMaxDamage() - 1) return InteractionResult.FAIL;
        player.startUsingItem(hand);
        return InteractionResult.CONSUME;
    }

    @Override
    public int getUseDuration(ItemStack stack, LivingEntity user) {
        // A very long duration means the hold is never cut short. The charge is measured backwards
        // from this value in releaseUsing.
        return 72000;
    }

    @Override
    public ItemUseAnimation getUseAnimation(ItemStack stack) {
        return ItemUseAnimation.TRIDENT;
    }

    @Override
    public boolean releaseUsing(ItemStack stack, Level level, LivingEntity entity, int remainingTicks) {
        if (!(entity instanceof Player player)) return false;
        // Elapsed hold time. If remainingTicks is 71990, charged is 72000 − 71990 = 10, which just
        // meets MIN_CHARGE_TICKS.
        int charged = getUseDuration(stack, entity) - remainingTicks;
        if (charged < MIN_CHARGE_TICKS) return false;   // too quick a flick — nothing thrown
        if (level instanceof ServerLevel serverLevel) {
            // Damage is applied before the copy is made, so the thrown spear carries the worn
            // durability.
            stack.hurtWithoutBreaking(1, player);       // the flight costs one durability
            ItemStack thrown = stack.copyWithCount(1);

            ThrownSpear spear = new ThrownSpear(serverLevel, player, thrown);
            spear.shootFromRotation(player, player.getXRot(), player.getYRot(), 0.0F,
                    THROW_VELOCITY, THROW_INACCURACY);
            // Creative throwers can still pick the spear up, but only in creative, so no extra
            // item is handed out.
            if (player.hasInfiniteMaterials()) {
                spear.pickup = AbstractArrow.Pickup.CREATIVE_ONLY;
            }
            serverLevel.addFreshEntity(spear);
            serverLevel.playSound(null, spear, TechSounds.SPEAR_THROW.get(), SoundSource.PLAYERS, 1.0F, 1.0F);
            if (!player.hasInfiniteMaterials()) {
                // The in-hand stack is removed for survival players. The spear entity now owns the
                // item.
                stack.shrink(1);
            }
        }
        // Reached on both sides once the charge is long enough. The return value true marks the
        // release as handled.
        player.awardStat(Stats.ITEM_USED.get(this));
        return true;
    }
}
