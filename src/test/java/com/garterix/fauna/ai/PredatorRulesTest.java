/*
 * Checks PredatorRules' attack decision, aggression and retreat values, and FearState's lookup by
 * index, as fixed input and output pairs of static methods.
 */
package com.garterix.fauna.ai;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class PredatorRulesTest {

    @Test
    void largeGroupDetersSmallPacksOnly() {
        assertFalse(PredatorRules.canAttack(true, true, false, true, true, 3, 3, 4, 1f, true));
        assertTrue(PredatorRules.canAttack(true, true, false, false, false, 3, 3, 5, 0f, false));
        assertTrue(PredatorRules.canAttack(true, true, false, false, false, 2, 3, 1, 0f, false));
    }

    @Test
    void nightNeedsVulnerableOrWeakTargetDayAlsoNeedsWinterHunger() {
        // With the first flag set, cases with neither the fourth nor the fifth flag are refused,
        // while either one alone, together with the third flag, allows the attack.
        assertFalse(PredatorRules.canAttack(true, true, true, false, false, 1, 3, 2, 0f, false));
        assertFalse(PredatorRules.canAttack(true, false, false, false, false, 1, 3, 2, 0f, false));
        assertTrue(PredatorRules.canAttack(true, false, true, true, false, 1, 3, 2, 0f, false));
        assertTrue(PredatorRules.canAttack(true, false, true, false, true, 1, 3, 2, 0f, false));
        assertFalse(PredatorRules.canAttack(false, true, false, true, false, 1, 3, 2, 1f, false));
        assertFalse(PredatorRules.canAttack(false, true, false, true, false, 1, 3, 2, 0.59f, true));
        assertTrue(PredatorRules.canAttack(false, true, false, false, false, 1, 3, 2, 0.6f, true));
        assertFalse(PredatorRules.canAttack(false, false, false, false, false, 1, 3, 2, 1f, true));
    }

    @Test
    void aggressionRetreatAndFearIds() {
        // 0.6 with the flag set triples aggression, while 0.59, or any value with the flag
        // cleared, leaves 1.0, so the threshold is inclusive.
        assertEquals(3.0f, PredatorRules.aggression(0.6f, true));
        assertEquals(1.0f, PredatorRules.aggression(0.59f, true));
        assertEquals(1.0f, PredatorRules.aggression(1f, false));
        // Retreat happens below half: 9 of 20 retreats, exactly 10 does not, and 0 of 0 returns
        // false instead of dividing by zero.
        assertTrue(PredatorRules.shouldRetreat(9f, 20f));
        assertFalse(PredatorRules.shouldRetreat(10f, 20f));
        assertFalse(PredatorRules.shouldRetreat(0f, 0f));
        // An index of 4 maps to CALM and -1 to RECOVER, so byOrdinal returns a state for a
        // negative index instead of throwing.
        assertEquals(FearState.CALM, FearState.byOrdinal(4));
        assertEquals(FearState.RECOVER, FearState.byOrdinal(-1));
        assertEquals(FearState.FLEE, FearState.byOrdinal(2));
    }
}
