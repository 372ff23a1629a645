package com.garterix.client.sleep;

import com.garterix.body.BodyAttachments;
import com.garterix.body.effect.BodyEffects;
import com.garterix.core.config.BRClientConfig;
import com.garterix.sleep.SleepConfig;
import com.garterix.sleep.SleepEffects;
import com.garterix.sleep.SleepParticles;
import com.garterix.sleep.SleepSounds;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.levelgen.Heightmap;

/**
 * Fatigue hallucinations — client-only, purely audiovisual, never a gameplay
 * change. Ambient near-sounds at high fatigue, and occasionally a silhouette
 * some distance away when fatigue is extreme.
 */
public final class Hallucinations {

    /** Fatigue above which the sound phantoms begin. */
    public static final float SOUND_FATIGUE = 80f;
    /** Fatigue above which silhouettes may appear. */
    public static final float SILHOUETTE_FATIGUE = 90f;

    /**
     * Phantom-sound interval in ticks: 1200 to 2399, about one to two minutes at 20 ticks per
     * second.
     */
    private static final int MIN_DELAY = 20 * 60;
    private static final int MAX_DELAY = 20 * 120;

    /**
     * Empty and never read in this class.
     */
    private static final List<SoundEvent> NEUTRAL = List.of();

    /**
     * One shared client-side random; hallucinations are local and never synced.
     */
    private static final RandomSource RANDOM = RandomSource.create();
    /**
     * -1 means no countdown is armed; the next eligible tick picks a fresh delay rather than
     * playing at once.
     */
    private static int countdown = -1;

    private Hallucinations() {
    }

    /** Master gate for everything hallucination-related, audio and visual. */
    public static boolean enabled() {
        return SleepConfig.ENABLED.isTrue()
                && SleepConfig.HALLUCINATIONS.isTrue()
                && BRClientConfig.HALLUCINATIONS.isTrue();
    }

    /**
     * Camera-shake amplitude: the nightmare jolt when the effect is active,
     * else fatigue trembles. 0 when neither applies, or when camera shake or
     * the sleep module is off.
     */
    public static float shakeAmplitude() {
        var mc = Minecraft.getInstance();
        if (mc.player == null || !BRClientConfig.CAMERA_SHAKE.isTrue()
                || !SleepConfig.ENABLED.isTrue()) return 0f;
        // The nightmare jolt skips the hallucination toggles, so it still shakes with
        // hallucinations off as long as camera shake and the sleep module are on.
        if (mc.player.hasEffect(BodyEffects.holder(SleepEffects.NIGHTMARE))) return 0.35f;
        if (!enabled()) return 0f;
        float fatigue = BodyAttachments.BODY.get(mc.player).fatigue();
        // Ramps from 0.12 at fatigue 80 to 0.30 at 100 and above; at 90 it is 0.12 + 0.18 × 0.5 =
        // 0.21.
        return fatigue >= SOUND_FATIGUE
                ? 0.12f + 0.18f * Math.min(1f, (fatigue - SOUND_FATIGUE) / 20f)
                : 0f;
    }

    /** Called every client tick; counts down and plays a phantom noise. */
    public static void tick() {
        var mc = Minecraft.getInstance();
        var player = mc.player;
        var level = mc.level;
        // Any blocked tick disarms the countdown, so after a pause or a toggle the full delay
        // starts again.
        if (player == null || level == null || mc.isPaused() || !enabled()) {
            countdown = -1;
            return;
        }

        float fatigue = BodyAttachments.BODY.get(player).fatigue();
        // Asleep or below threshold also disarms, so falling back under 80 cancels a pending
        // sound.
        if (fatigue < SOUND_FATIGUE || player.isSleeping()) {
            countdown = -1; // reset
            return;
        }
        if (countdown < 0) {
            // The arming tick only sets the delay; nothing plays until a full interval has passed.
            countdown = MIN_DELAY + RANDOM.nextInt(MAX_DELAY - MIN_DELAY);
            return;
        }
        if (--countdown > 0) return;
        countdown = MIN_DELAY + RANDOM.nextInt(MAX_DELAY - MIN_DELAY);

        // A near-sound, detached 6–12 blocks out in a random direction.
        double angle = RANDOM.nextDouble() * Math.PI * 2;
        double distance = 6 + RANDOM.nextDouble() * 6;
        double soundX = player.getX() + Math.cos(angle) * distance;
        double soundZ = player.getZ() + Math.sin(angle) * distance;

        // Threatening sounds 40% of the time, otherwise everyday ones.
        SoundEvent sound = RANDOM.nextFloat() < 0.4f
                ? pick(SleepSounds.HALLUCINATION_GROWL.get(), SleepSounds.HALLUCINATION_WHISPER.get(),
                        SleepSounds.HALLUCINATION_SCREAM.get())
                : pick(SleepSounds.HALLUCINATION_STEPS.get(), SleepSounds.HALLUCINATION_DOOR.get(),
                        SleepSounds.HALLUCINATION_BREATH.get());
        // playLocalSound is heard only by this client; volume 0.7–1.0, pitch 0.8–1.1.
        level.playLocalSound(soundX, player.getY(), soundZ, sound, SoundSource.AMBIENT,
                0.7f + RANDOM.nextFloat() * 0.3f, 0.8f + RANDOM.nextFloat() * 0.3f, false);

        // Extreme fatigue: occasionally a silhouette ~8–16 blocks out.
        if (fatigue >= SILHOUETTE_FATIGUE && RANDOM.nextFloat() < 0.3f) {
            // Reuses the sound's angle so the silhouette shows in the direction the noise came
            // from.
            silhouette(level, player, angle);
        }
    }

    private static SoundEvent pick(SoundEvent a, SoundEvent b, SoundEvent c) {
        return switch (RANDOM.nextInt(3)) {
            case 0 -> a;
            case 1 -> b;
            default -> c;
        };
    }

    private static void silhouette(ClientLevel level, LocalPlayer player, double angle) {
        double distance = 8 + RANDOM.nextDouble() * 8;
        int x = (int) Math.floor(player.getX() + Math.cos(angle) * distance);
        int z = (int) Math.floor(player.getZ() + Math.sin(angle) * distance);
        // Stands the figure on the top motion-blocking block of that column.
        int y = level.getHeight(Heightmap.Types.MOTION_BLOCKING, x, z);
        // Skipped when the surface is more than 6 blocks above or below the player's feet, e.g. on
        // a cliff or over a cave.
        if (Math.abs(y - player.getY()) > 6) return; // too far above or below the player — skip
        level.addAlwaysVisibleParticle(SleepParticles.SILHOUETTE.get(),
                x + 0.5, y + 1.0, z + 0.5, 0.0, 0.0, 0.0);
    }
}
