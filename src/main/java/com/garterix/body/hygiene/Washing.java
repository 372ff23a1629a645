/*
 * Hygiene lives in the player's BodyData attachment, and both methods rebuild the whole record
 * with only the hygiene value changed. Both return early when the body system or hygiene is
 * disabled in BodyConfig. adjust is a silent change clamped to 0–100. wash only adds, caps at 100,
 * and then plays a sound and splash particles, firing the soap trigger when asked.
 */
package com.garterix.body.hygiene;

import com.garterix.body.BodyAttachments;
import com.garterix.body.BodyConfig;
import com.garterix.body.BodyData;
import com.garterix.body.BodySounds;
import com.garterix.body.BodyTriggers;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;

/** Hygiene changes: raw adjustments and washing. */
public final class Washing {
    private Washing() {}

    /** Raw hygiene adjustment, clamped to 0–100, with no sound, particles or triggers. */
    public static void adjust(ServerPlayer player, float delta) {
        // A zero delta returns early, so the attachment is not rewritten for nothing.
        if (!BodyConfig.ENABLED.isTrue() || !BodyConfig.HYGIENE_ENABLED.isTrue() || delta == 0f) return;
        BodyData data = BodyAttachments.BODY.get(player);
        // For example, 95 + 10 clamps to 100, and 5 − 20 clamps to 0.
        float hygiene = Math.max(0f, Math.min(100f, data.hygiene() + delta));
        // The arguments must follow the record's component order, so a new BodyData component has
        // to be added here and in wash.
        BodyAttachments.BODY.set(player, new BodyData(data.thirst(), data.coreTemperature(), data.fatigue(),
                hygiene, data.wetness(), data.ailments(), data.immunities(), data.ambient(), data.felt(),
                data.insulationCold(), data.insulationHeat(), data.healthyTicks(), data.coldExposureTicks(),
                data.collapseTicks()));
    }

    /**
     * Only the upper bound is applied. Callers shown here pass 60, 30 or 10.
     */
    public static void wash(ServerPlayer player, float amount, boolean soap) {
        if (!BodyConfig.ENABLED.isTrue() || !BodyConfig.HYGIENE_ENABLED.isTrue()) return;
        BodyData data = BodyAttachments.BODY.get(player);
        // For example, 70 + 60 gives 100, not 130.
        float hygiene = Math.min(100f, data.hygiene() + amount);
        BodyAttachments.BODY.set(player, new BodyData(data.thirst(), data.coreTemperature(), data.fatigue(),
                hygiene, data.wetness(), data.ailments(), data.immunities(), data.ambient(), data.felt(),
                data.insulationCold(), data.insulationHeat(), data.healthyTicks(), data.coldExposureTicks(),
                data.collapseTicks()));
        // A null player argument sends the sound to everyone nearby, including the washer.
        player.level().playSound(null, player.blockPosition(), BodySounds.WASH.get(),
                SoundSource.PLAYERS, 0.7f, 1f);
        // Twelve splashes appear about one block above the feet, spread ±0.3/0.4/0.3 with speed
        // 0.1.
        player.level().sendParticles(ParticleTypes.SPLASH, player.getX(), player.getY() + 1,
                player.getZ(), 12, 0.3, 0.4, 0.3, 0.1);
        // The advancement trigger fires only for soap washes, not for hand rinses.
        if (soap) BodyTriggers.SOAP_USED.get().trigger(player);
    }
}
