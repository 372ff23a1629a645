/*
 * Checks torch burnout chance and held duration, including how zero and negative inputs are
 * clamped.
 */
package com.garterix.fire.torch;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class TorchMathTest {

    @Test
    void burnoutChanceGivesLifetimeAndIsCapped() {
        // 10 gives 68/600, while 1 or less gives certain burnout.
        assertEquals(68.0 / 600.0, TorchMath.burnoutChance(10), 1e-12);
        assertEquals(1.0, TorchMath.burnoutChance(0));
        assertEquals(1.0, TorchMath.burnoutChance(-3));
        assertEquals(1.0, TorchMath.burnoutChance(1));
        assertTrue(TorchMath.burnoutChance(2) < 1.0);
    }

    @Test
    void heldTicksHaveOneMinuteFloor() {
        // 1200 ticks is one minute at 20 ticks per second, and 5 gives 5 × 1200.
        assertEquals(1200, TorchMath.heldTicks(0));
        assertEquals(1200, TorchMath.heldTicks(-5));
        assertEquals(6000, TorchMath.heldTicks(5));
    }
}
