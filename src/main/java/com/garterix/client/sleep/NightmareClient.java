/*
 * Plays a UI heartbeat every 16 client ticks while the local player has the nightmare effect. A
 * static countdown, decremented once per tick, sets the rhythm.
 */
package com.garterix.client.sleep;

import com.garterix.body.effect.BodyEffects;
import com.garterix.sleep.SleepEffects;
import com.garterix.sleep.SleepSounds;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;

/** Plays a heartbeat while the nightmare effect is active. */
public final class NightmareClient {

    /**
     * 16 ticks at 20 ticks per second is 0.8 seconds between beats.
     */
    private static final int BEAT_INTERVAL = 16;

    private static int countdown;

    private NightmareClient() {
    }

    /** Called every client tick — the heartbeat pulse. */
    public static void tick() {
        var mc = Minecraft.getInstance();
        var player = mc.player;
        if (player == null || mc.isPaused() || !player.hasEffect(BodyEffects.holder(SleepEffects.NIGHTMARE))) {
            // Resetting to 0 makes the first beat play on the first active tick, because the
            // decrement to -1 fails the greater-than-zero check.
            countdown = 0;
            return;
        }
        if (--countdown > 0) return;
        countdown = BEAT_INTERVAL;
        mc.getSoundManager().play(SimpleSoundInstance.forUI(SleepSounds.HEARTBEAT.get(), 1.0f, 0.8f));
    }
}
