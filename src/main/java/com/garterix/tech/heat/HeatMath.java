package com.garterix.tech.heat;

/**
 * Newtonian cooling for item temperatures.
 *
 * <p>{@code dT/dt = -k · (T - T_ambient)}, giving {@code T(t) = T_amb + (T_0 - T_amb)·e^{-kΔt}}.
 */
public final class HeatMath {
    private HeatMath() {}

    /** Cooling coefficient {@code k}, units of 1/s. Rate {@code dT/dt = -k·(T - T_ambient)}. */
    public static final double K_AIR = 0.012;
    /**
     * Same 1/s units as K_AIR; water cools roughly twenty times faster than air.
     */
    public static final double K_WATER = 0.25;
    public static final double K_EMBERS = 0.002;
    public static final double K_HEARTH = 0.05;

    /** Baseline ambient temperature in °C (roughly room temperature). */
    public static final float AMBIENT_DEFAULT = 20f;
    public static final float TICKS_PER_SECOND = 20f;

    /**
     * Newton cooling over {@code seconds}. Exponential from {@code initial} toward {@code ambient}.
     * Non-positive elapsed time or coefficient returns the initial value unchanged.
     */
    public static float relax(float initial, float ambient, double k, double seconds) {
        if (seconds <= 0 || k <= 0) return initial;
        // Example: 1000 °C with ambient 20 and K_AIR after 60 s gives 20 + 980·e^-0.72, about 497
        // °C.
        return (float) (ambient + (initial - ambient) * Math.exp(-k * seconds));
    }

    /** Convenience wrapper taking game ticks. */
    public static float relaxTicks(float initial, float ambient, double k, long ticks) {
        // Fixed 20 ticks per second; 1200 ticks is 60 s.
        return relax(initial, ambient, k, ticks / 20.0);
    }

    /** Color band for a temperature. */
    public static HeatBand band(float tempC) {
        return HeatBand.of(tempC);
    }

    /**
     * Handling tier at temperature {@code tempC}: 0=safe, 1=warm, 2=hot, 3=red-hot.
     */
    public static int handlingTier(float tempC) {
        // Boundaries differ: tiers 2 and 3 need strictly above 200 and 700, tier 1 includes
        // exactly 80.
        if (tempC > 700f) return 3;
        if (tempC > 200f) return 2;
        if (tempC >= 80f) return 1;
        return 0;
    }
}
