/*
 * Checks the anvil forging model: ForgingMath's target, tolerance, stamina and heat checks, the
 * outcome and quality of a Forging, and how Forging and ForgeRule record and test the steps made.
 * Each with or withCrack call returns the next Forging, so the tests build a history by chaining
 * calls.
 */
package com.garterix.tech.anvil;

import static org.junit.jupiter.api.Assertions.*;

import com.garterix.tech.quality.Quality;

import java.util.List;

import net.minecraft.resources.Identifier;

import org.junit.jupiter.api.Test;

class ForgingMathTest {

    /**
     * Every Forging here shares this recipe id, so only seeds vary the target.
     */
    private static final Identifier RECIPE = Identifier.fromNamespaceAndPath("brutally_realistic", "pickaxe_head");

    /**
     * Builds a Forging at a given progress, target, strike count and crack count, with no
     * remembered steps.
     */
    private static Forging at(int progress, int target, int strikes, int cracks) {
        return new Forging(RECIPE, progress, target, List.of(), strikes, cracks);
    }

    @Test
    void targetRangeAndLevelScaling() {
        // Multiplying each seed by a large odd constant spreads the 100 seeds, and with the flag
        // set every one lands in 25..124.
        for (long seed = -50; seed < 50; seed++) {
            int t = ForgingMath.target(seed * 0x9E3779B97F4A7C15L, RECIPE, true);
            assertTrue(t >= 25 && t <= 124, "target " + t);
        }
        // With the flag cleared, the seed has no effect on the target.
        assertEquals(ForgingMath.target(1L, RECIPE, false), ForgingMath.target(999L, RECIPE, false));
        // Tolerance 5 grows to 7 when the second argument is 5 and stays 5 at 1, and stamina per
        // strike falls from 5 to 4 as that argument goes from 5 to 20.
        assertEquals(7, ForgingMath.tolerance(5, 5));
        assertEquals(5, ForgingMath.tolerance(5, 1));
        assertEquals(5.0f, ForgingMath.staminaPerStrike(6, 5), 1e-5);
        assertEquals(4.0f, ForgingMath.staminaPerStrike(6, 20), 1e-5);
        // 0 of 0 rules are shown, 1 of 3 at 2, and all 3 at 3.
        assertEquals(0, ForgingMath.visibleRules(0, 0));
        assertEquals(1, ForgingMath.visibleRules(3, 2));
        assertEquals(3, ForgingMath.visibleRules(3, 3));
    }

    @Test
    void thermalVerdictHasOverheatMarginAndColdWins() {
        // Heat below the minimum is TOO_COLD, up to 50 over the maximum is still OK, and 950.5
        // burns; with a maximum below the minimum, TOO_COLD wins.
        assertEquals(ForgingMath.Thermal.TOO_COLD, ForgingMath.thermal(299f, 300f, 900f));
        assertEquals(ForgingMath.Thermal.OK, ForgingMath.thermal(300f, 300f, 900f));
        assertEquals(ForgingMath.Thermal.OK, ForgingMath.thermal(950f, 300f, 900f));
        assertEquals(ForgingMath.Thermal.BURNED, ForgingMath.thermal(950.5f, 300f, 900f));
        assertEquals(ForgingMath.Thermal.TOO_COLD, ForgingMath.thermal(100f, 300f, 0f));
    }

    @Test
    void outcomeChecksDestructionBeforeSuccess() {
        List<ForgeRule> none = List.of();
        // Progress 151 against target 150 is destroyed though only one off, while 150 against 145
        // succeeds; 3 cracks destroy even on target, so destruction is checked before success.
        assertEquals(ForgingMath.Outcome.DESTROYED, ForgingMath.outcome(at(151, 150, 5, 0), none, 5));
        assertEquals(ForgingMath.Outcome.DESTROYED, ForgingMath.outcome(at(50, 50, 5, 3), none, 5));
        assertEquals(ForgingMath.Outcome.SUCCESS, ForgingMath.outcome(at(150, 145, 5, 2), none, 5));
        // A distance equal to the tolerance, 3 of 3, still succeeds, while 6 against a tolerance
        // of 5 continues.
        assertEquals(ForgingMath.Outcome.SUCCESS, ForgingMath.outcome(at(0, 3, 5, 0), none, 3));
        assertEquals(ForgingMath.Outcome.CONTINUE, ForgingMath.outcome(at(50, 56, 5, 0), none, 5));
        // With target 4, a light hit then a bend leave progress at 4, on target.
        Forging hitLast = Forging.start(RECIPE, 4).with(ForgeStep.HIT_LIGHT).with(ForgeStep.BEND);
        assertEquals(4, hitLast.progress());
        ForgeRule bendLast = new ForgeRule(ForgeRule.Type.BEND, ForgeRule.Order.LAST);
        ForgeRule hitLastRule = new ForgeRule(ForgeRule.Type.HIT, ForgeRule.Order.LAST);
        // On target with tolerance 0, success also needs every rule to hold, and a rule asking for
        // a hit last fails because the last step is a bend.
        assertEquals(ForgingMath.Outcome.SUCCESS, ForgingMath.outcome(hitLast, List.of(bendLast), 0));
        assertEquals(ForgingMath.Outcome.CONTINUE, ForgingMath.outcome(hitLast, List.of(bendLast, hitLastRule), 0));
    }

