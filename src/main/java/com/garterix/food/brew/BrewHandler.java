package com.garterix.food.brew;

import com.garterix.body.BodyAttachments;
import com.garterix.body.BodyData;
import com.garterix.body.thirst.Drinks;
import com.garterix.body.thirst.WaterQuality;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.ItemStack;

/**
 * Applies a brew’s effect when it is drunk: a drink of plain clean water, plus
 * warmth and nausea that scale with strength.
 */
public final class BrewHandler {

    /** One drink of a brew — like a mug of clean water. */
    public static final float THIRST_PER_DRINK = 10.0F;

    /**
     * Warmth per point of strength, in °C; strength 3 adds 0.9 °C to the core temperature.
     */
    public static final float WARMTH_C = 0.3F;
    /**
     * Nausea per point of strength; 100 ticks is 5 seconds, so strength 3 lasts 300 ticks.
     */
    public static final int NAUSEA_TICKS = 100;

    private BrewHandler() {
    }

    /** Drinks the brew in {@code stack}; returns whether it was one. */
    public static boolean onDrink(ServerPlayer player, ItemStack stack) {
        // Any other item is not a brew, and nothing is applied to the drinker.
        if (!(stack.getItem() instanceof BrewItem brew)) {
            return false;
        }
        int strength = brew.strength();

        // Counts as clean water for thirst.
        Drinks.drink(player, WaterQuality.CLEAN, THIRST_PER_DRINK);

        BodyData.Mutable body = BodyAttachments.BODY.get(player).mutable();
        // Warmth is capped at 42 °C, so repeated drinks stop raising the core once there.
        body.coreTemperature = Math.min(42.0F, body.coreTemperature + WARMTH_C * strength);
        BodyAttachments.BODY.set(player, body.build());

        // Nausea at amplifier 0 with no particles, but still shown with an icon; only its length
        // scales with strength.
        player.addEffect(new MobEffectInstance(
                MobEffects.NAUSEA, NAUSEA_TICKS * strength, 0, false, false, true));
        return true;
    }
}
