package com.garterix.tech.ore;

import com.garterix.worldgen.model.Noise;

/** The purity of ore at a block, derived only from the world seed and the coordinates: a broad regional noise, a finer vein noise whose position shifts with height, a per-block jitter, and a bonus that grows with depth below y 40.
 */
public final class OreVeins {
    private static final long SALT_REGION = 0x4F52455F52454749L;

    private static final long SALT_VEIN = 0x4F52455F5645494EL;

    private static final long SALT_BLOCK = 0x4F52455F424C4F43L;

    /** Richness thresholds for the lean, rich and pure grades. */
    static final double LEAN_BELOW = -0.12;

    /**
     * Thresholds are tested from the top down in purity(), so PURE_ABOVE must stay above
     * RICH_ABOVE.
     */
    static final double RICH_ABOVE = 0.14;

    static final double PURE_ABOVE = 0.35;

    private OreVeins() {
    }

    /**
     The richness score at a block; higher is richer.
     */
    public static double richness(long seed, int x, int y, int z) {
        double region = Noise.gradient(seed ^ SALT_REGION, (x + y * 0.5) / 160d, (z - y * 0.5) / 160d);
        double vein = Noise.gradient(seed ^ SALT_VEIN, (x - y * 0.8) / 28d, (z + y * 0.8) / 28d);
        // The hash is mapped from the unit range to -1..1; y is folded in as y*31+z, so distinct
        // (y, z) pairs may share a hash.
        double block = Noise.unit(Noise.hash(seed ^ SALT_BLOCK, x, (y * 31) + z, 7)) * 2 - 1;
        // The depth bonus is 0 at y 40 and above and reaches its full 0.09 at y -60; at y 0 it is
        // 0.036.
        double depth = 0.09 * Noise.clamp((40 - y) / 100d, 0d, 1d);
        // The weights sum to 1.04 before the depth bonus, so the noise terms dominate the grade.
        return 0.55 * region + 0.35 * vein + 0.14 * block + depth;
    }

    /** The grade for the richness at a block. */
    public static OrePurity purity(long seed, int x, int y, int z) {
        double richness = richness(seed, x, y, z);
        if (richness < LEAN_BELOW) {
            return OrePurity.LEAN;
        } else if (richness >= PURE_ABOVE) {
            return OrePurity.PURE;
        } else if (richness >= RICH_ABOVE) {
            return OrePurity.RICH;
        }
        return OrePurity.ORDINARY;
    }
}
