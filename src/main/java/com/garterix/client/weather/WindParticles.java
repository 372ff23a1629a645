package com.garterix.client.weather;

import com.garterix.body.temperature.AmbientTemperature;
import com.garterix.core.config.BRClientConfig;
import com.garterix.core.particle.BRParticles;
import com.garterix.farming.season.Season;
import com.garterix.farming.season.SeasonClock;
import com.garterix.weather.WeatherConfig;
import com.garterix.weather.WeatherSync;
import com.garterix.weather.storm.StormType;
import com.garterix.weather.wind.LocalWind;
import com.garterix.weather.wind.WindSimulator;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.RandomSource;

/**
 * Open-air wind made visible: short streaks near the player, denser in stronger wind.
 * Derived on the client from the local wind and the synced weather snapshot, and a calm
 * world spawns nothing.
 */
public final class WindParticles {
    /** Below a breeze nobody sees anything in the air. */
    public static final float MIN_WIND = 3.0f;
    /** Horizontal scatter radius, blocks - indoor destinations get skipped below. */
    public static final int SPREAD = 12;

    private static final RandomSource RANDOM = RandomSource.create();

    private WindParticles() {
    }

    /** Expected spawn attempts per client tick: 0 below a breeze, ~1 in a proper gale. */
    public static float density(final float localWind) {
        // Linear above the threshold: wind 9 gives (9 - 3) / 6 = 1 attempt per tick.
        return localWind < MIN_WIND ? 0.0f : (localWind - MIN_WIND) / 6.0f;
    }

    public static void tick() {
        final Minecraft mc = Minecraft.getInstance();
        final ClientLevel level = mc.level;
        if (level == null || mc.player == null || mc.isPaused()
                || !WeatherConfig.ENABLED.isTrue()
                || !WeatherConfig.WIND_ENABLED.isTrue()
                || !BRClientConfig.WIND_PARTICLES.isTrue()) {
            return;
        }
        final BlockPos origin = mc.player.blockPosition();
        final float local = LocalWind.speedAt(level, origin);
        final float expected = density(local) * (float) BRClientConfig.WIND_PARTICLES_DENSITY.getDouble();
        if (expected <= 0) {
            return;
        }
        // The fraction is spawned probabilistically, so 2.3 expected gives 2 attempts, or 3 with a
        // 30% chance.
        int count = (int) expected;
        if (RANDOM.nextFloat() < expected - count) {
            count++;
        }
        if (count == 0) {
            return;
        }
        final WeatherSync.Snapshot snap = WeatherSync.snapshot(level);
        // The wind vector's two components are used as the X and Z velocity below.
        final float[] dir = WindSimulator.vector(snap.direction());
        // Streak speed scales with wind; sandstorms overrule the other type choices
        final double speed = local * 0.02;
        final boolean sandstorm = snap.storming() && snap.stormType() == StormType.SANDSTORM;
        // The temperature is sampled once at the player, not at each spawn spot.
        final boolean cold = AmbientTemperature.at(level, origin) < 0;

        for (int i = 0; i < count; i++) {
            // The vertical offset runs from -1 to +6 around the player's block; the horizontal
            // offsets run from -SPREAD to +SPREAD.
            final BlockPos at = origin.offset(
                    RANDOM.nextInt(SPREAD * 2 + 1) - SPREAD,
                    RANDOM.nextInt(8) - 1,
                    RANDOM.nextInt(SPREAD * 2 + 1) - SPREAD);
            // Only spawn in open air under the sky
            if (!level.getBlockState(at).isAir() || !level.canSeeSky(at)) {
                continue;
            }
            final ParticleOptions particle = choose(level, at, sandstorm, cold);
            if (particle == null) {
                continue;
            }
            level.addParticle(particle,
                    at.getX() + RANDOM.nextDouble(),
                    at.getY() + RANDOM.nextDouble(),
                    at.getZ() + RANDOM.nextDouble(),
                    dir[0] * speed,
                    -0.02 + RANDOM.nextDouble() * 0.02,
                    dir[1] * speed);
        }
    }

    /** Streak flavor by context: sand storms, cold snow, leaf migration, or a scarce dust gust. */
    private static ParticleOptions choose(final ClientLevel level, final BlockPos at,
                                          final boolean sandstorm, final boolean cold) {
        // The order sets the priority: sandstorm, then cold, then leaves, then dust.
        if (sandstorm) {
            return BRParticles.SAND_STREAK.get();
        }
        if (cold) {
            return BRParticles.SNOW_STREAK.get();
        }
        // Leaves blow off trees: a foliage block within four blocks beneath
        for (int drop = 1; drop <= 4; drop++) {
            if (level.getBlockState(at.below(drop)).is(BlockTags.LEAVES)) {
                final SeasonClock.Snapshot season = SeasonClock.at(level);
                final boolean dry = season.enabled()
                        && (season.season() == Season.AUTUMN || season.season() == Season.WINTER);
                return dry ? BRParticles.LEAF_DRY.get() : BRParticles.LEAF.get();
            }
        }
        // Otherwise a dust gust one time in three
        return RANDOM.nextInt(3) == 0 ? BRParticles.DUST_GUST.get() : null;
    }
}
