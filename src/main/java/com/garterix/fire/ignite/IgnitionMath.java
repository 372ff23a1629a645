package com.garterix.fire.ignite;

/// Pure ignition math: drill-progress rule and striker-success formula, free of Minecraft state.
/// See [Ignition] for the entry point that applies results to the world.
public final class IgnitionMath {
    public static final double DRILL_FULL = 100.0;
    public static final double DRILL_DECAY_PER_TICK = 1.0;

    private IgnitionMath() {
    }

    /// One player-held drill tick's progress gain. Rain caps the rate at 1.0, wind above 6 costs
    /// 1.0, skill adds +0.4/level, floored at 0.25/tick. Never negative.
    public static double drillRate(double baseRate, boolean raining, float windSpeed, int skillLevel) {
        double rate = baseRate;
        if (raining) {
            rate = Math.min(rate, 1.0);
        }
        if (windSpeed > 6.0f) {
            // Wind is applied after the rain cap, so rain with strong wind gives 0, then the 0.25
            // floor.
            rate -= 1.0;
        }
        rate += 0.4 * Math.max(0, skillLevel);
        // Example: base 2, raining, wind 7, skill 1 gives min(2,1)-1+0.4 = 0.4; at 0.4 a full bar
        // takes 250 ticks.
        return Math.max(0.25, rate);
    }

    /// Per-strike success probability: kindling +0.1; wind -0.1 above 6; skill +0.05/level;
    /// rain caps it at 0.1. Clamped to 0..1.
    public static double strikerChance(double baseChance, boolean kindling, boolean raining, float windSpeed, int skillLevel) {
        double chance = baseChance;
        if (kindling) {
            chance += 0.10;
        }
        if (windSpeed > 6.0f) {
            chance -= 0.10;
        }
        chance += 0.05 * Math.max(0, skillLevel);
        if (raining) {
            // The rain cap comes after the bonuses, so skill and kindling never lift a raining
            // strike above 0.1.
            chance = Math.min(chance, 0.10);
        }
        return Math.max(0.0, Math.min(1.0, chance));
    }
}
