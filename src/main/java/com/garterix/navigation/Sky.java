package com.garterix.navigation;

import com.garterix.farming.season.SeasonClock;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

/** Le soleil du monde. */
public final class Sky {

    private Sky() {}

    /** Où en est le monde dans son année, d'après l'horloge des saisons (0,2 si elle est désactivée). */
    public static double yearFraction(final Level level) {
        final SeasonClock.Snapshot s = SeasonClock.at(level);
        return s.enabled() ? (s.season().ordinal() + s.progress()) / 4.0 : 0.2;
    }

    public static SunMath.Sun sun(final Level level) {
        return SunMath.sun(level.getDefaultClockTime(), yearFraction(level), NavigationConfig.LATITUDE.getInt());
    }

    /** L'ombre d'un bâton tenu bien droit à cet endroit, ou rien si le soleil est caché. */
    @Nullable
    public static SunMath.Shadow shadow(final Level level, final BlockPos pos) {
        // Outside the overworld, in rain, or under a roof there is no shadow, and the caller
        // treats null as a hidden sun.
        if (level.dimension() != Level.OVERWORLD || level.isRaining() || !level.canSeeSky(pos.above())) {
            return null;
        }
        final SunMath.Sun sun = sun(level);
        // The length is capped at six blocks for a low sun.
        return sun.up() ? SunMath.shadow(sun, 6.0) : null;
    }
}
