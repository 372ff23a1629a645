package com.garterix.fire.spread;

import com.garterix.core.data.BRTags;
import com.garterix.core.env.Wind;
import com.garterix.fire.FireConfig;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

/**
 * Scales the vanilla fire spread odds by the surrounding material, the climate and the
 * wind. The vanilla odds are kept as the base; the factors are computed here from the
 * world and combined in {@link FireSpreadMath}.
 */
public final class FireSpread {
    /**
     * Per thread, so a fire tick's origin never leaks into spread odds computed on another thread.
     */
    private static final ThreadLocal<@Nullable BlockPos> ORIGIN = new ThreadLocal<>();

    private FireSpread() {
    }

    /** Feeds the wildfire tracker and remembers the ticking fire's position for the wind factor. */
    public static void beginTick(final ServerLevel level, final BlockPos origin) {
        // Tracking happens before the origin is stored, on every fire tick, even with spread
        // scaling disabled.
        WildfireTracker.onFireTick(level, origin);
        ORIGIN.set(origin);
    }

    /**
     * Must follow every beginTick; without it a later spread check on this thread would use a
     * stale origin for wind.
     */
    public static void endTick() {
        ORIGIN.remove();
    }

    public static int modifyIgniteOdds(
            final int vanillaOdds,
            final LevelReader reader,
            final BlockPos target) {
        // Zero odds, disabled fire handling or a reader that is not a full Level return the
        // vanilla value untouched.
        if (vanillaOdds <= 0
                || !FireConfig.ENABLED.isTrue()
                || !(reader instanceof Level level)) {
            return vanillaOdds;
        }
        final float material = materialFactor(level, target);
        // A disabled factor counts as 1.0, leaving the product unchanged.
        final float humidity = FireConfig.HUMIDITY_AFFECTS_SPREAD.isTrue() ? humidityFactor(level, target) : 1.0F;
        final float wind = FireConfig.WIND_AFFECTS_SPREAD.isTrue() ? windFactor(level, target) : 1.0F;
        return FireSpreadMath.apply(vanillaOdds, material, humidity, wind, FireConfig.SPREAD_MULTIPLIER.getDouble());
    }

    /** Dry tinder next to the target doubles the odds; wool or carpet raises them by half. */
    private static float materialFactor(final Level level, final BlockPos target) {
        float factor = FireSpreadMath.MATERIAL_NORMAL;
        // Dry tinder on any of the six sides wins at once; cloth only raises the running maximum,
        // so it never stacks.
        for (final Direction direction : Direction.values()) {
            final BlockState neighbour = level.getBlockState(target.relative(direction));
            if (neighbour.is(BRTags.Blocks.FLAMMABLE_DRY)) {
                return FireSpreadMath.MATERIAL_DRY;
            }
            if (neighbour.is(BlockTags.WOOL) || neighbour.is(BlockTags.WOOL_CARPETS)) {
                factor = Math.max(factor, FireSpreadMath.MATERIAL_CLOTH);
            }
        }
        return factor;
    }

    /** Climate at the target: snow cover below it and the biome's temperature and precipitation. */
    private static float humidityFactor(final Level level, final BlockPos target) {
        final BlockState below = level.getBlockState(target.below());
        final boolean snowCovered = below.is(Blocks.SNOW)
                || below.is(Blocks.SNOW_BLOCK)
                || below.is(Blocks.POWDER_SNOW);
        final Biome biome = level.getBiome(target).value();
        final int seaLevel = level.getSeaLevel();
        final boolean cold = biome.coldEnoughToSnow(target, seaLevel);
        // Arid needs no precipitation and base temperature at least 1.0; humid needs precipitation
        // and at least 0.9.
        final boolean arid = !biome.hasPrecipitation() && biome.getBaseTemperature() >= 1.0F;
        final boolean humid = biome.hasPrecipitation() && biome.getBaseTemperature() >= 0.9F;
        return FireSpreadMath.humidityFactor(snowCovered, cold, arid, humid);
    }

    /** Wind at the burning fire, compared with the direction from the fire to the target. */
    private static float windFactor(final Level level, final BlockPos target) {
        // Without a stored origin there is no fire-to-target direction, so wind is neutral.
        final BlockPos origin = ORIGIN.get();
        if (origin == null) {
            return 1.0F;
        }
        final float speed = Wind.speed(level, origin);
        if (speed < 1.0F) {
            return 1.0F;
        }
        final Direction wind = Wind.direction(level, origin);
        // Only X and Z are compared; a target directly above or below the fire gives angle 0 and
        // counts as downwind.
        final double angle = FireSpreadMath.angleDegrees(
                wind.getStepX(), wind.getStepZ(),
                target.getX() - origin.getX(), target.getZ() - origin.getZ());
        return FireSpreadMath.windFactor(speed, angle);
    }
}
