/*
 * Throws a pebble on use. The sound and cooldown run on both sides, the projectile is spawned only
 * on the server from a one-item copy of the held stack, and then one pebble is used up.
 */
package com.garterix.prospecting;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** A pebble: a knapping percussor (by tag) that can also be thrown, a second apart. */
public class PebbleItem extends Item {
    /** Ticks before the next throw. */
    public static final int COOLDOWN = 20;
    private static final float SPEED = 1.2F;

    public PebbleItem(Item.Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        // The pitch falls between about 0.33 and 0.5: a random 0 gives 0.4 / 0.8 = 0.5, and a
        // random near 1 gives 0.4 / 1.2.
        level.playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.SNOWBALL_THROW,
                SoundSource.PLAYERS, 0.5F, 0.4F / (level.getRandom().nextFloat() * 0.4F + 0.8F));
        if (level instanceof ServerLevel serverLevel) {
            ThrownPebble pebble = new ThrownPebble(serverLevel, player, stack.copyWithCount(1));
            pebble.shootFromRotation(player, player.getXRot(), player.getYRot(), 0.0F, SPEED, 1.0F);
            serverLevel.addFreshEntity(pebble);
        }
        // The cooldown is set before consume, while the stack still holds the pebble item even if
        // this was the last one.
        player.getCooldowns().addCooldown(stack, COOLDOWN);
        stack.consume(1, player);
        return InteractionResult.SUCCESS;
    }
}
