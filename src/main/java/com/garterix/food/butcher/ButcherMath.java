package com.garterix.food.butcher;

/**
 * Yield and timing formulas for butchering, isolated from the block entity.
 */
public final class ButcherMath {
    /** Tool factors for each kind of blade, including bare hands. */
    public static final float BARE_HANDS = 0.3f;
    public static final float KNAPPED_FLINT = 0.5f;
    public static final float FLINT_KNIFE = 0.7f;
    public static final float METAL_KNIFE = 1.0f;
    public static final float SWORD = 0.4f;

    private ButcherMath() {}

    /**
     * Yield for one part: the species' base count, scaled by the tool and worked by a skilled hand.
     * A part left to spoil yields half.
     */
    public static int yield(int base, float toolFactor, int hunterLevel, double multiplier, boolean spoiled,
                            float burntFactor) {
        // An empty part or an unusable tool yields nothing instead of a rounded fraction.
        if (base <= 0 || toolFactor <= 0.0f) {
            return 0;
        }
        // Skill adds 5% per hunter level, capped at +50% from level 10; a negative level counts as
        // zero.
        double skill = 1.0 + Math.min(0.5, 0.05 * Math.max(0, hunterLevel));
        // Example: base 5, metal knife 1.0, level 4 (skill 1.2), multiplier 1.0, burnt factor 1.0
        // gives 6.0, so 6 items.
        double amount = base * toolFactor * skill * multiplier * burntFactor;
        if (spoiled) {
            amount *= 0.5;
        }
        // Rounds half up, so a small base with a weak tool can still yield one item; 0.5 rounds to
        // 1.
        return (int) Math.round(amount);
    }

    /** Ticks for one step: the base time at the ideal tool, up to twice as long when the edge is poor. */
    public static int stepTicks(int baseTicks, float toolFactor) {
        if (toolFactor <= 0.0f) {
            // A zero or negative factor would divide by zero, so it takes the same doubled time as
            // the cap.
            return baseTicks * 2;
        }
        // The slowdown is capped at double: bare hands (0.3) would give 3.33x but gets 2x; a metal
        // knife keeps the base time.
        return (int) Math.round(baseTicks * Math.min(2.0, 1.0 / toolFactor));
    }

    /** Allowed offset around the ideal cut point. */
    public static float tolerance(float toolFactor, int hunterLevel) {
        // Ranges from 2 up to 10: tool adds at most 4, and skill adds 0.4 per level up to 4 at
        // level 10.
        return 2.0f + 4.0f * Math.min(1.0f, toolFactor) + Math.min(4.0f, 0.4f * Math.max(0, hunterLevel));
    }

    /** Speed of the aiming bar; it grows with the tool factor. */
    public static float bladeSpeed(float toolFactor) {
        return 1.5f + 4.5f * Math.min(1.0f, toolFactor);
    }

    /** Yield multiplier for how clean the last cut was. */
    public static float cutFactor(float score) {
        // A score outside 0..1 is clamped, so the factor stays within 0.6..1.2.
        return 0.6f + 0.6f * clamp(score);
    }

    /** Yield multiplier for how clean the part was at harvest. */
    public static float partFactor(float score) {
        // Clamped score keeps the factor within 0.7..1.2.
        return 0.7f + 0.5f * clamp(score);
    }

    private static float clamp(float score) {
        return Math.max(0.0f, Math.min(1.0f, score));
    }
}
