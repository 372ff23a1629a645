/*
 * Checks InjuryMath's hit-location bands, fall injury chances, infection rates, injury durations,
 * healing times and leg speed, along with one in-game check that ImpactLocator places a melee hit
 * at body height. Most assertions sit exactly on a band edge, so they show which side of a
 * boundary each value falls on. The melee test needs TestHost's running server to create a player
 * and a zombie.
 */
package com.garterix.injury;

import static org.junit.jupiter.api.Assertions.*;

import com.garterix.TestHost;
import com.garterix.injury.locate.ImpactLocator;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.monster.Monster;

import org.junit.jupiter.api.Test;

class InjuryMathTest {

    @Test
    void impactBandsAreExclusiveAtTheTop() {
        // At 0.81 with the flag set, HEAD ends just below 0.7 and TORSO starts at 0.7, so each
        // band's top edge is exclusive.
        assertEquals(BodyPart.HEAD, InjuryMath.locate(0.81, true, 0.69));
        assertEquals(BodyPart.TORSO, InjuryMath.locate(0.81, true, 0.7));
        // At 0.8 the split between TORSO and LEFT_ARM moves to 0.55.
        assertEquals(BodyPart.TORSO, InjuryMath.locate(0.8, true, 0.54));
        assertEquals(BodyPart.LEFT_ARM, InjuryMath.locate(0.8, true, 0.55));
        // At 0.6 with the flag cleared, 0.89 is still RIGHT_ARM and 0.9 becomes HEAD.
        assertEquals(BodyPart.RIGHT_ARM, InjuryMath.locate(0.6, false, 0.89));
        assertEquals(BodyPart.HEAD, InjuryMath.locate(0.6, false, 0.9));
        assertEquals(BodyPart.LEFT_LEG, InjuryMath.locate(0.45, true, 0.64));
        assertEquals(BodyPart.RIGHT_LEG, InjuryMath.locate(0.2, true, 0.65));
        assertEquals(BodyPart.TORSO, InjuryMath.locate(0.2, true, 0.85));
        // Falls land on a leg below 0.7, on TORSO from 0.7 and on HEAD at 0.9, while blunt hits
        // give HEAD below 0.3 and TORSO at 0.3.
        assertEquals(BodyPart.RIGHT_LEG, InjuryMath.locateFall(0.69, false));
        assertEquals(BodyPart.TORSO, InjuryMath.locateFall(0.7, false));
        assertEquals(BodyPart.HEAD, InjuryMath.locateFall(0.9, false));
        assertEquals(BodyPart.HEAD, InjuryMath.locateBlunt(0.29, true));
        assertEquals(BodyPart.TORSO, InjuryMath.locateBlunt(0.3, true));
        assertEquals(BodyPart.LEFT_ARM, InjuryMath.locateBlunt(0.7, true));
    }

    @Test
    void aMeleeHitIsTakenAtTheAttackersMiddleNotItsFeet() {
        ServerPlayer player = TestHost.dev();
        Monster zombie = EntityTypes.ZOMBIE.create(player.level(), EntitySpawnReason.COMMAND);
        // multiply(1, 0, 1) drops the vertical part of the view, so the zombie stands on the
        // player's level just ahead, with its feet at the player's feet.
        zombie.snapTo(player.position().add(player.getViewVector(1.0F).multiply(1.0, 0.0, 1.0)));
        DamageSource hit = player.level().damageSources().mobAttack(zombie);
        // The fixed seed makes the 20 draws repeatable, and none of them may land on a leg.
        RandomSource random = RandomSource.create(1L);
        for (int i = 0; i < 20; i++) {
            assertFalse(ImpactLocator.locate(hit, player, random).isLeg());
        }
    }

    @Test
    void fallChancesNeverOverlap() {
        // With 5 as the second argument, fracture starts at a height of 5 with 0.35 and rises to
        // 0.8 from 9, while sprain covers 3 up to but not including 5, so one fall never gets
        // both.
        assertEquals(0.0, InjuryMath.fallFractureChance(4.99, 5));
        assertEquals(0.35, InjuryMath.fallFractureChance(5, 5));
        assertEquals(0.35, InjuryMath.fallFractureChance(8.99, 5));
        assertEquals(0.8, InjuryMath.fallFractureChance(9, 5));
        assertEquals(0.0, InjuryMath.fallSprainChance(2.99, 5));
        assertEquals(0.2, InjuryMath.fallSprainChance(3, 5));
        assertEquals(0.2, InjuryMath.fallSprainChance(4.99, 5));
        assertEquals(0.0, InjuryMath.fallSprainChance(5, 5));
    }

