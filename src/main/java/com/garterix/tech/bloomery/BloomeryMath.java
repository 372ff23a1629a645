package com.garterix.tech.bloomery;

import com.garterix.tech.quality.Quality;

/**
 * Pure process math for the bloomery, kept out of the block entity so the rules for heat,
 * bloom counts and quality live in one place.
 */
public final class BloomeryMath {
    public static final float BASE_TEMPERATURE_C = 1000f;
    public static final float PUMPED_BONUS_C = 200f;
    public static final float REQUIRED_TEMPERATURE_C = 1150f;
    public static final int PUMP_WINDOW_TICKS = 600;
    public static final double HOT_RATIO_FOR_COMMON = 0.7;
    public static final int MAX_CHIMNEYS = 3;
    public static final float BLOOM_OUTPUT_C = 1100f;

    private BloomeryMath() {}

    public static int maxBlooms(int chimneys) {
        // Chimney count is clamped to 0..3, so the cap runs from 1 to 4 blooms; negative counts
        // give 1.
        return 1 + Math.max(0, Math.min(MAX_CHIMNEYS, chimneys));
    }

    public static int blooms(int input, int inputPer, int fuel, int fuelPer, int chimneys) {
        // A zero or negative per-bloom count returns 0 instead of dividing by zero.
        if (inputPer <= 0 || fuelPer <= 0) return 0;
        return Math.min(maxBlooms(chimneys), Math.min(input / inputPer, fuel / fuelPer));
    }

    public static float temperature(long gameTime, long lastPump) {
        // Within 600 ticks of the last pump the furnace sits at 1200 C, otherwise 1000 C; a
        // lastPump later than gameTime also counts as pumped.
        return BASE_TEMPERATURE_C + (gameTime - lastPump <= PUMP_WINDOW_TICKS ? PUMPED_BONUS_C : 0f);
    }

    public static boolean hot(long gameTime, long lastPump) {
        // Only the pumped temperature reaches 1150 C, so this is true exactly inside the pump
        // window.
        return temperature(gameTime, lastPump) >= REQUIRED_TEMPERATURE_C;
    }

    /** Ore purity sets how much of the charge survives; at least one bloom when anything was charged. */
    public static int bloomsForPurity(int batches, float purity, int room) {
        if (batches <= 0) return 0;
        // The floor of 1 wins over room, so a room of 0 still yields 1 bloom; purity 0.4 with 5
        // batches rounds 2.0 to 2.
        return Math.max(1, Math.min(room, Math.round(batches * purity)));
    }

    public static Quality quality(int hotTicks, int ticks) {
        if (ticks <= 0) return Quality.POOR;
        // The run needs at least 70% hot ticks: 70 of 100 gives COMMON, 69 gives POOR.
        return hotTicks >= ticks * HOT_RATIO_FOR_COMMON ? Quality.COMMON : Quality.POOR;
    }

    public static int ingotsPerBloom(int recipeMultiplier, double techMultiplier, Quality quality) {
        // Scaled output never drops below 1, and POOR halves it with the same floor: 3 becomes 1,
        // 1 stays 1.
        int scaled = Math.max(1, (int) Math.round(recipeMultiplier * techMultiplier));
        return quality == Quality.POOR ? Math.max(1, scaled / 2) : scaled;
    }
}
