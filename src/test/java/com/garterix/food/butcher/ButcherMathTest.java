/*
 * Checks carcass yield, step time, tolerance and blade factors from ButcherMath against fixed
 * inputs, covering caps, spoiling and rounding.
 */
package com.garterix.food.butcher;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class ButcherMathTest {

    @Test
    void yieldScalesBySkillCapsAndHalvesWhenSpoiled() {
        assertEquals(6, ButcherMath.yield(5, ButcherMath.METAL_KNIFE, 4, 1.0, false, 1.0f));
        assertEquals(0, ButcherMath.yield(0, 1f, 10, 1.0, false, 1f));
        // A zero base or a zero tool factor yields nothing.
        assertEquals(0, ButcherMath.yield(5, 0f, 10, 1.0, false, 1f));
        // skill capped at +50 % from level 10
        assertEquals(15, ButcherMath.yield(10, 1f, 30, 1.0, false, 1f));
        // negative level counts as zero
        assertEquals(10, ButcherMath.yield(10, 1f, -5, 1.0, false, 1f));
        // The spoiled flag halves 10 to 5.
        assertEquals(5, ButcherMath.yield(10, 1f, 0, 1.0, true, 1f));
        // 0.5 rounds up to one item
        assertEquals(1, ButcherMath.yield(1, 0.5f, 0, 1.0, false, 1f));
    }

    @Test
    void stepTimeToleranceAndSpeedAreCapped() {
        // Bare hands and a 0 factor both double a base of 100 to 200 ticks.
        assertEquals(200, ButcherMath.stepTicks(100, ButcherMath.BARE_HANDS));
        assertEquals(200, ButcherMath.stepTicks(100, 0f));
        assertEquals(100, ButcherMath.stepTicks(100, ButcherMath.METAL_KNIFE));
        assertEquals(143, ButcherMath.stepTicks(100, ButcherMath.FLINT_KNIFE));
        assertEquals(2.0f, ButcherMath.tolerance(0f, 0));
        // Tolerance stops at 10 even for large inputs, while 0.5 and 3 give 2 + 2 + 1.2.
        assertEquals(10.0f, ButcherMath.tolerance(3f, 20), 1e-5);
        assertEquals(2.0f + 2.0f + 1.2f, ButcherMath.tolerance(0.5f, 3), 1e-5);
        assertEquals(6.0f, ButcherMath.bladeSpeed(2f), 1e-6);
        // Out-of-range inputs give 0.6 and 1.2 for cut factor, and 0.7 and 1.2 for part factor.
        assertEquals(0.6f, ButcherMath.cutFactor(-1f), 1e-6);
        assertEquals(1.2f, ButcherMath.cutFactor(2f), 1e-6);
        assertEquals(0.7f, ButcherMath.partFactor(-1f), 1e-6);
        assertEquals(1.2f, ButcherMath.partFactor(5f), 1e-6);
    }
}
