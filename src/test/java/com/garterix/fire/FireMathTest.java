/*
 * Pins the ignition rates from IgnitionMath and the spread multipliers from FireSpreadMath against
 * fixed inputs, including where results clamp.
 */
package com.garterix.fire;

import static org.junit.jupiter.api.Assertions.*;

import com.garterix.fire.ignite.IgnitionMath;
import com.garterix.fire.spread.FireSpreadMath;

import org.junit.jupiter.api.Test;

class FireMathTest {

    @Test
    void drillRateAppliesRainCapThenWindThenSkillWithFloor() {
        assertEquals(0.4, IgnitionMath.drillRate(2, true, 7f, 1), 1e-9);
        // 0.25 is the expected rate for the weakest case, with a last argument of 0.
        assertEquals(0.25, IgnitionMath.drillRate(1, true, 7f, 0), 1e-9);
        assertEquals(2.8, IgnitionMath.drillRate(2, false, 3f, 2), 1e-9);
    }

    @Test
    void strikerRainCapComesAfterBonuses() {
        // With the first flag set, the chance ends at 0.1 even with 5 as the last argument; other
        // cases clamp into 0..1, so 0.95 gives 1.0 and 0.05 with 9 gives 0.
        assertEquals(0.1, IgnitionMath.strikerChance(0.5, true, true, 0f, 5), 1e-9);
        assertEquals(1.0, IgnitionMath.strikerChance(0.95, true, false, 0f, 2), 1e-9);
        assertEquals(0.0, IgnitionMath.strikerChance(0.05, false, false, 9f, 0), 1e-9);
    }

    @Test
    void spreadMultipliers() {
        assertEquals(0.2f, FireSpreadMath.humidityFactor(true, true, true, true));
        assertEquals(1.3f, FireSpreadMath.humidityFactor(false, false, true, true));
        // 11 at 10 degrees triples spread, 5 at 150 degrees cuts it to 0.4, and 0.5 at 180 degrees
        // stays neutral at 1.0.
        assertEquals(3.0f, FireSpreadMath.windFactor(11f, 10));
        assertEquals(0.4f, FireSpreadMath.windFactor(5f, 150));
        assertEquals(1.0f, FireSpreadMath.windFactor(0.5f, 180));
        assertEquals(180.0, FireSpreadMath.angleDegrees(1, 0, -2, 0), 1e-9);
        // A zero vector yields 0 rather than NaN.
        assertEquals(0.0, FireSpreadMath.angleDegrees(0, 0, 1, 0));
        assertEquals(32, FireSpreadMath.apply(10, FireSpreadMath.MATERIAL_DRY, 0.8f, 2.0f, 1.0));
        // A final factor of 0 gives no spread, whatever the other inputs are.
        assertEquals(0, FireSpreadMath.apply(10, 2f, 1f, 1f, 0.0));
    }
}
