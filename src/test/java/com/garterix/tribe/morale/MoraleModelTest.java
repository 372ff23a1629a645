/*
 * Checks how MoraleModel maps a value to a Tier and to XP, fatigue and stamina-regen multipliers,
 * and how it clamps values into 0..100.
 */
package com.garterix.tribe.morale;

import static org.junit.jupiter.api.Assertions.*;

import com.garterix.core.tier.Tier;

import org.junit.jupiter.api.Test;

class MoraleModelTest {

    @Test
    void tiersAndMultipliers() {
        assertEquals(Tier.OK, MoraleModel.tier(50f));
        assertEquals(Tier.DISCOMFORT, MoraleModel.tier(30f));
        assertEquals(Tier.DANGER, MoraleModel.tier(29.9f));
        assertEquals(Tier.CRITICAL, MoraleModel.tier(14.9f));
        assertEquals(1.10f, MoraleModel.xpMultiplier(80f));
        assertEquals(1.0f, MoraleModel.xpMultiplier(79.9f));
        assertEquals(0.90f, MoraleModel.xpMultiplier(49f));
        assertEquals(0.80f, MoraleModel.xpMultiplier(20f));
        assertEquals(0.60f, MoraleModel.xpMultiplier(0f));
        // The fatigue penalty starts just below 30 and stays at 1.20 all the way down to 5.
        assertEquals(1.0f, MoraleModel.fatigueMultiplier(30f));
        assertEquals(1.20f, MoraleModel.fatigueMultiplier(29f));
        assertEquals(1.20f, MoraleModel.fatigueMultiplier(5f));
        assertEquals(1.05f, MoraleModel.staminaRegenMultiplier(80f));
        assertEquals(1.0f, MoraleModel.staminaRegenMultiplier(79f));
        // clamp cuts 103 down to 100 and raises -2 to 0.
        assertEquals(100f, MoraleModel.clamp(98f + 5f));
        assertEquals(0f, MoraleModel.clamp(3f - 5f));
    }
}
