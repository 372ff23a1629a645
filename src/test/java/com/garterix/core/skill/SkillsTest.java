/*
 * Checks the skill level curve against its inverse, and the halving of repeated xp grants once
 * they reach a threshold.
 */
package com.garterix.core.skill;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class SkillsTest {

    @Test
    void levelCurveAndItsInverse() {
        // Levels are floored: 90 and 99 are both level 3, negative xp gives 0, and large amounts
        // stop at 10.
        assertEquals(3, Skills.levelFor(90));
        assertEquals(3, Skills.levelFor(99));
        assertEquals(10, Skills.levelFor(1000));
        assertEquals(10, Skills.levelFor(50_000));
        assertEquals(0, Skills.levelFor(-40));
        assertEquals(160, Skills.xpFor(4));
        assertEquals(Skills.MAX_XP, Skills.xpFor(Skills.MAX_LEVEL));
        // At each level, xpFor gives the exact threshold: that much xp reaches the level, and one
        // less stays a level below.
        for (int level = 0; level <= Skills.MAX_LEVEL; level++) {
            assertEquals(level, Skills.levelFor(Skills.xpFor(level)));
            if (level > 0) assertEquals(level - 1, Skills.levelFor(Skills.xpFor(level) - 1));
        }
    }

    @Test
    void repeatGrantsHalveFromTheThreshold() {
        // The grant stays 4 just below REPEAT_THRESHOLD and halves to 2 at it.
        assertEquals(4f, SkillXp.decayed(4f, SkillXp.REPEAT_THRESHOLD - 1));
        assertEquals(2f, SkillXp.decayed(4f, SkillXp.REPEAT_THRESHOLD));
    }
}
