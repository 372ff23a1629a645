package com.garterix.food.spoilage;

/**
 * Pure spoilage math, separated from registries and levels.
 *
 * <p>Elapsed time is a game-tick delta from the stamped creation timestamp; decay speed is
 * applied by shifting that timestamp.
 */
public final class SpoilageMath {
    public static final int TICKS_PER_DAY = 24_000;

    private SpoilageMath() {
    }

    /** The spoilage fraction: 0 fresh, 0.5 stale threshold, 1.0 spoiled, 1.5 rotten. */
    public static float fraction(long now, long createdTick, double days) {
        // A shelf life of zero or less reads as 2.0, which is past the 1.5 rotten threshold, so
        // the item rots on the next scan.
        if (days <= 0.0) {
            return 2.0f;
        }
        // Timestamps in the future are clamped to 0, not shown as negative.
        return (float) Math.max(0.0, (now - createdTick) / (days * TICKS_PER_DAY));
    }

    public static SpoilageState state(float fraction) {
        if (fraction < 0.5f) {
            return SpoilageState.FRESH;
        }
        if (fraction < 1.0f) {
            return SpoilageState.STALE;
        }
        if (fraction < 1.5f) {
            return SpoilageState.SPOILED;
        }
        return SpoilageState.ROTTEN;
    }

    /** Days left before the item is spoiled at {@code fraction}. */
    public static float daysLeft(float fraction, double days) {
        // The result counts toward the spoiled point (1.0), not the rotten point. For example, at
        // 0.25 on a 4-day item this gives 3 days.
        return (float) Math.max(0.0, (1.0 - fraction) * days);
    }

    /** The temperature factor: cold slows spoilage, heat accelerates it. */
    public static float temperatureFactor(float ambientCelsius) {
        if (ambientCelsius < 0.0f) {
            return 0.25f;
        }
        if (ambientCelsius < 5.0f) {
            return 0.5f;
        }
        if (ambientCelsius < 15.0f) {
            return 0.8f;
        }
        // The 15–25 °C band includes both ends and is the neutral 1.0. The warmer bands include
        // their upper limit, while the colder ones exclude it.
        if (ambientCelsius <= 25.0f) {
            return 1.0f;
        }
        if (ambientCelsius <= 35.0f) {
            return 1.6f;
        }
        return 2.5f;
    }

    /** Combined preservation factor: each applied method multiplies, with a 0.05 floor. */
    public static float preservationFactor(boolean salted, boolean smoked, boolean dried) {
        float factor = 1.0f;
        if (salted) {
            factor *= 0.15f;
        }
        if (smoked) {
            factor *= 0.3f;
        }
        if (dried) {
            factor *= 0.1f;
        }
        // The 0.05 floor only comes into play for combinations: salted and dried together give
        // 0.015, which is raised to 0.05.
        return Math.max(0.05f, factor);
    }

    /**
     * Advances a creation timestamp by a game-tick delta at the given decay speed.
     * {@code rateEnv} is the combined environment x preservation x default-rate factor.
     */
    public static long advance(long createdTick, long elapsedTicks, double rateEnv) {
        // For example, 100 elapsed ticks at rate 0.25 move the timestamp forward by 75, so the
        // item ages only 25 ticks.
        return createdTick + Math.round(elapsedTicks * (1.0 - rateEnv));
    }

    /** The larder environment factor: lower below y 50 when it is cool, higher otherwise. */
    public static float larderFactor(int blockY, float ambientCelsius) {
        return blockY < 50 && ambientCelsius < 12.0f ? 0.4f : 0.6f;
    }

    /** The ice-box environment factor: a quarter of the room's speed while charged, full speed when bare. */
    public static float iceBoxFactor(int iceCharges) {
        return iceCharges > 0 ? 0.25f : 1.0f;
    }
}
