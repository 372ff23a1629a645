/*
 * Checks StaminaModel: the Tier bands of a stamina value, the maximum under four flags,
 * regeneration per second, the cost of each action, and the tier multipliers for mining and
 * attacks.
 */
package com.garterix.physics.stamina;

import static org.junit.jupiter.api.Assertions.*;

import com.garterix.core.tier.Tier;

import org.junit.jupiter.api.Test;

class StaminaModelTest {

    @Test
    void tiersAndCeiling() {
        // Lower edges are inclusive: 30 is OK, 15 is DISCOMFORT and 5 is DANGER.
        assertEquals(Tier.OK, StaminaModel.tier(30f));
        assertEquals(Tier.DISCOMFORT, StaminaModel.tier(29.9f));
        assertEquals(Tier.DISCOMFORT, StaminaModel.tier(15f));
        assertEquals(Tier.DANGER, StaminaModel.tier(14.9f));
        assertEquals(Tier.DANGER, StaminaModel.tier(5f));
        assertEquals(Tier.CRITICAL, StaminaModel.tier(4.9f));
        // Two flags cut the maximum to 45, and all four cut it to 20.
        assertEquals(100f, StaminaModel.max(false, false, false, false));
        assertEquals(45f, StaminaModel.max(true, true, false, false));
        assertEquals(20f, StaminaModel.max(true, true, true, true));
    }

    @Test
    void regenerationFollowsTheWorkedChain() {
        // With the first flag set, the second flag stops regeneration completely, while the first
        // alone halves base 2 to 1.
        assertEquals(0f, StaminaModel.regenPerSecond(2, true, true, 0, false, false, 1));
        assertEquals(1f, StaminaModel.regenPerSecond(2, true, false, 0, false, false, 1), 1e-6);
        // Adding 50 and both later flags takes the 1 down to 0.2625.
        assertEquals(0.2625f, StaminaModel.regenPerSecond(2, true, false, 50, true, true, 1), 1e-6);
        // 500 as the fourth argument still leaves 1, half of base 2, so its effect bottoms out,
        // and -50 counts as 0.
        assertEquals(1f, StaminaModel.regenPerSecond(2, false, false, 500, false, false, 1), 1e-6);
        assertEquals(2f, StaminaModel.regenPerSecond(2, false, false, -50, false, false, 1), 1e-6);
        // The last argument scales the result, 2 × 0.8 = 1.6, and a negative base gives 0.
        assertEquals(1.6f, StaminaModel.regenPerSecond(2, false, false, 0, false, false, 0.8), 1e-6);
        assertEquals(0f, StaminaModel.regenPerSecond(-2, false, false, 0, false, false, 1));
    }

    @Test
    void actionCostsAndSteps() {
        // Base 1.5 costs 5.625 at 1 and 1.25 at 8, while -3 costs twice 5.625.
        assertEquals(5.625f, StaminaModel.miningCost(1.5f, 1f, 1), 1e-5);
        assertEquals(1.25f, StaminaModel.miningCost(1.5f, 8f, 1), 1e-5);
        assertEquals(11.25f, StaminaModel.miningCost(1.5f, -3f, 1), 1e-5);
        assertEquals(0f, StaminaModel.miningCost(-1f, 1f, 1));
        // Attack cost starts at 5 and reaches 10 at 3, and a negative input counts as 0.
        assertEquals(5f, StaminaModel.attackCost(0f), 1e-6);
        assertEquals(10f, StaminaModel.attackCost(3f), 1e-6);
        assertEquals(5f, StaminaModel.attackCost(-3f), 1e-6);
        assertEquals(0.5f, StaminaModel.placeCost(5f), 1e-6);
        // A negative carry gives 0, and a negative maximum clamps the value to 0.
        assertEquals(0f, StaminaModel.carryCostPerSecond(-5f));
        assertEquals(0f, StaminaModel.clamp(10f, -1f));
        // Mining runs at 0.7 in DISCOMFORT and 0.5 in CRITICAL; attacks run at 0.8 in DANGER and
        // 0.6 in CRITICAL.
        assertEquals(0.7, StaminaModel.miningMultiplier(Tier.DISCOMFORT));
        assertEquals(0.5, StaminaModel.miningMultiplier(Tier.CRITICAL));
        assertEquals(0.8, StaminaModel.attackMultiplier(Tier.DANGER));
        assertEquals(0.6, StaminaModel.attackMultiplier(Tier.CRITICAL));
    }
}
