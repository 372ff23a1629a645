package com.garterix.tribe.morale;

import com.garterix.core.tier.Tier;
import com.garterix.core.tier.TierThresholds;

/**
 * Morale's per-minute factors, one-shot deltas, multiplier curves, and the tier
 * threshold table. All the arithmetic lives here so the server classes stay wiring;
 * the handler picks the sources, routes the sums through {@link #clamp}, and emits
 * tier events through the tier tracker.
 */
public final class MoraleModel {

    /** The morale tier thresholds, descending. */
    public static final TierThresholds THRESHOLDS =
            TierThresholds.descending(50.0, 30.0, 15.0);

    /** Morale at/above this grants the small XP and stamina regen bonuses. */
    public static final float HIGH = 80.0F;

    // ---- per-minute factors ----
    /** Near fire at night. */
    public static final float FIRE_PER_MINUTE = 0.5F;

    /** One or more members within 16 m. */
    public static final float COMPANY_PER_MINUTE = 0.2F;

    /** No other player within 64 m for over a day, in a multi-player world. */
    public static final float LONELY_PER_MINUTE = -0.3F;

    /** Sitting on a seat near fire. */
    public static final float BENCH_PER_MINUTE = 0.1F;

    /** Per distinct trophy kind framed within 12 m of the player (max 4 kinds). */
    public static final float TROPHY_PER_MINUTE = 0.1F;

    /** Max distinct trophy kinds that count. */
    public static final int MAX_TROPHIES = 4;

    // ---- one-shot deltas ----
    /** Eating a hot meal. */
    public static final float HOT_MEAL = 5.0F;

    /** Resting in a bed. */
    public static final float WELL_RESTED = 10.0F;

    /** A gameplay advancement. */
    public static final float ADVANCEMENT = 3.0F;

    /** Night outside with no fire. */
    public static final float NIGHT_OUTSIDE_NO_FIRE = -10.0F;

    /** First sighting of any corpse body. */
    public static final float CORPSE_SEEN = -5.0F;

    /** A survival tier newly went CRITICAL. */
    public static final float CRITICAL_TIER = -2.0F;

    /** The player died. */
    public static final float DEATH = -15.0F;

    /** A finished feast. */
    public static final float FEAST = 10.0F;

    /** Nightmare-path sleep. */
    public static final float NIGHTMARE = -5.0F;

    /** Poor sleep. */
    public static final float POOR_SLEEP = -3.0F;

    /** Solitude longer than this counts as lonely. */
    public static final long LONELY_AFTER_TICKS = 24000L;

    private MoraleModel() {
    }

    /** The morale tier for a 0–100 value. */
    public static Tier tier(float morale) {
        return THRESHOLDS.of(morale);
    }

    /** XP multiplier: bonus at high morale, penalties at the lower tiers. */
    public static float xpMultiplier(float morale) {
        // The HIGH bonus is checked before tiers, so 80 and above always give 1.10.
        if (morale >= HIGH) {
            return 1.10F;
        }
        return switch (tier(morale)) {
            case DISCOMFORT -> 0.90F;
            case DANGER -> 0.80F;
            case CRITICAL -> 0.60F;
            default -> 1.0F;
        };
    }

    /** Fatigue gain multiplier at DANGER and below ("hard to keep going"). */
    public static float fatigueMultiplier(float morale) {
        // Relies on Tier ordinals growing with severity, so DANGER and CRITICAL give 1.20.
        return tier(morale).ordinal() >= Tier.DANGER.ordinal() ? 1.20F : 1.0F;
    }

    /** Stamina regen multiplier: steadfast at high morale, nothing bad below. */
    public static float staminaRegenMultiplier(float morale) {
        return morale >= HIGH ? 1.05F : 1.0F;
    }

    /** Clamps a morale value to its 0–100 domain. */
    public static float clamp(float morale) {
        // Keeps values in 0–100, e.g. 98 + 5 gives 100 and 3 - 5 gives 0.
        return Math.max(0.0F, Math.min(100.0F, morale));
    }
}
