/*
 * Checks NightmareModel's chance, which adds modifiers from Factors to a base and clamps the sum
 * to 0..MAX_CHANCE, and the bounds of its random wake delay.
 */
package com.garterix.sleep.nightmare;

import static org.junit.jupiter.api.Assertions.*;

import net.minecraft.util.RandomSource;

import org.junit.jupiter.api.Test;

class NightmareModelTest {

    /**
     * Only the fifth component, morale, is set, and the other eight are false.
     */
    private static NightmareModel.Factors morale(int morale) {
        return new NightmareModel.Factors(false, false, false, false, morale, false, false, false, false);
    }

    @Test
    void chanceAddsModifiersAndClampsOnce() {
        assertEquals(0.3f, NightmareModel.chance(0.3f, NightmareModel.Factors.NONE), 1e-6);
        // Every penalty flag set drives base 0.3 up to MAX_CHANCE, while a morale of -1 with the
        // last three flags set drives 0.2 down to 0.
        NightmareModel.Factors worst = new NightmareModel.Factors(true, true, true, true, 0, true, false, false, false);
        assertEquals(NightmareModel.MAX_CHANCE, NightmareModel.chance(0.3f, worst));
        NightmareModel.Factors safe = new NightmareModel.Factors(false, false, false, false, -1, false, true, true, true);
        assertEquals(0.0f, NightmareModel.chance(0.2f, safe));
        // a penalty can cancel a bonus before clamping
        NightmareModel.Factors mixed = new NightmareModel.Factors(true, false, false, false, -1, false, false, true, false);
        assertEquals(0.05f, NightmareModel.chance(0.0f, mixed), 1e-6);
    }

    @Test
    void moraleBands() {
        // Morale under 15 adds 0.2, 15 to 29 adds 0.1, and 30 or more adds nothing, as does -1.
        assertEquals(0.3f, NightmareModel.chance(0.1f, morale(0)), 1e-6);
        assertEquals(0.3f, NightmareModel.chance(0.1f, morale(14)), 1e-6);
        assertEquals(0.2f, NightmareModel.chance(0.1f, morale(15)), 1e-6);
        assertEquals(0.2f, NightmareModel.chance(0.1f, morale(29)), 1e-6);
        assertEquals(0.1f, NightmareModel.chance(0.1f, morale(30)), 1e-6);
        assertEquals(0.1f, NightmareModel.chance(0.1f, morale(-1)), 1e-6);
    }

    @Test
    void wakeDelayStaysWithinInclusiveBounds() {
        // Seed 7 makes the 500 draws repeatable, and both bounds are inclusive.
        RandomSource random = RandomSource.create(7L);
        for (int i = 0; i < 500; i++) {
            int d = NightmareModel.wakeDelay(random);
            assertTrue(d >= NightmareModel.MIN_WAKE_TICKS && d <= NightmareModel.MAX_WAKE_TICKS);
        }
    }
}
