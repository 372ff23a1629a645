package com.garterix.fauna.ai;

/**
 * Pure pack hunting rules. A target group of at least the minimum size is left alone unless the
 * pack is big. Otherwise night permits attacking a lone target away from fire or a weakened one;
 * daytime permits it only under winter hunger.
 */
public final class PredatorRules {
    /** A pack this large or larger is not put off by a large group. */
    public static final int BIG_PACK = 5;
    /** Hunger (0-1) at which winter hunger permits daytime attacks. */
    public static final float HUNGRY = 0.6f;

    private PredatorRules() {}

    public static boolean canAttack(boolean night, boolean soloTarget, boolean fireNear,
                                    boolean injured, boolean downed, int groupSize,
                                    int minGroupSize, int packSize, float hunger, boolean winter) {
        // A big enough group turns away packs smaller than 5, whatever time or hunger.
        if (groupSize >= minGroupSize && packSize < BIG_PACK) return false;
        boolean suitable = injured || downed;
        boolean vulnerable = soloTarget && !fireNear;
        // At night, a lone target away from fire or an injured or downed one may be attacked.
        if (night) return vulnerable || suitable;
        // By day the same targets need winter and hunger of at least 0.6.
        return winter && hunger >= HUNGRY && (vulnerable || suitable);
    }

    /** Aggression multiplier: tripled under winter hunger. */
    public static float aggression(float hunger, boolean winter) {
        return winter && hunger >= HUNGRY ? 3.0f : 1.0f;
    }

    /** Retreat once the pack is below half its total health. */
    public static boolean shouldRetreat(float packHealth, float packMaxHealth) {
        // A zero max health never triggers a retreat and avoids dividing by zero; for example, 9
        // of 20 health gives 0.45, which retreats.
        return packMaxHealth > 0 && packHealth / packMaxHealth < 0.5f;
    }
}
