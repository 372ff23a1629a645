package com.garterix.injury;

/**
 * Logique pure : pas de Minecraft.
 */
public final class InjuryMath {
	/**
	 * One in-game day is 24,000 ticks, so fractureTicks(2, 1) gives 48,000 ticks.
	 */
	public static final int TICKS_PER_DAY = 24_000;

	private InjuryMath() {
	}

	/// Zone touchée selon la hauteur d'impact relative (0 = pieds, 1 = tête), le flanc et un tirage;
	/// à mi-hauteur, le torse d'abord, puis le bras du flanc, rarement la tête.
	public static BodyPart locate(final double relativeHeight, final boolean leftSide, final double roll) {
		// Bands are exclusive at the top: a height of exactly 0.8 falls into the middle band and
		// exactly 0.45 into the low band.
		if (relativeHeight > 0.8) {
			return roll < 0.7 ? BodyPart.HEAD : BodyPart.TORSO;
		}
		if (relativeHeight > 0.45) {
			if (roll < 0.55) {
				return BodyPart.TORSO;
			}
			return roll < 0.9 ? BodyPart.arm(leftSide) : BodyPart.HEAD;
		}
		if (roll < 0.65) {
			return BodyPart.leg(leftSide);
		}
		// Low hits go mostly to the leg on the struck side (roll < 0.65), then the other leg (0.65
		// to 0.85), and otherwise the torso.
		return roll < 0.85 ? BodyPart.leg(!leftSide) : BodyPart.TORSO;
	}

	/// Une chute atterrit d'abord sur les jambes, exceptionnellement sur autre chose.
	public static BodyPart locateFall(final double roll, final boolean leftSide) {
		return roll < 0.7 ? BodyPart.leg(leftSide) : roll < 0.9 ? BodyPart.TORSO : BodyPart.HEAD;
	}

	public static BodyPart locateBlunt(final double roll, final boolean leftSide) {
		if (roll < 0.3) {
			return BodyPart.HEAD;
		}
		return roll < 0.7 ? BodyPart.TORSO : BodyPart.arm(leftSide);
	}

	public static double fallFractureChance(final double blocks, final int fractureThreshold) {
		if (blocks < fractureThreshold) {
			return 0;
		}
		// With a threshold of 5, falls of 5 to 8.99 blocks give 0.35 and falls of 9 or more give
		// 0.8.
		return blocks >= fractureThreshold + 4 ? 0.8 : 0.35;
	}

	public static double fallSprainChance(final double blocks, final int fractureThreshold) {
		// Sprain and fracture ranges never overlap: a sprain is only possible strictly below the
		// fracture threshold, from 3 blocks up.
		return blocks >= 3 && blocks < fractureThreshold ? 0.2 : 0;
	}

	/**
	 * Risque d'infection par minute : la base, augmentée par une mauvaise hygiène et un pansement sale, réduite par
	 * un pansement propre (x0.3) et une désinfection (x0.1).
	 */
	public static double infectionChancePerMinute(
			final double base,
			final float hygiene,
			final boolean bandaged,
			final boolean bandageDirty,
			final double sourceFactor,
			final boolean disinfected) {
		final double hygieneFactor;
		// Hygiene bands are inclusive at their lower bound: 50 and above gives x1, 30 to 49 gives
		// x1.5, 10 to 29 gives x2.5, and below 10 gives x4.
		if (hygiene >= 50) {
			hygieneFactor = 1;
		} else if (hygiene >= 30) {
			hygieneFactor = 1.5;
		} else if (hygiene >= 10) {
			hygieneFactor = 2.5;
		} else {
			hygieneFactor = 4;
		}
		// The dirty flag only counts while a bandage is on; an unbandaged wound stays at x1
		// whatever bandageDirty says.
		final double bandageFactor = !bandaged ? 1 : bandageDirty ? 2 : 0.3;
		// Example: base 0.01, hygiene 20 (x2.5), dirty bandage (x2), source 1, not disinfected
		// gives 0.05 per minute. The result is not clamped to 1.
		return base * hygieneFactor * bandageFactor * sourceFactor * (disinfected ? 0.1 : 1);
	}

