package com.garterix.fire.torch;

/**
 * Pure burnout math. A torch gets one random tick every {@link #RANDOM_TICK_INTERVAL_SECONDS} on
 * average, so a per-tick burnout chance of {@code interval / lifetime} makes
 * {@code TORCH_LIFETIME_MINUTES} the average number of minutes a torch stays lit.
 */
public final class TorchMath {
    private TorchMath() {}

    /** Average interval between random ticks of a single block, in seconds. */
    public static final double RANDOM_TICK_INTERVAL_SECONDS = 68.0;

    /** @return per-random-tick burnout probability yielding the requested lifetime on average. */
    public static double burnoutChance(int lifetimeMinutes) {
        // Zero or negative lifetime makes a torch burn out on its first random tick.
        if (lifetimeMinutes <= 0) return 1.0D;
        // E.g. 10 minutes gives 68 / 600, about 0.113; lifetimes under about 1.13 minutes are
        // capped at 1.
        return Math.min(1.0D, RANDOM_TICK_INTERVAL_SECONDS / (60.0D * lifetimeMinutes));
    }

    /** Held torches burn in game ticks (20 per second). */
    public static int heldTicks(int minutes) {
        // Values below one minute are raised to one, so 0 gives 1200 ticks.
        return Math.max(1, minutes) * 20 * 60;
    }
}
