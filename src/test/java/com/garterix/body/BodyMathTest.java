/*
 * Checks the pure body formulas with fixed inputs: the tier tables for thirst, fatigue and
 * hygiene, the body temperature tier, and the per-step changes of thirst, fatigue, hygiene and
 * wetness. No game is started, and each expectation is one worked example.
 */
package com.garterix.body;

import static org.junit.jupiter.api.Assertions.*;

import com.garterix.core.tier.Tier;

import org.junit.jupiter.api.Test;

class BodyMathTest {

    @Test
    void tierTablesAndTemperatureTakesTheWorse() {
        // Thirst 60 is OK while 19.9 is CRITICAL, so thirst worsens as its value falls.
        assertEquals(Tier.OK, BodyMath.THIRST.of(60));
        assertEquals(Tier.CRITICAL, BodyMath.THIRST.of(19.9));
        assertEquals(Tier.DISCOMFORT, BodyMath.FATIGUE.of(40));
        assertEquals(Tier.CRITICAL, BodyMath.HYGIENE.of(9));
        assertEquals(Tier.OK, BodyMath.temperatureTier(37.0f));
        // Temperature worsens on both sides of 37: 36.4 is already DISCOMFORT, 38.5 is DANGER, and
        // both 32 and 40 are CRITICAL.
        assertEquals(Tier.DISCOMFORT, BodyMath.temperatureTier(36.4f));
        assertEquals(Tier.CRITICAL, BodyMath.temperatureTier(32.0f));
        assertEquals(Tier.DANGER, BodyMath.temperatureTier(38.5f));
        assertEquals(Tier.CRITICAL, BodyMath.temperatureTier(40.0f));
    }

    @Test
    void thirstMultipliersStackAndSleepHalves() {
        assertEquals(6.0f, BodyMath.thirstDrain(1.0, true, true, true, false, 1f, false), 1e-5);
        // The base 6 is scaled by 1.3, 0.5 and 2, which gives 7.8.
        assertEquals(6.0f * 1.3f * 0.5f * 2f, BodyMath.thirstDrain(1.0, true, true, true, true, 2f, true), 1e-5);
        // With every flag off the drain is just the elapsed amount passed in, 0.1.
        assertEquals(0.1f, BodyMath.thirstDrain(0.1, false, false, false, false, 1f, false), 1e-6);
    }

    @Test
    void fatigueRecoversWhenSleepingOrRestingElseAddsEffort() {
        // The last flag alone moves recovery from -0.15 to -1.25; both are negative, so fatigue
        // recovers.
        assertEquals(-1.25f, BodyMath.fatigueDelta(1, 3f, true, 9, 9, true, true, true));
        assertEquals(-0.15f, BodyMath.fatigueDelta(1, 3f, true, 9, 9, true, true, false));
        assertEquals(0.01f + 0.8f, BodyMath.fatigueDelta(0.01, 1f, false, 3, 10, false, false, false), 1e-5);
        assertEquals(0.02f + 0.04f + 0.03f, BodyMath.fatigueDelta(0.01, 2f, true, 0, 0, true, false, false), 1e-5);
    }

    @Test
    void hygieneAndWetness() {
        assertEquals(-0.06f, BodyMath.hygieneDelta(0.01, true, false), 1e-6);
        assertEquals(0.04f, BodyMath.hygieneDelta(0.01, false, true), 1e-6);
        // Wetness stays within 0 and 1: 0.995 rising ends at exactly 1.0, and 0.001 drying ends at
        // exactly 0.0.
        assertEquals(1.0f, BodyMath.stepWetness(0f, true, true, true, true, 1f));
        assertEquals(0.51f, BodyMath.stepWetness(0.5f, false, true, true, false, 0.5f), 1e-6);
        assertEquals(0.5f, BodyMath.stepWetness(0.5f, false, true, false, false, 1f), 1e-6);
        assertEquals(1.0f, BodyMath.stepWetness(0.995f, false, true, false, false, 0f), 1e-6);
        assertEquals(0.46f, BodyMath.stepWetness(0.5f, false, false, true, true, 0f), 1e-6);
        // With no flag set, wetness dries by 0.005 per step, from 0.5 to 0.495.
        assertEquals(0.495f, BodyMath.stepWetness(0.5f, false, false, false, false, 0f), 1e-6);
        assertEquals(0.0f, BodyMath.stepWetness(0.001f, false, false, true, false, 0f));
    }
}
