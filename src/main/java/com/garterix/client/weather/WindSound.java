package com.garterix.client.weather;

import com.garterix.core.config.BRClientConfig;
import com.garterix.weather.WeatherConfig;
import com.garterix.weather.WeatherSounds;
import com.garterix.weather.WeatherSync;
import com.garterix.weather.storm.StormPhase;
import com.garterix.weather.storm.StormType;
import com.garterix.weather.wind.LocalWind;
import com.garterix.weather.wind.WindSimulator;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.sounds.SoundSource;

/**
 * Continuous wind loop whose volume tracks the sampled local wind speed at
 * the player (see {@link LocalWind}). Stops on its own when it falls silent
 * for a while, and a new one is started once the wind picks up again.
 */
public final class WindSound {
    /** Below this local speed the loop never starts. */
    public static final float START_WIND = 4.0f;

    private static WindSoundInstance instance;
    /** Ticks until the next thunder rumble during a building thunderstorm. */
    private static int thunderCooldown;

    private WindSound() {}

    /** Volume for a local wind speed: inaudible at 3 or below, 0.9 from 25 upward. */
    public static float volumeFor(float localWind) {
        // Linear ramp from 3 to 25, for example 14 gives (14 - 3) / 22 = 0.5, scaled to a volume
        // of 0.45.
        float t = (localWind - 3.0f) / 22f;
        return Math.max(0f, Math.min(1f, t)) * 0.9f;
    }

    /** Pitch rises with the wind speed, capped at 1.4. */
    public static float pitchFor(float localWind) {
        // Reaches the 1.4 cap at a speed of 24, and speeds below zero would push pitch under 0.8.
        return 0.8f + Math.min(0.6f, localWind / 40f);
    }

    public static void tick() {
        Minecraft mc = Minecraft.getInstance();
        if (mc.level == null || mc.player == null
                || !WeatherConfig.ENABLED.isTrue()
                || !WeatherConfig.WIND_ENABLED.isTrue()
                || !BRClientConfig.WIND_SOUND.isTrue()) return;

        // Runs before the loop check so the thunder cooldown keeps counting while the wind is
        // calm.
        thunderTick(mc);

        // A new loop starts only when none is playing, so two loops never stack; a loop that
        // stopped itself, or that the sound manager dropped, is replaced here.
        if (instance == null || instance.isStopped() || !mc.getSoundManager().isActive(instance)) {
            float local = LocalWind.speedAt(mc.level, mc.player.blockPosition());
            // The start threshold of 4 sits above the silent point of 3 in volumeFor, so a fresh
            // loop always has a nonzero target to fade toward.
            if (local >= START_WIND) {
                instance = new WindSoundInstance();
                mc.getSoundManager().play(instance);
            }
        }
        // The instance fades itself to silence and stops; the next gust just plays a new one.
    }

    /** Distant thunder every 20-40 s while a thunderstorm is building. */
    private static void thunderTick(Minecraft mc) {
        // The cooldown is decremented once per tick, so 400 to 799 ticks gives the stated 20 to 40
        // s.
        if (thunderCooldown > 0) {
            thunderCooldown--;
            return;
        }
        WeatherSync.Snapshot sn = WeatherSync.snapshot(mc.level);
        if (sn.phase() != StormPhase.BUILDING || sn.stormType() != StormType.THUNDERSTORM) {
            thunderCooldown = 100; // re-check cheaply
            return;
        }
        thunderCooldown = 400 + mc.level.getRandom().nextInt(400); // 20-40 s
        float[] dir = WindSimulator.vector(sn.direction()); // (x, z)
        double pos = 48.0; // far rumble
        // The rumble is placed 48 blocks against the wind vector and 12 above the player, so it is
        // heard from the upwind side.
        mc.level.playLocalSound(
                mc.player.getX() - dir[0] * pos,
                mc.player.getY() + 12.0,
                mc.player.getZ() - dir[1] * pos,
                WeatherSounds.THUNDER_FAR.get(),
                SoundSource.WEATHER,
                1.0f, 0.9f + mc.level.getRandom().nextFloat() * 0.2f,
                false);
    }

    /** Loop that follows the player and adapts to the locally sampled wind. */
    public static final class WindSoundInstance extends AbstractTickableSoundInstance {
        private int silentTicks;
        private static final int SILENT_TICKS_BEFORE_STOP = 200; // 10 s of silence -> done

        WindSoundInstance() {
            super(WeatherSounds.WIND.get(), SoundSource.WEATHER, SoundInstance.createUnseededRandom());
            this.looping = true;
            this.delay = 0;
            this.volume = 0f; // fade-in happens in tick()
        }

        @Override
        public boolean canStartSilent() {
            return true; // silence is just silence; we stop ourselves when it persists
        }

        @Override
        public void tick() {
            Minecraft mc = Minecraft.getInstance();
            if (mc.player == null || mc.level == null || !BRClientConfig.WIND_SOUND.isTrue()) {
                stop();
                return;
            }
            this.x = mc.player.getX();
            this.y = mc.player.getY();
            this.z = mc.player.getZ();

            float local = LocalWind.speedAt(mc.level, mc.player.blockPosition());
            float target = volumeFor(local);
            // Ease toward the target so the roar swells instead of stepping.
            this.volume += (target - this.volume) * 0.1f;
            this.pitch = pitchFor(local);

            // Counts only once the loop is near-silent and the wind gives no target; any audible
            // target resets the count, so a lull shorter than about 10 s keeps the same instance.
            if (target <= 0f && this.volume < 0.02f) {
                silentTicks++;
                if (silentTicks > SILENT_TICKS_BEFORE_STOP) stop();
            } else {
                silentTicks = 0;
            }
        }
    }
}
