package com.garterix.sleep;

import net.minecraft.util.Mth;

/**
 * Pure, stateless sleep-quality model. Everything here is a static function of numbers — no Minecraft types
 * besides {@link Mth}.
 *
 * <p>Quality is the product of independent factors; the product is then clamped to {@code [0, 1]}. A
 * multiplicative model lets one terrible factor (an unsplinted fracture, freezing cold) tank the night even if
 * everything else is perfect.</p>
 */
public final class SleepQuality {
	public enum Bedding {
		GROUND(0.30F),
		BEDROLL(0.60F),
		STRAW_MATTRESS(0.70F),
		BED(0.85F);

		public final float base;

		Bedding(float base) {
			this.base = base;
		}
	}

	/** Recovery per in-game hour (1000 clock ticks) slept at quality 1.0. */
	public static final float RECOVERY_PER_HOUR = 62.5F;
	/** Body rest granted per second of sleep. */
	public static final float REST_PER_SECOND = 0.15F;
	/** Quality bonus for a blanket. */
	public static final float BLANKET_BONUS = 0.15F;
	/** Core body temperature below which a character is too cold to sleep at all. */
	public static final float MIN_CORE_TO_SLEEP = 35.0F;
	/** "Well rested" requires a night of at least this length (6 in-game hours) at high quality. */
	public static final long WELL_RESTED_MIN_TICKS = 6000L;
	public static final float WELL_RESTED_MIN_QUALITY = 0.8F;
	public static final float POOR_SLEEP_MAX_QUALITY = 0.4F;

	/**
	 * Everything the quality formula looks at.
	 */
	public record Context(Bedding bedding, boolean blanket, float feltTemperature, int light, boolean sleepMask,
		boolean hostileNear, boolean noisyStationNear, boolean storm, boolean sheltered, boolean fireNear,
		int hunger, float thirst, boolean fedWell, boolean unsplintedFracture, boolean concussion,
		boolean ailment, boolean alcohol, boolean camp) {
		/** A good bed with everything favourable. */
		public static final Context IDEAL = new Context(Bedding.BED, true, 20.0F, 0, false, false, false, false,
			true, true, 20, 100.0F, true, false, false, false, false, false);
	}

	private SleepQuality() {
	}

	public static float base(Bedding bedding, boolean blanket) {
		// BED plus blanket is 1.0, so the cap never clips the shipped beddings; it guards new ones
		// with a higher base.
		return Math.min(1.0F, bedding.base + (blanket ? BLANKET_BONUS : 0.0F));
	}

	/** Comfort band 12–26 °C at 1.0; 4–12 °C and 26–32 °C at 0.7; below 4 °C 0.4; above 32 °C 0.5. */
	public static float temperatureFactor(float felt) {
		// Boundaries are inclusive: exactly 12 or 26 °C counts as comfortable, while 4 and 32 °C
		// fall in the 0.7 band.
		if (felt >= 12.0F && felt <= 26.0F) {
			return 1.0F;
		}
		if (felt < 4.0F) {
			return 0.4F;
		}
		if (felt > 32.0F) {
			return 0.5F;
		}
		return 0.7F;
	}

	public static boolean tooColdToSleep(float coreTemperature) {
		return coreTemperature < MIN_CORE_TO_SLEEP;
	}

	public static float lightFactor(int light, boolean sleepMask) {
		// A sleep mask overrides any light level; levels 8 and 9 are the only partial steps.
		if (sleepMask || light <= 7) {
			return 1.0F;
		}
		if (light >= 10) {
			return 0.7F;
		}
		return light == 8 ? 0.9F : 0.8F;
	}

	/**
	 * Penalties multiply: all three together give 0.5 × 0.8 × 0.8 = 0.32.
	 */
	public static float noiseFactor(boolean hostileNear, boolean noisyStationNear, boolean storm) {
		float factor = 1.0F;
		if (hostileNear) {
			factor *= 0.5F;
		}
		if (noisyStationNear) {
			factor *= 0.8F;
		}
		if (storm) {
			factor *= 0.8F;
		}
		return factor;
	}

