/*
 * Checks the downed-state formulas with worked numbers: bleed-out time, the repeat window, damage
 * and revive times, the tier, the vignette, the heartbeat, crawl speed and close calls. Every call
 * is pure.
 */
package com.garterix.downed;

import static org.junit.jupiter.api.Assertions.*;

import com.garterix.core.tier.Tier;

import org.junit.jupiter.api.Test;

class DownedMathTest {

    @Test
    void bleedOutTimeTakesWorseColdPenaltyThenRepeatThenClamp() {
        // Results are seconds times 20: 1800 is 90 seconds and 2400 is the full 120.
        assertEquals(1800, DownedMath.initialTicks(120, 2, 15, false, false, false, false, 1, 10, 600));
        assertEquals(2400, DownedMath.initialTicks(120, -4, 15, false, false, false, false, 1, 10, 600));
        // With the first two flags set, only the larger penalty of 90 counts; the third flag's 30
        // is added on top of the first flag's 60.
        assertEquals((120 - 90) * 20, DownedMath.initialTicks(120, 0, 15, true, true, false, false, 1, 10, 600));
        assertEquals((120 - 60 - 30) * 20, DownedMath.initialTicks(120, 0, 15, true, false, true, false, 1, 10, 600));
        // The fourth flag with factor 0.5 halves 120 to 60 seconds.
        assertEquals(60 * 20, DownedMath.initialTicks(120, 0, 15, false, false, false, true, 0.5, 10, 600));
        // With every penalty at once the result stops at the 10-second minimum; below, 300 stops
        // at the 100-second maximum.
        assertEquals(10 * 20, DownedMath.initialTicks(120, 20, 15, true, true, true, true, 0.5, 10, 600));
        assertEquals(100 * 20, DownedMath.initialTicks(300, 0, 15, false, false, false, false, 1, 10, 100));
    }

    @Test
    void repeatWindowDamageAndRevive() {
        // A gap of 6000 still counts as a repeat and 6001 does not; a negative first argument or a
        // last argument of 0 never counts.
        assertTrue(DownedMath.isRepeat(0, 6000, 5));
        assertFalse(DownedMath.isRepeat(0, 6001, 5));
        assertFalse(DownedMath.isRepeat(-1, 10, 5));
        assertFalse(DownedMath.isRepeat(0, 0, 0));
        // Damage 2.5 gives 250 ticks, and negative damage gives 0.
        assertEquals(250, DownedMath.damageTicks(2.5f));
        assertEquals(0, DownedMath.damageTicks(-3f));
        // For 5 seconds, revive time falls as the second argument rises: 100 ticks at -2, 60 at 5
        // and 20 at 50; 20 is also the floor for a tiny base.
        assertEquals(60, DownedMath.reviveTicks(5, 5));
        assertEquals(20, DownedMath.reviveTicks(5, 50));
        assertEquals(100, DownedMath.reviveTicks(5, -2));
        assertEquals(20, DownedMath.reviveTicks(0.1, 0));
    }

    @Test
    void tierVignetteHeartbeatCrawl() {
        assertEquals(Tier.CRITICAL, DownedMath.tier(true, 600, 0));
        assertEquals(Tier.DANGER, DownedMath.tier(true, 601, 0));
        assertEquals(Tier.DISCOMFORT, DownedMath.tier(false, 0, 1));
        assertEquals(Tier.OK, DownedMath.tier(false, 9999, 0));
        // Alpha is one minus the ratio: 300 of 1200 gives 0.75, a zero second argument gives 1,
        // and past it gives 0.
        assertEquals(0.75f, DownedMath.vignetteAlpha(300, 1200), 1e-6);
        assertEquals(1.0f, DownedMath.vignetteAlpha(300, 0));
        assertEquals(0.0f, DownedMath.vignetteAlpha(2000, 1200));
        // The heartbeat interval runs from 8 ticks at 0 to 24 at the full amount, 16 halfway; a
        // zero total gives the fastest, 8.
        assertEquals(24, DownedMath.heartbeatIntervalTicks(1200, 1200));
        assertEquals(8, DownedMath.heartbeatIntervalTicks(0, 1200));
        assertEquals(16, DownedMath.heartbeatIntervalTicks(600, 1200));
        assertEquals(8, DownedMath.heartbeatIntervalTicks(600, 0));
        // Crawl speed drops from 0.2 to 0.1 and reaches 0 at 3.
        assertEquals(0.2, DownedMath.crawlSpeedMultiplier(0));
        assertEquals(0.1, DownedMath.crawlSpeedMultiplier(1));
        assertEquals(0.0, DownedMath.crawlSpeedMultiplier(3));
        // A close call is anything under 200.
        assertTrue(DownedMath.isCloseCall(199));
        assertFalse(DownedMath.isCloseCall(200));
    }
}
