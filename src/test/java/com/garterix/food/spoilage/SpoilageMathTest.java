/*
 * Checks SpoilageMath: the decay fraction and its mapping to SpoilageState, the temperature and
 * storage factors, and how a stored timestamp shifts when the rate changes.
 */
package com.garterix.food.spoilage;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class SpoilageMathTest {

    @Test
    void fractionAndStateThresholds() {
        // A zero or negative third argument gives 2.0, which maps to ROTTEN, instead of dividing
        // by zero.
        assertEquals(2.0f, SpoilageMath.fraction(0, 0, 0));
        assertEquals(SpoilageState.ROTTEN, SpoilageMath.state(SpoilageMath.fraction(0, 0, -1)));
        // A second argument later than the first clamps the fraction to 0.
        assertEquals(0.0f, SpoilageMath.fraction(100, 500, 1));
        // 24000 ticks elapsed with 2 as the third argument gives half, 0.5.
        assertEquals(0.5f, SpoilageMath.fraction(24_000, 0, 2), 1e-6);
        // States begin at 0.5 for STALE, 1.0 for SPOILED and 1.5 for ROTTEN, and anything below
        // 0.5 is FRESH.
        assertEquals(SpoilageState.FRESH, SpoilageMath.state(0.49f));
        assertEquals(SpoilageState.STALE, SpoilageMath.state(0.5f));
        assertEquals(SpoilageState.SPOILED, SpoilageMath.state(1.0f));
        assertEquals(SpoilageState.ROTTEN, SpoilageMath.state(1.5f));
        // 0.25 used of 4 days leaves 3, and a fraction past 1.0 leaves 0 rather than a negative
        // count.
        assertEquals(3.0f, SpoilageMath.daysLeft(0.25f, 4), 1e-6);
        assertEquals(0.0f, SpoilageMath.daysLeft(1.2f, 4));
    }

    @Test
    void temperatureBandsIncludeWarmUpperEdges() {
        // Just below 0 gives 0.25, 0 gives 0.5, 5 gives 0.8, 15 and 25 give 1.0, 25.1 and 35 give
        // 1.6, and above 35 gives 2.5, so 25 and 35 stay in the cooler band.
        assertEquals(0.25f, SpoilageMath.temperatureFactor(-0.1f));
        assertEquals(0.5f, SpoilageMath.temperatureFactor(0f));
        assertEquals(0.8f, SpoilageMath.temperatureFactor(5f));
        assertEquals(1.0f, SpoilageMath.temperatureFactor(15f));
        assertEquals(1.0f, SpoilageMath.temperatureFactor(25f));
        assertEquals(1.6f, SpoilageMath.temperatureFactor(25.1f));
        assertEquals(1.6f, SpoilageMath.temperatureFactor(35f));
        assertEquals(2.5f, SpoilageMath.temperatureFactor(35.1f));
    }

    @Test
    void preservationMultipliesWithFloorAndTimestampShifts() {
        assertEquals(1.0f, SpoilageMath.preservationFactor(false, false, false));
        // Both of the first two flags give 0.05, the second alone gives 0.3, and the first with
        // the third also gives 0.05.
        assertEquals(0.05f, SpoilageMath.preservationFactor(true, true, false), 1e-6);
        assertEquals(0.3f, SpoilageMath.preservationFactor(false, true, false), 1e-6);
        assertEquals(0.05f, SpoilageMath.preservationFactor(true, false, true));
        // The same timestamp and span give 175, 100 and 0 for factors 0.25, 1 and 2, so a factor
        // of 1 leaves the timestamp unchanged.
        assertEquals(175L, SpoilageMath.advance(100, 100, 0.25));
        assertEquals(100L, SpoilageMath.advance(100, 100, 1.0));
        assertEquals(0L, SpoilageMath.advance(100, 100, 2.0));
        // 0.4 needs the first argument under 50 and the second under 12; reaching either limit
        // gives 0.6.
        assertEquals(0.4f, SpoilageMath.larderFactor(49, 11.9f));
        assertEquals(0.6f, SpoilageMath.larderFactor(50, 0f));
        assertEquals(0.6f, SpoilageMath.larderFactor(10, 12f));
        assertEquals(0.25f, SpoilageMath.iceBoxFactor(1));
        assertEquals(1.0f, SpoilageMath.iceBoxFactor(0));
    }
}
