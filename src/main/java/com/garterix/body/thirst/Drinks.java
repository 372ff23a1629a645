package com.garterix.body.thirst;

import com.garterix.body.BodyAttachments;
import com.garterix.body.BodyConfig;
import com.garterix.body.BodyData;
import com.garterix.body.BodySounds;
import com.garterix.body.BodyTriggers;
import com.garterix.body.ailment.AilmentType;
import com.garterix.body.ailment.Ailments;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;

/**
 * Shared drink resolution for every container path (waterskin, pot, world
 * water), keeping the thirst gain and the dysentery roll in one place.
 */
public final class Drinks {
    private Drinks() {}

    /**
     * Apply a drink of {@code quality}: adds thirst (capped at 100), rolls the
     * quality's dysentery chance scaled by the config, plays a gulp and fires
     * the drink trigger. Does nothing when the body module is disabled.
     */
    public static void drink(ServerPlayer player, WaterQuality quality, float thirstGain) {
        if (!BodyConfig.ENABLED.isTrue()) return;
        BodyData data = BodyAttachments.BODY.get(player);
        // Salt's bonus of -18 can outweigh the gain, so a drink may lower thirst; it is capped at
        // 100 above only.
        float thirst = Math.min(100F, data.thirst() + thirstGain + quality.bonusThirst());
        // Every other body field is copied unchanged; only thirst is replaced.
        BodyAttachments.BODY.set(player, new BodyData(thirst, data.coreTemperature(),
                data.fatigue(), data.hygiene(), data.wetness(), data.ailments(), data.immunities(),
                data.ambient(), data.felt(), data.insulationCold(), data.insulationHeat(),
                data.healthyTicks(), data.coldExposureTicks(), data.collapseTicks()));
        // Scale the quality's base chance by the configured rate relative to 0.25.
        float chance = quality.dysenteryChance()
                * (float) (BodyConfig.DIRTY_WATER_CHANCE.getDouble() / 0.25);
        Ailments.tryContract(player, AilmentType.DYSENTERY, chance);
        player.level().playSound(null, player.blockPosition(), BodySounds.GULP.get(),
                SoundSource.PLAYERS, 0.8F, 0.95F + player.getRandom().nextFloat() * 0.1F);
        BodyTriggers.DRINK.get().trigger(player, quality);
    }

    /** Adds four points of vanilla exhaustion per given point; non-positive values do nothing. */
    public static void drainHunger(ServerPlayer player, float exhaustion) {
        // One point given adds four vanilla exhaustion.
        if (exhaustion > 0F) player.getFoodData().addExhaustion(exhaustion * 4F);
    }
}
