/*
 * Pins the numeric behaviour of Perception's senses: sight, hearing, smell, the upwind check and
 * how these combine into a threat value. Each assertion feeds fixed inputs to a static method, so
 * a changed constant or boundary shows up as one failing expected value.
 */
package com.garterix.fauna.ai;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class PerceptionTest {

    @Test
    void visibilityFactorsAndCutoffs() {
        // 12 against 48 leaves 0.75, and with the one set flag here the result is half of that,
        // 0.375.
        assertEquals(0.375f, Perception.visibility(true, 12, 48, 15, true, false, false, false), 1e-6);
        // The expected value is written as a product, so each reducing condition multiplies the
        // 0.75 rather than subtracting from it.
        assertEquals(0.75f * 0.4f * 0.3f * 0.7f, Perception.visibility(true, 12, 48, 4, true, true, true, false), 1e-6);
        // The last flag gives exactly 1.0, although 1 against 48 alone would give slightly less.
        assertEquals(1.0f, Perception.visibility(true, 1, 48, 15, false, false, false, true));
        assertEquals(0f, Perception.visibility(false, 1, 48, 15, false, false, false, false));
        // A second argument equal to the third already gives zero, and 0 as the third with -1 as
        // the second also gives zero rather than a division result.
        assertEquals(0f, Perception.visibility(true, 48, 48, 15, false, false, false, false));
        assertEquals(0f, Perception.visibility(true, -1, 0, 15, false, false, false, false));
        // With 5 as the fourth argument and no flags, only the 1 - 12/48 term remains.
        assertEquals(1.0f - 12f / 48f, Perception.visibility(true, 12, 48, 5, false, false, false, false), 1e-6);
    }

    @Test
    void noiseAndScentFallOffLinearly() {
        // 0.8 at 4 of 8 keeps half, 0.4, and a range of 0 returns 0.
        assertEquals(0.4f, Perception.noise(0.8f, 4, 8), 1e-6);
        assertEquals(0f, Perception.noise(0.8f, 8, 8));
        assertEquals(0f, Perception.noise(0.8f, 0, 0));
        // 16.8 at 3 and 24 at 5 fit 6 + 3.6 × wind.
        assertEquals(16.8, Perception.scentRange(3f), 1e-9);
        assertEquals(24.0, Perception.scentRange(5f), 1e-9);
        // wind 5/3 gives range 12
        float wind = 6f / 3.6f;
        // 6 against range 12 gives 0.75; the set flag scales it by 0.7 to 0.525, and raising the
        // fourth argument from 20 to 30 lowers it to 0.5.
        assertEquals(0.75f, Perception.scent(true, 6, wind, 20f, false), 1e-5);
        assertEquals(0.525f, Perception.scent(true, 6, wind, 20f, true), 1e-5);
        assertEquals(0.5f, Perception.scent(true, 6, wind, 30f, false), 1e-5);
        assertEquals(0f, Perception.scent(false, 1, wind, 0f, false));
        // Wind 5 gives range 24, so 24 sits on the edge and scores zero.
        assertEquals(0f, Perception.scent(true, 24, 5f, 0f, false));
        assertEquals(1.0f, Perception.scent(true, 0, wind, 0f, false));
    }

    @Test
    void upwindConeIsFortyFiveDegrees() {
        // (1, 1.01) lies just under 45 degrees from (0, 1) and passes, while (1, 0.99) lies just
        // over and fails; a zero vector in either pair never counts.
        assertTrue(Perception.upwind(0, 1, 0, 5));
        assertTrue(Perception.upwind(0, 1, 1, 1.01));
        assertFalse(Perception.upwind(0, 1, 1, 0.99));
        assertFalse(Perception.upwind(0, 1, 0, -5));
        assertFalse(Perception.upwind(0, 0, 0, 5));
        assertFalse(Perception.upwind(0, 1, 0, 0));
    }

    @Test
    void threatTakesStrongestSenseWithStealthFloor() {
        // The result is the largest of the three sense values, 0.8.
        assertEquals(0.8f, Perception.threat(0.2f, 0.8f, 0.5f, 1f, 1f, 0, false), 1e-6);
        // With the flag set, 4 keeps 0.8 of the strongest sense, while 20 stops at 0.4, half of
        // it.
        assertEquals(0.8f * 0.8f, Perception.threat(0.2f, 0.8f, 0.5f, 1f, 1f, 4, true), 1e-6);
        assertEquals(0.4f, Perception.threat(0.2f, 0.8f, 0.5f, 1f, 1f, 20, true), 1e-6);
        // The fourth argument multiplies the result without capping it at 1: 0.8 × 2 = 1.6.
        assertEquals(1.6f, Perception.threat(0.8f, 0f, 0f, 2f, 1f, 0, false), 1e-6);
        assertEquals(0.75f, Perception.predatorThreat(8, 1f, 1f), 1e-6);
        assertTrue(Perception.predatorThreat(8, 1f, 1f) > Perception.FLEE_THRESHOLD);
        assertEquals(0f, Perception.predatorThreat(16, 1f, 1f));
    }
}
