/*
 * Checks HeatMath's cooling toward ambient and its handling-tier thresholds.
 */
package com.garterix.tech.heat;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class HeatMathTest {

    @Test
    void coolsTowardAmbientAndIgnoresNonPositiveTime() {
        // Expects 1000 to fall to about 497, within 1, over 1200 ticks in air at 20 ambient.
        assertEquals(497.0f, HeatMath.relaxTicks(1000f, 20f, HeatMath.K_AIR, 1200), 1.0f);
        assertEquals(1000f, HeatMath.relax(1000f, 20f, HeatMath.K_AIR, 0));
        assertTrue(HeatMath.relax(1000f, 20f, HeatMath.K_WATER, 60) < HeatMath.relax(1000f, 20f, HeatMath.K_AIR, 60));
    }

    @Test
    void handlingTierBoundaries() {
        // The tier steps to 1 at 80, is still 2 at exactly 700 and becomes 3 just above it.
        assertEquals(0, HeatMath.handlingTier(79.9f));
        assertEquals(1, HeatMath.handlingTier(80f));
        assertEquals(1, HeatMath.handlingTier(200f));
        assertEquals(2, HeatMath.handlingTier(700f));
        assertEquals(3, HeatMath.handlingTier(700.5f));
    }
}
