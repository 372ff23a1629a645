/*
 * Checks the temperature formulas one term at a time with worked numbers: base temperature,
 * altitude, the day cycle, weather, caves, wind, heat sources, sun, water, the comfort range, and
 * the step that moves core temperature, including shivering and sweating. Every call is pure, so
 * each expectation is exact up to float tolerance.
 */
package com.garterix.body.temperature;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class TemperatureMathTest {

    @Test
    void environmentTermsFollowTheirWorkedExamples() {
        assertEquals(6.0f, TemperatureMath.baseTemperature(0.8f, 20), 1e-4);
        assertEquals(20.0f, TemperatureMath.baseTemperature(3.0f, 20), 1e-4);
        assertEquals(0.0f, TemperatureMath.altitudeOffset(80, 0.1), 1e-6);
        // 130 is 50 blocks above 80, which gives no offset, and 50 times 0.1 is the -5 expected.
        assertEquals(-5.0f, TemperatureMath.altitudeOffset(130, 0.1), 1e-4);
        // Time 8000 gives the full +12, and 20000 a day of 24000 later gives -12, so the cycle
        // repeats every 24000 with its peaks 12000 apart.
        assertEquals(12.0f, TemperatureMath.dailyVariation(8_000, 12f), 1e-3);
        assertEquals(-12.0f, TemperatureMath.dailyVariation(20_000 + 24_000, 12f), 1e-3);
        // With the flag off, the amplitude is 12 times the factor (0.9 gives 9); with it on, a
        // factor of 2 still yields only 6.
        assertEquals(12.0f, TemperatureMath.dailyAmplitude(false, 1.0f));
        assertEquals(9.0f, TemperatureMath.dailyAmplitude(false, 0.9f));
        assertEquals(6.0f, TemperatureMath.dailyAmplitude(true, 2.0f));
    }

    @Test
    void weatherCaveWindSunAndWater() {
        // Weather only cools when both of the first two flags are set; the last two then choose
        // -3, -6 or -4.
        assertEquals(0.0f, TemperatureMath.weatherOffset(false, true, true, true));
        assertEquals(0.0f, TemperatureMath.weatherOffset(true, false, true, true));
        assertEquals(-3.0f, TemperatureMath.weatherOffset(true, true, true, true));
        assertEquals(-6.0f, TemperatureMath.weatherOffset(true, true, true, false));
        assertEquals(-4.0f, TemperatureMath.weatherOffset(true, true, false, false));

        // Depth below 60 mixes in a cave value: one block down adds 0.6 and ten add 6. A nonzero
        // third argument turns the mix off, and a surface of -20 at depth 10 is expected to give
        // 12.
        assertEquals(0.0f, TemperatureMath.caveMix(0f, 50, 1));
        assertEquals(0.0f, TemperatureMath.caveMix(0f, 60, 0));
        assertEquals(0.6f, TemperatureMath.caveMix(0f, 59, 0), 1e-5);
        assertEquals(6.0f, TemperatureMath.caveMix(0f, 50, 0), 1e-5);
        assertEquals(12.0f, TemperatureMath.caveMix(-20f, 10, 0), 1e-5);

        // There is no chill at 10 degrees and above, or without wind; 9.9 with wind 5 loses 3.5,
        // and 0 with wind 100 loses 12.
        assertEquals(0.0f, TemperatureMath.windChill(10f, 30f));
        assertEquals(0.0f, TemperatureMath.windChill(0f, 0f));
        assertEquals(-3.5f, TemperatureMath.windChill(9.9f, 5f), 1e-5);
        assertEquals(-12.0f, TemperatureMath.windChill(0f, 100f));

        // With the last two arguments equal the contribution is zero; at 4 of 8, a source of 20
        // gives 5.
        assertEquals(0.0f, TemperatureMath.heatContribution(20f, 8, 8));
        assertEquals(5.0f, TemperatureMath.heatContribution(20f, 4, 8), 1e-5);

        // The full bonus of 6 needs the first, second and fourth flags set and the third clear;
        // clearing the fourth halves it to 3.
        assertEquals(0.0f, TemperatureMath.sunBonus(true, true, true, true));
        assertEquals(0.0f, TemperatureMath.sunBonus(true, false, false, true));
        assertEquals(6.0f, TemperatureMath.sunBonus(true, true, false, true));
        assertEquals(3.0f, TemperatureMath.sunBonus(true, true, false, false));

        // Water is cooler than the air passed in: 20 gives 15, 40 gives 26, and 4 gives 0.
        assertEquals(15.0f, TemperatureMath.waterTemperature(20f));
        assertEquals(26.0f, TemperatureMath.waterTemperature(40f));
        assertEquals(0.0f, TemperatureMath.waterTemperature(4f));
        // For argument 2 the comfort range is 14 to 32; the stepCore comments give 18 as the edge
        // with no insulation, so each unit lowers it by 2.
        assertEquals(14.0f, TemperatureMath.comfortLow(2f));
        assertEquals(32.0f, TemperatureMath.comfortHigh(2f));
    }

    @Test
    void coreExchangesOnlyBeyondComfortEdgeAndRelaxesInside() {
        // felt 10 with edge 18 -> difference -8; rate 0.01 -> -0.08
        assertEquals(37.0f - 0.08f, TemperatureMath.stepCore(37f, 10f, 0, 0, 0, false, 0, 0, 0, 0.01, 0.5), 1e-5);
        // insulation 2 divides by 1.7 (edge moves to 14, difference -4)
        assertEquals(37.0f - 0.04f / 1.7f, TemperatureMath.stepCore(37f, 10f, 2, 0, 0, false, 0, 0, 0, 0.01, 0.5), 1e-5);
        // full wetness x2.5, submersion x25
        assertEquals(37.0f - 0.08f * 2.5f * 25f, TemperatureMath.stepCore(37f, 10f, 0, 0, 1f, true, 0, 0, 0, 0.01, 0.5), 1e-4);
        // inside the range: relax halfway to neutral
        assertEquals(37.5f, TemperatureMath.stepCore(38f, 20f, 0, 0, 0, false, 0, 0, 0, 0.01, 0.5), 1e-5);
        // outside the range: no relaxing term
        assertEquals(38.0f + 0.02f, TemperatureMath.stepCore(38f, 30f, 0, 0, 0, false, 0, 0, 0, 0.01, 0.5), 1e-5);
        // clamps
        assertEquals(TemperatureMath.MIN_CORE, TemperatureMath.stepCore(30.5f, -50f, 0, 0, 1f, true, 0, 0, 0, 1, 0));
        // A push past either end stops exactly at MIN_CORE or MAX_CORE instead of overshooting.
        assertEquals(TemperatureMath.MAX_CORE, TemperatureMath.stepCore(41.9f, 80f, 0, 0, 1f, true, 0, 0, 0, 1, 0));
    }

    @Test
    void shiveringSweatingAndExertionNudgeTheCore() {
        // At core 36, a seventh argument of 7 adds 0.003 while 6 adds nothing. The shivering
        // checks below give the rule: core under 36.5 and that argument above 6.
        assertEquals(36.0f + 0.003f, TemperatureMath.stepCore(36f, 20f, 0, 0, 0, false, 7, 0, 0, 0, 0), 1e-5);
        assertEquals(36.0f, TemperatureMath.stepCore(36f, 20f, 0, 0, 0, false, 6, 0, 0, 0, 0), 1e-5);
        // Sweating needs a core above 37.5 and an eighth argument above 10; 11 at core 38 takes
        // off 0.002.
        assertEquals(38.0f - 0.002f, TemperatureMath.stepCore(38f, 20f, 0, 0, 0, false, 0, 11f, 0, 0, 0), 1e-5);
        // Exertion of 5 adds 0.004, and a negative exertion adds nothing.
        assertEquals(37.0f + 0.004f, TemperatureMath.stepCore(37f, 20f, 0, 0, 0, false, 0, 0, 5f, 0, 0), 1e-5);
        assertEquals(37.0f, TemperatureMath.stepCore(37f, 20f, 0, 0, 0, false, 0, 0, -5f, 0, 0), 1e-5);
        assertTrue(TemperatureMath.shivering(36.4f, 7));
        assertFalse(TemperatureMath.shivering(36.5f, 7));
        assertFalse(TemperatureMath.shivering(36f, 6));
        assertTrue(TemperatureMath.sweating(37.6f, 10.1f));
        assertFalse(TemperatureMath.sweating(37.5f, 20f));
        assertFalse(TemperatureMath.sweating(38f, 10f));
    }
}
