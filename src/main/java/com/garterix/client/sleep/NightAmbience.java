package com.garterix.client.sleep;

import com.garterix.sleep.SleepConfig;
import com.garterix.sleep.SleepSounds;
import com.garterix.sleep.night.DarkNights;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;

/**
 * The night soundscape: in the dark hours of the overworld, ambient night
 * sounds play around the player at random intervals. Only under open sky and
 * while it is not raining.
 */
public final class NightAmbience {

    /**
     * Interval in ticks: 400 to 899, about 20 to 45 seconds.
     */
    private static final int MIN_DELAY = 20 * 20;
    private static final int MAX_DELAY = 20 * 45;

    private static final RandomSource RANDOM = RandomSource.create();
    private static int countdown = -1;

    private NightAmbience() {
    }

    /** Called every client tick. */
    public static void tick() {
        var mc = Minecraft.getInstance();
        var player = mc.player;
        var level = mc.level;
        // Leaving the overworld or turning sleep off disarms the timer.
        if (player == null || level == null || mc.isPaused() || !SleepConfig.ENABLED.isTrue()
                || level.dimension() != Level.OVERWORLD) {
            countdown = -1;
            return;
        }
        float night = DarkNights.nightness(level.getDefaultClockTime());
        // Needs at least half nightness, open sky above the head block and no rain; failing any of
        // these resets the wait.
        if (night < 0.5f || !level.canSeeSky(player.blockPosition().above()) || level.isRaining()) {
            countdown = -1;
            return;
        }
        if (countdown < 0) {
            countdown = MIN_DELAY + RANDOM.nextInt(MAX_DELAY - MIN_DELAY);
            return;
        }
        if (--countdown > 0) return;
        countdown = MIN_DELAY + RANDOM.nextInt(MAX_DELAY - MIN_DELAY);

        // 10–20 blocks out in a random direction, louder the darker the night.
        double angle = RANDOM.nextDouble() * Math.PI * 2;
        double distance = 10 + RANDOM.nextDouble() * 10;
        SoundEvent sound = switch (RANDOM.nextInt(3)) {
            case 0 -> SleepSounds.NIGHT_RUSTLE.get();
            case 1 -> SleepSounds.NIGHT_CREATURE.get();
            default -> SleepSounds.NIGHT_DISTANT.get();
        };
        // Volume grows with darkness: 0.55 at night 0.5 and 0.7 at full night.
        level.playLocalSound(player.getX() + Math.cos(angle) * distance, player.getY(),
                player.getZ() + Math.sin(angle) * distance, sound, SoundSource.AMBIENT,
                0.4f + 0.3f * night, 0.9f + RANDOM.nextFloat() * 0.2f, false);
    }
}
