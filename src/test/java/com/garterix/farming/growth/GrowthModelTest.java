/*
 * Checks the crop growth factors with worked numbers: temperature, water, light, soil nutrients,
 * depletion, weeds, the chance handed to the vanilla growth roll, rotation and generations. Every
 * call is pure, so each expectation traces one formula.
 */
package com.garterix.farming.growth;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class GrowthModelTest {

    @Test
    void temperatureIsATriangleWithExclusiveBounds() {
        // The factor climbs linearly from the low bound to 1 at the optimum, then falls to the
        // high bound; both bounds give 0, and 12.5, halfway up, gives 0.5.
        assertEquals(0f, GrowthModel.temperatureFactor(5f, 5f, 20f, 35f));
        assertEquals(0f, GrowthModel.temperatureFactor(35f, 5f, 20f, 35f));
        assertEquals(0.5f, GrowthModel.temperatureFactor(12.5f, 5f, 20f, 35f), 1e-6);
        assertEquals(0.5f, GrowthModel.temperatureFactor(27.5f, 5f, 20f, 35f), 1e-6);
        assertEquals(1f, GrowthModel.temperatureFactor(20f, 5f, 20f, 35f), 1e-6);
        // With the optimum equal to the low bound, the factor jumps to nearly 1 just above it.
        assertEquals(1f, GrowthModel.temperatureFactor(5.01f, 5f, 5f, 35f), 1e-3);
    }

    @Test
    void waterAndLight() {
        assertEquals(1f, GrowthModel.waterFactor(7, false, 9, false));
        assertEquals(1f, GrowthModel.waterFactor(0, true, 9, false));
        assertEquals(0f, GrowthModel.waterFactor(6, false, 5, true));
        assertEquals(0.6f, GrowthModel.waterFactor(3, false, 4, false));
        assertEquals(0.3f, GrowthModel.waterFactor(0, false, 4, false));
        // With the last flag set and a third argument of 0, the first argument no longer matters:
        // 0 and 3 both give 0.7.
        assertEquals(0.7f, GrowthModel.waterFactor(0, false, 0, true));
        assertEquals(0.7f, GrowthModel.waterFactor(3, false, 0, true));
        // Light 12 gives full growth, 9 half and 8 none; the flag caps full light at 0.7.
        assertEquals(1f, GrowthModel.lightFactor(12, false));
        assertEquals(0.5f, GrowthModel.lightFactor(9, false));
        assertEquals(0f, GrowthModel.lightFactor(8, false));
        assertEquals(0.7f, GrowthModel.lightFactor(12, true), 1e-6);
    }

    @Test
    void soilStarvationDepletionAndCap() {
        // Nitrogen at 19 gives 0.2 and phosphorus at 19 gives 19/60; a balanced 80, 80, 80 earns a
        // 1.2 bonus.
        assertEquals(0.2f, GrowthModel.soilFactor(19, 100, 100, Nutrient.N));
        assertEquals(19f / 60f, GrowthModel.soilFactor(19, 100, 100, Nutrient.P), 1e-6);
        assertEquals(0.75f, GrowthModel.soilFactor(90, 45, 80, Nutrient.N), 1e-6);
        assertEquals(1.2f, GrowthModel.soilFactor(80, 80, 80, Nutrient.K), 1e-6);
        // 60, 70, 80 gives 0, while 59, 39 or 19 in the first, second or third place gives 1, 2 or
        // 3.
        assertEquals(0, GrowthModel.depletionLevel(60, 70, 80));
        assertEquals(1, GrowthModel.depletionLevel(59, 70, 80));
        assertEquals(2, GrowthModel.depletionLevel(60, 39, 80));
        assertEquals(3, GrowthModel.depletionLevel(60, 70, 19));
    }

    @Test
    void weedsChanceRotationAndGenerations() {
        // A weeds value of -2 costs nothing, 2 gives 0.49 and 3 gives 0.4.
        assertEquals(1f, GrowthModel.weedsFactor(-2), 1e-6);
        assertEquals(0.49f, GrowthModel.weedsFactor(2), 1e-6);
        assertEquals(0.4f, GrowthModel.weedsFactor(3));
        // 1 gives 1/26 and 0.5 gives 1/51, so the denominator is 1 plus 25 over the factor; a
        // factor of 0 still yields a finite 1/2501.
        assertEquals(1f / 26f, GrowthModel.vanillaChance(1f), 1e-7);
        assertEquals(1f / 51f, GrowthModel.vanillaChance(0.5f), 1e-7);
        assertEquals(1f / 2501f, GrowthModel.vanillaChance(0f), 1e-9);
        // 0 gives 1 and 1 gives 0.8, while 5 gives 0.64, the same as 0.8 applied twice.
        assertEquals(1f, GrowthModel.rotationMultiplier(0, 0.8f));
        assertEquals(0.8f, GrowthModel.rotationMultiplier(1, 0.8f), 1e-6);
        assertEquals(0.64f, GrowthModel.rotationMultiplier(5, 0.8f), 1e-6);
        // Generations 3 and 9 both give 1.5, and -1 gives 1.
        assertEquals(1.5f, GrowthModel.generationMultiplier(3), 1e-6);
        assertEquals(1.5f, GrowthModel.generationMultiplier(9), 1e-6);
        assertEquals(1f, GrowthModel.generationMultiplier(-1), 1e-6);
    }
}