	/// PV/s du saignement, per lvl
	public static float bleedingDamagePerSecond(final int level) {
		// Any level other than 1 or 2, including 0 or negative values, falls through to the
		// heaviest rate.
		return switch (level) {
			case 1 -> 0.025f; // ≈1 PV toutes les 40 s
			case 2 -> 0.1f; // ≈1 PV toutes les 10 s
			default -> 0.25f; // ≈1 PV toutes les 4 s
		};
	}

	/// Durée d'une commotion selon le niveau
	public static int concussionTicks(final int level) {
		// As with bleeding, any unknown level gets the longest duration.
		return switch (level) {
			case 1 -> 2_400; // 2 min
			case 2 -> 6_000; // 5 min
			default -> 12_000; // 10 min
		};
	}

	public static int burnTicks(final int level) {
		return switch (level) {
			case 1 -> 2_400; // 2 min
			case 2 -> 24_000; // 20 min
			default -> 72_000; // 1 heure
		};
	}

	/**
	 * Durée de cicatrisation d'une fracture, en ticks (plancher : 1 min).
	 *
	 * @param fractureHealDays durée de base, en jours de jeu
	 */
	public static int fractureTicks(final double fractureHealDays, final double factor) {
		// The factor is floored at 0.1 so that zero or negative factors cannot divide by zero or
		// produce a negative duration. Example: 2 days at factor 2.0 gives 24,000 ticks.
		return (int) Math.max(1_200, Math.round(fractureHealDays * TICKS_PER_DAY / Math.max(0.1, factor)));
	}

	/**
	 * Multiplicateur de cicatrisation : alitement (x2.0), repas récent (x1.2), fatigue (x0.7), saleté (x0.8),
	 * déshydratation (x0.7).
	 */
	public static double healingFactor(
			final boolean resting,
			final boolean fedWell,
			final boolean tired,
			final boolean unclean,
			final boolean dehydrated) {
		// Modifiers multiply together: resting with a recent meal gives 2.4, and all five at once
		// give about 0.94.
		double factor = 1;
		if (resting) {
			factor *= 2;
		}
		if (fedWell) {
			factor *= 1.2;
		}
		if (tired) {
			factor *= 0.7;
		}
		if (unclean) {
			factor *= 0.8;
		}
		if (dehydrated) {
			factor *= 0.7;
		}
		return factor;
	}

	/// Durée d'un soin : la base, réduite par le niveau du soigneur (-8%/level, plafonné à 10),
	/// multipliée par selfFactor si on se soigne soi-même, plancher à 0.5 s.
	public static int treatmentTicks(
			final int baseTicks, final int healerLevel, final boolean self, final double selfFactor) {
		// The healer level is clamped to 0..10, so the reduction is at most 80%. Example: 200
		// ticks at level 5 gives 120 ticks before selfFactor is applied.
		double ticks = baseTicks * (1 - 0.08 * Math.max(0, Math.min(10, healerLevel)));
		if (self) {
			ticks *= selfFactor;
		}
		// The 10-tick floor is half a second at 20 ticks per second.
		return (int) Math.max(10, Math.round(ticks));
	}

	/**
	 * Multiplicateur de vitesse de marche. Une jambe fracturée ramène à la base, améliorée par une attelle et/ou une
	 * béquille; deux jambes fracturées : le personnage ne peut pratiquement pas marcher.
	 *
	 * @return multiplicateur, au plus 1
	 */
	public static double legSpeedMultiplier(
			final int fracturedLegs, final boolean splinted, final boolean crutch, final double base) {
		if (fracturedLegs <= 0) {
			return 1;
		}
		if (fracturedLegs >= 2) {
			// Two or more fractured legs ignore both splint and crutch.
			return 0.15;
		}
		// With base 0.3, the unit is 0.5: a splint gives 0.4, a splint and crutch give 0.45, and a
		// crutch alone gives 0.35.
		final double unit = base / 0.6; // la base correspond à 0.6 de cette unité
		double result = base;
		if (splinted) {
			result = unit * (crutch ? 0.9 : 0.8);
		} else if (crutch) {
			result = unit * 0.7;
		}
		// A large base can push unit multiples above 1, so the result is capped here.
		return Math.min(1.0, result);
	}
}
