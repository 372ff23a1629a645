package com.garterix.tech.anvil;

import com.garterix.tech.quality.Quality;

import java.util.List;
import java.util.Objects;

import net.minecraft.resources.Identifier;

import org.jetbrains.annotations.Nullable;

/** Pure rules of the smithing craft: targets, rule logic, endings, quality rolls. */
public final class ForgingMath {

	/** Temperature the steel loses per strike. */
	public static final float STRIKE_COOLING_C = 15.0f;
	/** How far over the ideal temperature steel can get before it burns. */
	public static final float OVERHEAT_MARGIN_C = 50.0f;
	/** Masterwork base chance and its raise per smith level. */
	public static final double MASTERWORK_BASE_CHANCE = 0.02;
	public static final double MASTERWORK_CHANCE_PER_LEVEL = 0.023;

	private ForgingMath() {}

	/**
	 * Target of a craft in 25..124, hashed from the seed and the recipe when seeded,
	 * otherwise from the recipe alone.
	 */
	public static int target(long seed, Identifier recipe, boolean seeded) {
		// Without a seed the target depends only on the recipe, so every craft of that recipe gets
		// the same target.
		int hash = seeded ? Objects.hash(seed, recipe) : recipe.hashCode();
		// floorMod keeps the result non-negative even for negative hashes, giving 25..124.
		return 25 + Math.floorMod(hash, 100);
	}

	/** Accuracy band a craft accepts, widening with the smith level. */
	public static int tolerance(int baseTolerance, int smithLevel) {
		// Level 5 adds round(2.0) = 2; level 1 adds round(0.4) = 0.
		return baseTolerance + Math.round(smithLevel * 0.4f);
	}

	/** Stamina each strike costs, lowered by 0.2 per smith level, by at most 2. */
	public static float staminaPerStrike(double configured, int smithLevel) {
		// With 6 configured, level 5 gives 5 and level 20 stops at 4.
		return (float) Math.max(configured - 2.0, configured - 0.2 * smithLevel);
	}

	/** How many rules the panel shows, low smith rank sees only the first rule, rank 3 sees them all. */
	public static int visibleRules(int ruleCount, int smithLevel) {
		// Below level 3 an empty rule list shows 0 and any other list shows 1.
		return smithLevel >= 3 ? ruleCount : Math.min(1, ruleCount);
	}

	/** True when every rule matches the recent steps. */
	public static boolean rulesMet(List<ForgeRule> rules, List<ForgeStep> lastSteps) {
		// An empty rule list always passes.
		for (ForgeRule rule : rules) {
			if (!rule.test(lastSteps)) {
				return false;
			}
		}
		return true;
	}

	/** Thermal verdict of the steel against the forgeable temperature range. */
	public enum Thermal {
		OK, TOO_COLD, BURNED
	}

	public static Thermal thermal(float temperature, float forgeMin, float forgeMax) {
		if (temperature < forgeMin) {
			return Thermal.TOO_COLD;
		}
		// Heat is judged against the maximum plus a 50 degree margin; a maximum of 900 burns only
		// above 950. Being under the minimum takes priority.
		if (temperature > forgeMax + OVERHEAT_MARGIN_C) {
			return Thermal.BURNED;
		}
		return Thermal.OK;
	}

	public enum Outcome {
		CONTINUE, SUCCESS, DESTROYED
	}

	/** Judges one strike, the craft only completes inside the tolerance band with every rule met. */
	public static Outcome outcome(Forging forging, List<ForgeRule> rules, int tolerance) {
		// Destruction is checked before success, so a piece inside the tolerance band but out of
		// range or fully cracked is still lost.
		if (forging.outOfRange() || forging.ruined()) {
			return Outcome.DESTROYED;
		}
		if (forging.distance() <= tolerance && rulesMet(rules, forging.lastSteps())) {
			return Outcome.SUCCESS;
		}
		return Outcome.CONTINUE;
	}

	/** Quality of a finished craft. */
	public static Quality quality(Forging forging, int optimalStrikes, int smithLevel, double roll) {
		// Any crack at all caps the quality at POOR regardless of accuracy.
		if (forging.cracks() > 0) {
			return Quality.POOR;
		}
		// A masterwork needs an exact hit, at most two strikes over the optimum and a roll under
		// the chance; level 3 gives 0.02 + 0.069 = 0.089.
		if (forging.distance() == 0
				&& forging.strikes() <= optimalStrikes + 2
				&& roll < masterworkChance(smithLevel)) {
			return Quality.MASTERWORK;
		}
		if (forging.distance() <= 1) {
			return Quality.FINE;
		}
		return Quality.COMMON;
	}

	/** Chance of a masterwork at the given smith level. */
	public static double masterworkChance(int smithLevel) {
		// Not clamped; from level 43 upward the chance exceeds 1 and any roll in [0, 1) qualifies.
		return MASTERWORK_BASE_CHANCE + MASTERWORK_CHANCE_PER_LEVEL * smithLevel;
	}

	/** Smithing xp a crafted result is worth, higher quality pays more. */
	public static int smithXp(@Nullable Quality quality) {
		if (quality == Quality.MASTERWORK) {
			return 20;
		}
		if (quality == Quality.FINE) {
			return 15;
		}
		// Null, POOR and COMMON all pay the base 10.
		return 10;
	}
}
