/*
 * Grades of water, each with a base dysentery chance per drink and a flat thirst adjustment that
 * Drinks.drink adds on top of the container's gain. The lowercase name is both the saved form and
 * the translation key suffix.
 */
package com.garterix.body.thirst;

import com.mojang.serialization.Codec;

import net.minecraft.util.StringRepresentable;

/** Water grades by contamination; dysenteryChance is per-drink base probability. */
public enum WaterQuality implements StringRepresentable {
    DIRTY("dirty", 0.25F, 0),
    MURKY("murky", 0.10F, 0),
    BOILED("boiled", 0.0F, 0),
    CLEAN("clean", 0.0F, 2),
    /**
     * SALT's -18 outweighs the 8 from drinking at a source, a net loss of 10 thirst, and the 15
     * from a pot, a net loss of 3.
     */
    SALT("salt", 0.4F, -18);

    public static final Codec<WaterQuality> CODEC = StringRepresentable.fromEnum(WaterQuality::values);

    private final String name;
    private final float dysenteryChance;
    private final int bonusThirst;

    WaterQuality(String name, float dysenteryChance, int bonusThirst) {
        this.name = name;
        this.dysenteryChance = dysenteryChance;
        this.bonusThirst = bonusThirst;
    }

    @Override
    public String getSerializedName() {
        return name;
    }

    public float dysenteryChance() {
        return dysenteryChance;
    }

    public int bonusThirst() {
        return bonusThirst;
    }

    /** True when this grade carries no dysentery chance. */
    public boolean safe() {
        // False for DIRTY, MURKY and SALT; true for BOILED and CLEAN.
        return dysenteryChance <= 0;
    }

    public String translationKey() {
        return "water.brutally_realistic." + name;
    }
}