    @Test
    void rulesLookAtTheRememberedSteps() {
        // With target 50, the four steps move progress by -15, -9, +2 and +16 in turn.
        Forging f = Forging.start(RECIPE, 50).with(ForgeStep.DRAW).with(ForgeStep.HIT_HARD)
                .with(ForgeStep.PUNCH).with(ForgeStep.SHRINK);
        // Only the last three steps are kept, so DRAW has dropped out and a DRAW rule fails.
        assertEquals(List.of(ForgeStep.HIT_HARD, ForgeStep.PUNCH, ForgeStep.SHRINK), f.lastSteps());
        assertEquals(4, f.strikes());
        assertEquals(-15 - 9 + 2 + 16, f.progress());
        // THIRD_LAST matches HIT_HARD as a HIT and SECOND_LAST matches PUNCH, while NOT_LAST fails
        // for SHRINK, the final step.
        assertTrue(new ForgeRule(ForgeRule.Type.HIT, ForgeRule.Order.THIRD_LAST).test(f.lastSteps()));
        assertTrue(new ForgeRule(ForgeRule.Type.PUNCH, ForgeRule.Order.SECOND_LAST).test(f.lastSteps()));
        assertFalse(new ForgeRule(ForgeRule.Type.DRAW, ForgeRule.Order.ANY).test(f.lastSteps()));
        assertFalse(new ForgeRule(ForgeRule.Type.SHRINK, ForgeRule.Order.NOT_LAST).test(f.lastSteps()));
        assertTrue(new ForgeRule(ForgeRule.Type.PUNCH, ForgeRule.Order.NOT_LAST).test(f.lastSteps()));
        // An empty history matches no rule, and a single step is always the last.
        assertFalse(new ForgeRule(ForgeRule.Type.HIT, ForgeRule.Order.ANY).test(List.of()));
        assertFalse(new ForgeRule(ForgeRule.Type.HIT, ForgeRule.Order.NOT_LAST).test(List.of(ForgeStep.HIT_LIGHT)));
        // A crack raises the crack count but not the strike count.
        Forging cracked = f.withCrack();
        assertEquals(f.strikes(), cracked.strikes());
        assertEquals(1, cracked.cracks());
        // Progress 0 is in range and -1 is out of range.
        assertFalse(at(0, 0, 0, 0).outOfRange());
        assertTrue(at(-1, 0, 0, 0).outOfRange());
        // Shape reads thick after these steps and blank before any.
        assertEquals("thick", f.shape());
        assertEquals("blank", Forging.start(RECIPE, 1).shape());
    }

    @Test
    void qualityCracksCapAndMasterworkNeedsExactHitFewStrikesAndRoll() {
        // One crack forces POOR whatever the roll.
        assertEquals(Quality.POOR, ForgingMath.quality(at(50, 50, 3, 1), 3, 10, 0.0));
        // An exact hit in 5 strikes is MASTERWORK only when the roll is below masterworkChance(3),
        // 0.089, so 0.0895 and 6 strikes fall back to FINE.
        assertEquals(Quality.MASTERWORK, ForgingMath.quality(at(50, 50, 5, 0), 3, 3, 0.088));
        assertEquals(Quality.FINE, ForgingMath.quality(at(50, 50, 5, 0), 3, 3, 0.0895));
        assertEquals(Quality.FINE, ForgingMath.quality(at(50, 50, 6, 0), 3, 3, 0.0));
        // One off the target is FINE and two off is COMMON.
        assertEquals(Quality.FINE, ForgingMath.quality(at(51, 50, 3, 0), 3, 3, 0.0));
        assertEquals(Quality.COMMON, ForgingMath.quality(at(52, 50, 3, 0), 3, 3, 0.0));
        assertEquals(0.089, ForgingMath.masterworkChance(3), 1e-12);
        // Null and POOR both give the base of 10 XP.
        assertEquals(20, ForgingMath.smithXp(Quality.MASTERWORK));
        assertEquals(15, ForgingMath.smithXp(Quality.FINE));
        assertEquals(10, ForgingMath.smithXp(null));
        assertEquals(10, ForgingMath.smithXp(Quality.POOR));
    }
}