    @Test
    void infectionHygieneBandsAndBandages() {
        assertEquals(0.05, InjuryMath.infectionChancePerMinute(0.01, 20f, true, true, 1, false), 1e-12);
        // With both flags cleared and a count of 1, base 0.01 scales by 1 at 50 and above, 1.5
        // from 30 to under 50, 2.5 from 10 to under 30 and 4 below 10; base 1 at 0 gives 4.0,
        // uncapped.
        assertEquals(0.01, InjuryMath.infectionChancePerMinute(0.01, 50f, false, true, 1, false), 1e-12);
        assertEquals(0.015, InjuryMath.infectionChancePerMinute(0.01, 49.9f, false, false, 1, false), 1e-12);
        assertEquals(0.015, InjuryMath.infectionChancePerMinute(0.01, 30f, false, false, 1, false), 1e-12);
        assertEquals(0.025, InjuryMath.infectionChancePerMinute(0.01, 10f, false, false, 1, false), 1e-12);
        // Below 10 the factor of 4 combines with 0.3, the count of 2 and 0.1 as a product.
        assertEquals(0.04 * 0.3 * 2 * 0.1, InjuryMath.infectionChancePerMinute(0.01, 9.9f, true, false, 2, true), 1e-12);
        assertEquals(4.0, InjuryMath.infectionChancePerMinute(1, 0f, false, false, 1, false), 1e-12);
    }

    @Test
    void levelDurationsFallBackToTheHeaviest() {
        // Level 0 falls back to the heaviest bleeding rate of 0.25, just as -1 does for concussion
        // and 7 does for burns.
        assertEquals(0.025f, InjuryMath.bleedingDamagePerSecond(1));
        assertEquals(0.1f, InjuryMath.bleedingDamagePerSecond(2));
        assertEquals(0.25f, InjuryMath.bleedingDamagePerSecond(0));
        assertEquals(2_400, InjuryMath.concussionTicks(1));
        assertEquals(6_000, InjuryMath.concussionTicks(2));
        assertEquals(12_000, InjuryMath.concussionTicks(-1));
        assertEquals(2_400, InjuryMath.burnTicks(1));
        assertEquals(24_000, InjuryMath.burnTicks(2));
        assertEquals(72_000, InjuryMath.burnTicks(7));
    }

    @Test
    void healingTimesAndFloors() {
        // 2 with factor 1 gives 48000 ticks, and factor 2 halves it; factor 0 gives 480000 instead
        // of dividing by zero, and 0.01 is raised to 1200 ticks.
        assertEquals(48_000, InjuryMath.fractureTicks(2, 1));
        assertEquals(24_000, InjuryMath.fractureTicks(2, 2.0));
        assertEquals(480_000, InjuryMath.fractureTicks(2, 0));
        assertEquals(1_200, InjuryMath.fractureTicks(0.01, 1));
        // The first two flags give 2.4, and all five together give 0.9408.
        assertEquals(2.4, InjuryMath.healingFactor(true, true, false, false, false), 1e-12);
        assertEquals(0.9408, InjuryMath.healingFactor(true, true, true, true, true), 1e-12);
        // Base 200 at 5 with 1.5 gives 120 ticks, and the flag raises it to 180; 50 gives 40, a
        // negative second argument leaves the full 200, and base 20 at 10 with 1 gives 10.
        assertEquals(120, InjuryMath.treatmentTicks(200, 5, false, 1.5));
        assertEquals(180, InjuryMath.treatmentTicks(200, 5, true, 1.5));
        assertEquals(40, InjuryMath.treatmentTicks(200, 50, false, 1.5));
        assertEquals(200, InjuryMath.treatmentTicks(200, -3, false, 1.5));
        assertEquals(10, InjuryMath.treatmentTicks(20, 10, false, 1));
    }

    @Test
    void legSpeedWithSplintAndCrutch() {
        // Level 0 is unhindered, and level 2 stays at 0.15 even with both flags set.
        assertEquals(1.0, InjuryMath.legSpeedMultiplier(0, true, true, 0.3));
        assertEquals(0.15, InjuryMath.legSpeedMultiplier(2, true, true, 0.3));
        // Level 1 starts at the base of 0.3; the first flag adds 0.1, the second 0.05 and both
        // 0.15, and with a base of 0.9 the result is capped at 1.0.
        assertEquals(0.3, InjuryMath.legSpeedMultiplier(1, false, false, 0.3), 1e-12);
        assertEquals(0.4, InjuryMath.legSpeedMultiplier(1, true, false, 0.3), 1e-12);
        assertEquals(0.45, InjuryMath.legSpeedMultiplier(1, true, true, 0.3), 1e-12);
        assertEquals(0.35, InjuryMath.legSpeedMultiplier(1, false, true, 0.3), 1e-12);
        assertEquals(1.0, InjuryMath.legSpeedMultiplier(1, true, true, 0.9), 1e-12);
    }
}
