package com.garterix.physics.weight;

import com.garterix.core.tier.Tier;

/**
 * Mathématiques pures du poids :
 *  - capacité = base + 2 x builder + hunter + bonus sacs, 0.7 x si une jambe est fracturée
 *  - paliers, vitesse, saut, régénération de stamina, fatigue, chute sûre
 */
public final class WeightMath {
    private WeightMath() {
    }

    public static double capacity(double base, int builderLevel, int hunterLevel, double bonus, boolean fracturedLeg) {
        // Negative levels and bonus are clamped to 0. For example, base 40, builder 3, hunter 2
        // and bonus 10 give 40 + 6 + 2 + 10 = 58, or 40.6 with a fractured leg.
        double capacity = base + 2.0 * Math.max(0, builderLevel) + Math.max(0, hunterLevel) + Math.max(0.0, bonus);
        return fracturedLeg ? capacity * 0.7 : capacity;
    }

    /** Ratio masse/capacité ; infini si aucune capacité. */
    public static double ratio(double mass, double capacity) {
        // Negative mass counts as 0.
        return capacity <= 0.0 ? Double.POSITIVE_INFINITY : Math.max(0.0, mass) / capacity;
    }

    public static Tier tier(double ratio) {
        // Boundaries are inclusive: a ratio of exactly 0.5 is OK and exactly 1.0 is DANGER.
        if (ratio <= 0.50) {
            return Tier.OK;
        }
        if (ratio <= 0.80) {
            return Tier.DISCOMFORT;
        }
        if (ratio <= 1.00) {
            return Tier.DANGER;
        }
        return Tier.CRITICAL;
    }

    /** Multiplicateur de vitesse (ADD_MULTIPLIED_TOTAL, 1.0 = aucun effet). */
    public static double speedMultiplier(Tier tier) {
        return switch (tier) {
            case OK -> 1.00;
            case DISCOMFORT -> 0.90;
            case DANGER -> 0.75;
            case CRITICAL -> 0.50;
        };
    }

    /** Multiplicateur de saut (ADD_MULTIPLIED_TOTAL). 0 = ne saute pas. */
    public static double jumpMultiplier(Tier tier) {
        return switch (tier) {
            case OK, DISCOMFORT -> 1.00;
            case DANGER -> 0.80;
            case CRITICAL -> 0.00;
        };
    }

    /** Multiplicateur de la régénération de stamina. */
    public static double staminaRegenMultiplier(Tier tier) {
        return tier == Tier.OK ? 1.00 : 0.80;
    }

    /** Multiplicateur de fatigue. */
    public static double fatigueMultiplier(Tier tier) {
        // This depends on the enum order, where DANGER and CRITICAL come after OK and DISCOMFORT.
        return tier.ordinal() >= Tier.DANGER.ordinal() ? 1.5 : 1.0;
    }

    /** Réduction de fall distance sûre (valeur d'AJOUT). 0 au palier OK. */
    public static double safeFallOffset(Tier tier) {
        return tier == Tier.OK ? 0.0 : -1.0;
    }
}
