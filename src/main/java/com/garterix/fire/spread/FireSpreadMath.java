package com.garterix.fire.spread;

/**
 * Pure spread multipliers: fuel kind, biome climate and wind arrive pre-classified by
 * {@link FireSpread}; this class only turns them into numbers.
 */
public final class FireSpreadMath {
    public static final float MATERIAL_DRY = 2.0F;
    public static final float MATERIAL_CLOTH = 1.5F;
    public static final float MATERIAL_NORMAL = 1.0F;

    private FireSpreadMath() {
    }

    /** Exactly one climate factor applies: snow cover first, then cold, arid and humid biomes. */
    public static float humidityFactor(
            final boolean snowCovered,
            final boolean cold,
            final boolean arid,
            final boolean humid) {
        if (snowCovered) {
            return 0.2F;
        }
        if (cold) {
            return 0.5F;
        }
        if (arid) {
            return 1.3F;
        }
        return humid ? 0.8F : 1.0F;
    }

    /** Spread downwind is boosted (more so in strong wind), spread against the wind is damped. */
    public static float windFactor(final float windSpeed, final double angle) {
        if (windSpeed < 1.0F) {
            return 1.0F;
        }
        // Within 30 degrees of the wind direction counts as downwind, from 150 degrees on as
        // upwind; anything between is neutral.
        if (angle <= 30.0) {
            return windSpeed > 10.0F ? 3.0F : 2.0F;
        }
        return angle >= 150.0 ? 0.4F : 1.0F;
    }

    /** Horizontal angle between two direction vectors, 0 = same way, 180 = opposite; 0 if either vector has no horizontal length. */
    public static double angleDegrees(final double ax, final double az, final double bx, final double bz) {
        final double la = Math.sqrt(ax * ax + az * az);
        final double lb = Math.sqrt(bx * bx + bz * bz);
        // Zero-length vectors report 0, which windFactor treats as fully downwind.
        if (la < 1.0E-6 || lb < 1.0E-6) {
            return 0.0;
        }
        // Clamped because rounding can push the cosine just past plus or minus 1, where acos
        // returns NaN.
        final double cos = Math.max(-1.0, Math.min(1.0, (ax * bx + az * bz) / (la * lb)));
        return Math.toDegrees(Math.acos(cos));
    }

    /** A non-positive global multiplier disables spread. */
    public static int apply(
            final int vanillaOdds,
            final float material,
            final float humidity,
            final float wind,
            final double tunable) {
        if (vanillaOdds <= 0 || tunable <= 0.0D) {
            return 0;
        }
        // Example: odds 10, dry 2.0, humid 0.8, downwind 2.0, multiplier 1.0 gives 32. Small
        // results can round down to 0, which disables spread for that target.
        return Math.max(0, (int) Math.round(vanillaOdds * material * humidity * wind * tunable));
    }
}
