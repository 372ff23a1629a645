package com.garterix.physics.stamina;

import com.garterix.core.tier.Tier;

/**
 * Pure stamina curves — no Minecraft types, so every threshold and multiplier step is pinned without a
 * world. Conditions lower the ceiling rather than the pool: each danger subtracts a fixed amount.
 */
public final class StaminaModel {
    /** The ceiling with no conditions. */
    public static final float MAX = 100f;
    /** Floor below which no combination of conditions can take the ceiling. */
    public static final float MIN_MAX = 20f;

    private StaminaModel() {
    }

    // --- Tiers

    public static Tier tier(float stamina) {
        // Example: 30 is OK, 29.9 discomfort, 14.9 danger, 4.9 critical.
        if (stamina >= 30f) {
            return Tier.OK;
        } else if (stamina >= 15f) {
            return Tier.DISCOMFORT;
        } else if (stamina >= 5f) {
            return Tier.DANGER;
        } else {
            return Tier.CRITICAL;
        }
    }

    // --- Condition ceiling

    /** The live ceiling from current conditions, never below {@link #MIN_MAX}. */
    public static float max(boolean hot, boolean dehydrated, boolean cold, boolean exhausted) {
        float max = MAX;
        if (hot) {
            max -= 25f;
        }
        if (dehydrated) {
            max -= 30f;
        }
        if (cold) {
            max -= 15f;
        }
        if (exhausted) {
            max -= 20f;
        }
        // All four together reach 100 - 90 = 10, which is lifted to 20.
        return Math.max(MIN_MAX, max);
    }

    // --- Regeneration

    /** Smoke halves recovery. */
    private static final double SMOKE_FACTOR = 0.5;

    /**
     * Stamina regenerated per second. Sprinting regenerates nothing; moving halves it; fatigue slows it
     * by up to half.
     */
    public static float regenPerSecond(double base, boolean moving, boolean sprinting, float fatigue,
            boolean dehydrated, boolean smoke, double weightMultiplier) {
        if (sprinting) {
            return 0f;
        }
        // Example: base 2 while moving gives 1. Fatigue 50 makes it 0.75, dehydration 0.525, smoke
        // 0.2625.
        double regen = base * (moving ? 0.5 : 1.0);
        // Fatigue is clamped to 0–100, so the factor runs from 1 down to 0.5.
        double f = Math.max(0f, Math.min(100f, fatigue));
        regen *= 1.0 - f / 200.0;
        if (dehydrated) {
            regen *= 0.7;
        }
        if (smoke) {
            regen *= SMOKE_FACTOR;
        }
        // Carried weight and any external bonus
        regen *= weightMultiplier;
        // A negative base or weight multiplier yields zero, never a drain.
        return (float) Math.max(0.0, regen);
    }

    // --- Action costs

    /** Mining cost: scaled by hardness and damped by the tool's destroy speed. */
    public static float miningCost(float hardness, float destroySpeed, double multiplier) {
        // Instant blocks and unbreakable ones with negative hardness cost nothing.
        if (hardness <= 0f) {
            return 0f;
        }
        // Example: hardness 1.5 at destroy speed 1 costs 1.5 × 1.5 × 5 / 2 = 5.625. Destroy speed
        // 8 cuts it to 1.25.
        return (float) (1.5 * hardness * 5.0 / (Math.max(0f, destroySpeed) + 1.0) * multiplier);
    }

    /** Melee attack cost, scaled by weapon mass. */
    public static float attackCost(float mass) {
        // Example: mass 0 costs 5, and mass 3 costs 10.
        return 5f * (1f + Math.max(0f, mass) / 3f);
    }

    /** Placing a block is light next to digging it. */
    public static float placeCost(float blockMass) {
        return Math.max(0f, blockMass) / 10f;
    }

    /** Per-second stamina drain for a carried mass. */
    public static float carryCostPerSecond(float mass) {
        return Math.max(0f, mass) / 20f;
    }

    // --- Clamping

    public static float clamp(float stamina, float max) {
        // A negative max yields zero.
        return Math.max(0f, Math.min(max, stamina));
    }

    // --- Multiplier steps

    /** Mining speed multiplier for a tier. */
    public static double miningMultiplier(Tier tier) {
        // The switch covers every Tier with no default, so a new tier fails to compile until it is
        // given a step.
        return switch (tier) {
            case OK -> 1.0;
            case DISCOMFORT -> 0.7;
            case DANGER, CRITICAL -> 0.5;
        };
    }

    /** Attack multiplier for a tier. */
    public static double attackMultiplier(Tier tier) {
        return switch (tier) {
            case OK -> 1.0;
            case DISCOMFORT, DANGER -> 0.8;
            case CRITICAL -> 0.6;
        };
    }
}
