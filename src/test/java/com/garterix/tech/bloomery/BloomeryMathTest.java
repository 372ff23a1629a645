/*
 * Checks BloomeryMath's static helpers at fixed inputs: bloom limits, the furnace temperature
 * cut-off, purity-based bloom counts, quality grading and ingot yield.
 */
package com.garterix.tech.bloomery;

import static org.junit.jupiter.api.Assertions.*;

import com.garterix.tech.quality.Quality;

import org.junit.jupiter.api.Test;

class BloomeryMathTest {

    @Test
    void bloomCountIsCappedByChimneysChargeAndFuel() {
        // A negative argument still yields one bloom, and 9 is cut down to four.
        assertEquals(1, BloomeryMath.maxBlooms(-2));
        assertEquals(4, BloomeryMath.maxBlooms(9));
        assertEquals(3, BloomeryMath.blooms(10, 3, 100, 1, 3));
        assertEquals(2, BloomeryMath.blooms(10, 1, 5, 2, 3));
        assertEquals(1, BloomeryMath.blooms(10, 1, 10, 1, 0));
        assertEquals(0, BloomeryMath.blooms(10, 0, 10, 1, 3));
        assertEquals(0, BloomeryMath.blooms(10, 1, 10, -1, 3));
    }

    @Test
    void pumpWindowMakesTheFurnaceHot() {
        // The cut lies between 1600 and 1601: at or below it the result is 1200, and just above it
        // the result is 1000 here.
        assertEquals(1200f, BloomeryMath.temperature(1600, 1000));
        assertEquals(1000f, BloomeryMath.temperature(1601, 1000));
        assertEquals(1200f, BloomeryMath.temperature(0, 500));
        assertTrue(BloomeryMath.hot(1600, 1000));
        assertFalse(BloomeryMath.hot(1601, 1000));
    }

    @Test
    void purityQualityAndIngots() {
        assertEquals(0, BloomeryMath.bloomsForPurity(0, 1f, 4));
        assertEquals(1, BloomeryMath.bloomsForPurity(3, 1f, 0));
        assertEquals(2, BloomeryMath.bloomsForPurity(5, 0.4f, 4));
        assertEquals(1, BloomeryMath.bloomsForPurity(5, 0.01f, 4));
        assertEquals(4, BloomeryMath.bloomsForPurity(10, 1f, 4));
        // Grading flips between 69 and 70 out of 100, and 0 of 0 gives POOR instead of failing on
        // a zero denominator.
        assertEquals(Quality.POOR, BloomeryMath.quality(0, 0));
        assertEquals(Quality.COMMON, BloomeryMath.quality(70, 100));
        assertEquals(Quality.POOR, BloomeryMath.quality(69, 100));
        // At POOR, 1 and 3 both give one ingot, and a zero count at COMMON still gives one.
        assertEquals(3, BloomeryMath.ingotsPerBloom(2, 1.5, Quality.COMMON));
        assertEquals(1, BloomeryMath.ingotsPerBloom(3, 1.0, Quality.POOR));
        assertEquals(1, BloomeryMath.ingotsPerBloom(1, 1.0, Quality.POOR));
        assertEquals(1, BloomeryMath.ingotsPerBloom(0, 1.0, Quality.COMMON));
        assertEquals(2, BloomeryMath.ingotsPerBloom(4, 1.0, Quality.POOR));
    }
}
