/*
 * Defines the four spoilage stages and what each costs the eater. SpoilageMath.state picks a stage
 * from the spoilage fraction: below 0.5 is fresh, below 1.0 stale, below 1.5 spoiled, and anything
 * higher rotten. SpoilageHandler.onEaten then reads the saturation multiplier and poisoning chance
 * from the chosen stage.
 */
package com.garterix.food.spoilage;

import java.util.Locale;

/** The four spoilage states and their gameplay effects. */
public enum SpoilageState {
    /**
     * Arguments in order: nutrition multiplier, saturation multiplier, poisoning chance, then ARGB
     * colour.
     */
    FRESH(1.0f, 1.0f, 0.0f, 0xFFFFFFFF),
    STALE(0.8f, 0.7f, 0.0f, 0xFFF2C94C),
    SPOILED(0.4f, 0.4f, 0.30f, 0xFFF2994A),
    ROTTEN(0.0f, 0.0f, 0.80f, 0xFFEB5757);

    private final float nutritionMultiplier;
    private final float saturationMultiplier;
    private final float poisoningChance;
    private final int color;

    SpoilageState(float nutritionMultiplier, float saturationMultiplier, float poisoningChance, int color) {
        this.nutritionMultiplier = nutritionMultiplier;
        this.saturationMultiplier = saturationMultiplier;
        this.poisoningChance = poisoningChance;
        this.color = color;
    }

    public float nutritionMultiplier() {
        return nutritionMultiplier;
    }

    public float saturationMultiplier() {
        return saturationMultiplier;
    }

    public float poisoningChance() {
        return poisoningChance;
    }

    /** ARGB colour of this state. */
    public int color() {
        return color;
    }

    /** The translation key of this state. */
    public String translationKey() {
        // Lowercases the constant name. For example, ROTTEN gives
        // "spoilage.brutally_realistic.rotten".
        return "spoilage.brutally_realistic." + name().toLowerCase(Locale.ROOT);
    }
}
