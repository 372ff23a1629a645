/*
 * Checks how three thresholds map a value to a tier in ascending and descending order, how far a
 * value has worsened as a fraction, that unordered thresholds are rejected, and how tiers compare
 * by severity.
 */
package com.garterix.core.tier;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class TierThresholdsTest {

    @Test
    void ascendingIsInclusiveAndWorseTierWinsOnEqualThresholds() {
        TierThresholds t = TierThresholds.ascending(1, 2, 3);
        // Ascending bounds are inclusive: 1 is already DISCOMFORT and 3 is CRITICAL, while NaN
        // gives OK.
        assertEquals(Tier.OK, t.of(0.99));
        assertEquals(Tier.DISCOMFORT, t.of(1));
        assertEquals(Tier.DANGER, t.of(2.5));
        assertEquals(Tier.CRITICAL, t.of(3));
        // When two thresholds are equal, the value 5 gets the worse tier, DANGER.
        assertEquals(Tier.DANGER, TierThresholds.ascending(5, 5, 9).of(5));
        assertEquals(Tier.OK, t.of(Double.NaN));
    }

    @Test
    void descendingIsStrict() {
        TierThresholds t = TierThresholds.descending(10, 5, 0);
        // Descending bounds are strict: 10 stays OK and 5 is only DISCOMFORT; below 5 is DANGER
        // and below 0 is CRITICAL.
        assertEquals(Tier.OK, t.of(10));
        assertEquals(Tier.DISCOMFORT, t.of(5));
        assertEquals(Tier.DANGER, t.of(4.9));
        assertEquals(Tier.CRITICAL, t.of(-0.1));
        assertEquals(Tier.OK, t.of(Double.NaN));
    }

    @Test
    void fractionRisesAsValueWorsensAndIsClamped() {
        // 2.5 has worsened 7.5 of the 10 from 10 toward 0, which gives 0.75. Values past either
        // end clamp to 0 or 1, and all-equal thresholds give 0.
        assertEquals(0.75, TierThresholds.descending(10, 5, 0).fraction(2.5), 1e-9);
        assertEquals(0.5, TierThresholds.ascending(0, 5, 10).fraction(5), 1e-9);
        assertEquals(1.0, TierThresholds.ascending(0, 5, 10).fraction(50), 1e-9);
        assertEquals(0.0, TierThresholds.ascending(0, 5, 10).fraction(-5), 1e-9);
        assertEquals(0.0, TierThresholds.ascending(3, 3, 3).fraction(7), 1e-9);
    }

    @Test
    void unorderedThresholdsAreRejected() {
        assertThrows(IllegalArgumentException.class, () -> TierThresholds.ascending(3, 2, 1));
        assertThrows(IllegalArgumentException.class, () -> TierThresholds.descending(1, 2, 3));
    }

    @Test
    void tierSeverityClampsAndOrders() {
        // Severity numbers out of range clamp to OK or CRITICAL.
        assertEquals(Tier.OK, Tier.bySeverity(-3));
        assertEquals(Tier.CRITICAL, Tier.bySeverity(99));
        assertTrue(Tier.DANGER.atLeast(Tier.DISCOMFORT));
        assertFalse(Tier.DISCOMFORT.atLeast(Tier.DANGER));
    }
}
