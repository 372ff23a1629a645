package com.garterix.food.nutrition;

import com.garterix.core.tier.Tier;

/** Pure nutrition rules. */
public final class NutritionModel {

    public static final float DEFICIENCY = 40f;
    public static final float WELL_FED = 60f;
    public static final int DEFICIENCY_DELAY_TICKS = 24_000; // 1 in-game day below 40

    private NutritionModel() {}

    /** Macro decay: bar 100 → 0 in {@code days} in-game days (1200 s per day). */
    public static float macroLossPerSecond(double days) {
        return (float) (100.0 / (Math.max(0.1, days) * 1200.0));
    }

    /** Vitamins decay on a slightly slower curve than macros. */
    public static float vitaminLossPerSecond(double days) {
        // Vitamin decay is spread over one extra day. For example, 5 days becomes 6, giving 100 /
        // 7200, about 0.0139 per second.
        return macroLossPerSecond(days + 1.0);
    }

    /**
     * The bands use raw values with no delay. Two bars under 20 give CRITICAL, one under 20 or two
     * under 40 give DANGER, one under 40 gives DISCOMFORT.
     */
    public static Tier tier(float protein, float carbs, float fat, float vitamins) {
        int below40 = 0;
        int below20 = 0;
        for (float value : new float[]{protein, carbs, fat, vitamins}) {
            if (value < 40f) below40++;
            if (value < 20f) below20++;
        }
        if (below20 >= 2) return Tier.CRITICAL;
        if (below20 >= 1 || below40 >= 2) return Tier.DANGER;
        if (below40 >= 1) return Tier.DISCOMFORT;
        return Tier.OK;
    }

    /**
     * A value needs both conditions: it must be below 40 now, and the shared timer must have
     * reached a full day.
     */
    public static boolean deficient(float value, int deficientTicks) {
        return value < DEFICIENCY && deficientTicks >= DEFICIENCY_DELAY_TICKS;
    }

    public static boolean wellFed(NutritionData data) {
        return data.min() >= WELL_FED;
    }

    /** Scales the saturation gained from {@code before} to {@code after} by the global and state multipliers. */
    public static float adjustedSaturation(float before, float after, double globalMultiplier, float stateMultiplier) {
        // Only the gain between before and after is scaled. For example, 4 to 10 with multipliers
        // 0.5 and 1 yields 7.
        return before + (float) ((after - before) * globalMultiplier * stateMultiplier);
    }
}