	public static float safetyFactor(boolean sheltered, boolean fireNear) {
		// Result ranges 0.8 to 1.2; a sheltered spot near a fire scores 1.2 and can push the
		// product above 1.
		return (sheltered ? 1.1F : 0.8F) + (fireNear ? 0.1F : 0.0F);
	}

	/** Unfed/unwatered characters sleep badly; a good last meal helps a little. */
	public static float needsFactor(int hunger, float thirst, boolean fedWell) {
		// Written as !(thirst < 30) so a NaN thirst also passes; any unmet need gives the flat 0.6
		// with no fed-well bonus.
		if (hunger >= 6 && !(thirst < 30.0F)) {
			return fedWell ? 1.05F : 1.0F;
		}
		return 0.6F;
	}

	/**
	 * All three together give 0.7 × 0.8 × 0.8 = 0.448.
	 */
	public static float injuryFactor(boolean unsplintedFracture, boolean concussion, boolean ailment) {
		float factor = 1.0F;
		if (unsplintedFracture) {
			factor *= 0.7F;
		}
		if (concussion) {
			factor *= 0.8F;
		}
		if (ailment) {
			factor *= 0.8F;
		}
		return factor;
	}

	/** Bleeding at level 2 or above prevents sleep. */
	public static boolean bleedingPreventsSleep(int bleedingLevel) {
		return bleedingLevel >= 2;
	}

	public static float alcoholFactor(boolean alcohol) {
		return alcohol ? 0.9F : 1.0F;
	}

	public static float campFactor(boolean camp) {
		return camp ? 1.1F : 1.0F;
	}

	/**
	 * Factors can exceed 1 (safety up to 1.2, needs 1.05, camp 1.1), so the raw product may pass 1
	 * before the clamp. Example: IDEAL gives 1.0 base × 1.2 safety × 1.05 needs = 1.26, clamped to
	 * 1.0.
	 */
	public static float compute(Context c) {
		float q = base(c.bedding(), c.blanket()) * temperatureFactor(c.feltTemperature())
			* lightFactor(c.light(), c.sleepMask())
			* noiseFactor(c.hostileNear(), c.noisyStationNear(), c.storm())
			* safetyFactor(c.sheltered(), c.fireNear())
			* needsFactor(c.hunger(), c.thirst(), c.fedWell())
			* injuryFactor(c.unsplintedFracture(), c.concussion(), c.ailment())
			* alcoholFactor(c.alcohol())
			* campFactor(c.camp());
		// No factor is negative, so the lower bound only guards the range contract; the upper
		// bound does real work.
		return Mth.clamp(q, 0.0F, 1.0F);
	}

	/** Recovery for a slept stretch: {@code RECOVERY_PER_HOUR × quality × in-game hours}. */
	public static float recovery(float quality, long clockTicks) {
		// Example: quality 0.8 over 6000 ticks gives 62.5 × 0.8 × 6 = 300.
		return RECOVERY_PER_HOUR * quality * clockTicks / 1000.0F;
	}

	/** Recovery for a skipped session, proportional to quality. */
	public static float skipRecovery(float quality) {
		return quality * 100.0F;
	}

	public static Outcome outcome(float quality, long clockTicks) {
		// Well rested needs both high quality and a long night; a short high-quality sleep falls
		// through to NORMAL, never POOR_SLEEP.
		if (quality >= WELL_RESTED_MIN_QUALITY && clockTicks >= WELL_RESTED_MIN_TICKS) {
			return Outcome.WELL_RESTED;
		}
		return quality < POOR_SLEEP_MAX_QUALITY ? Outcome.POOR_SLEEP : Outcome.NORMAL;
	}

	public enum Outcome {
		NORMAL,
		WELL_RESTED,
		POOR_SLEEP
	}
}
