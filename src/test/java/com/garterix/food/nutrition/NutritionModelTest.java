/*
 * Checks NutritionModel's decay rates, the Tier classification of four bars, deficiency timing and
 * saturation scaling.
 */
package com.garterix.food.nutrition;

import static org.junit.jupiter.api.Assertions.*;

import com.garterix.core.tier.Tier;

import org.junit.jupiter.api.Test;

class NutritionModelTest {

    @Test
    void decayRatesWithFloorAndVitaminExtraDay() {
        // 5 gives 100 points lost over 6000 seconds, and 0 gives 100 over 120 seconds, not an
        // instant loss; vitamins take 7200 seconds for the same 5.
        assertEquals(100f / 6000f, NutritionModel.macroLossPerSecond(5), 1e-7);
        assertEquals(100f / 120f, NutritionModel.macroLossPerSecond(0), 1e-5);
        assertEquals(100f / 7200f, NutritionModel.vitaminLossPerSecond(5), 1e-7);
    }

    @Test
    void tierCountsLowBars() {
        // 40 counts as fine; one bar under 40 gives DISCOMFORT, two under 40 or one under 20 give
        // DANGER, and one under 20 with another at 0 gives CRITICAL.
        assertEquals(Tier.OK, NutritionModel.tier(40, 40, 40, 40));
        assertEquals(Tier.DISCOMFORT, NutritionModel.tier(39.9f, 40, 40, 40));
        assertEquals(Tier.DANGER, NutritionModel.tier(39, 39, 40, 40));
        assertEquals(Tier.DANGER, NutritionModel.tier(19.9f, 100, 100, 100));
        assertEquals(Tier.CRITICAL, NutritionModel.tier(100, 19, 100, 0));
    }

    @Test
    void deficiencyNeedsLowValueAndAFullDay() {
        // Deficiency needs a value under 40 and at least 24000 ticks; 23999 is not enough.
        assertTrue(NutritionModel.deficient(39.9f, 24_000));
        assertFalse(NutritionModel.deficient(39.9f, 23_999));
        assertFalse(NutritionModel.deficient(40f, 99_999));
        assertEquals(7f, NutritionModel.adjustedSaturation(4f, 10f, 0.5, 1f), 1e-6);
        assertEquals(4f, NutritionModel.adjustedSaturation(4f, 10f, 1.0, 0f), 1e-6);
    }
}
