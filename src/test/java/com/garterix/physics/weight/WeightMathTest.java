/*
 * Checks WeightMath: carrying capacity, the load ratio and its Tier bands, and the movement and
 * stamina multipliers for each tier.
 */
package com.garterix.physics.weight;

import static org.junit.jupiter.api.Assertions.*;

import com.garterix.core.tier.Tier;

import org.junit.jupiter.api.Test;

class WeightMathTest {

    @Test
    void capacityAndRatio() {
        // Base 40 plus the three bonuses gives 58, and the flag scales that by 0.7 to 40.6, while
        // negative bonuses are ignored.
        assertEquals(58.0, WeightMath.capacity(40, 3, 2, 10, false), 1e-9);
        assertEquals(40.6, WeightMath.capacity(40, 3, 2, 10, true), 1e-9);
        assertEquals(40.0, WeightMath.capacity(40, -3, -2, -10, false), 1e-9);
        // Zero capacity gives an infinite ratio, which falls in CRITICAL, and a negative load
        // gives 0.
        assertEquals(Double.POSITIVE_INFINITY, WeightMath.ratio(10, 0));
        assertEquals(0.0, WeightMath.ratio(-10, 40));
        assertEquals(0.25, WeightMath.ratio(10, 40), 1e-12);
    }

    @Test
    void tiersAreInclusiveAndDriveTheMultipliers() {
        // A ratio of exactly 1.0 is still DANGER, and only values above it are CRITICAL.
        assertEquals(Tier.OK, WeightMath.tier(0.5));
        assertEquals(Tier.DISCOMFORT, WeightMath.tier(0.8));
        assertEquals(Tier.DANGER, WeightMath.tier(1.0));
        assertEquals(Tier.CRITICAL, WeightMath.tier(1.0001));
        assertEquals(Tier.CRITICAL, WeightMath.tier(WeightMath.ratio(1, 0)));
        assertEquals(0.9, WeightMath.speedMultiplier(Tier.DISCOMFORT));
        assertEquals(0.5, WeightMath.speedMultiplier(Tier.CRITICAL));
        assertEquals(1.0, WeightMath.jumpMultiplier(Tier.DISCOMFORT));
        assertEquals(0.0, WeightMath.jumpMultiplier(Tier.CRITICAL));
        assertEquals(0.8, WeightMath.staminaRegenMultiplier(Tier.DISCOMFORT));
        assertEquals(1.0, WeightMath.fatigueMultiplier(Tier.DISCOMFORT));
        assertEquals(1.5, WeightMath.fatigueMultiplier(Tier.DANGER));
        // The safe fall offset is 0 when OK and -1 in DISCOMFORT.
        assertEquals(0.0, WeightMath.safeFallOffset(Tier.OK));
        assertEquals(-1.0, WeightMath.safeFallOffset(Tier.DISCOMFORT));
    }
}
