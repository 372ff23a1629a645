package com.garterix.body.ailment;

import com.mojang.serialization.Codec;

import net.minecraft.util.StringRepresentable;

/**
 * The sickness model: a small set of ailments.
 *
 * <p>Non-chronic ailments resolve without treatment, but treatment measurably shortens them;
 * for chronic ailments, treatment is the only way out.
 */
public enum AilmentType implements StringRepresentable {
    /** Brief incubation, then thirst, hunger and general malaise. */
    FOOD_POISONING("food_poisoning", 6_000, 24_000, false, true),
    /** Long incubation and a long, taxing active phase. */
    DYSENTERY("dysentery", 36_000, 72_000, false, false),
    /** Chronic and slowly taxing until treated, never self-resolving. */
    PARASITES("parasites", 24_000, -1, false, false),
    /** Contagious and mild, then immunity after recovery. */
    COLD("cold", 9_600, 48_000, true, true),
    /** No incubation; chronic until treated. */
    SEPSIS("sepsis", 0, -1, false, false);

    /**
     * Saves use the string name; network packets use ordinals, so constants must keep their order.
     */
    public static final Codec<AilmentType> CODEC = StringRepresentable.fromEnum(AilmentType::values);

    private final String name;
    /** Ticks between contraction and first symptoms. */
    private final int incubationTicks;
    /** Ticks of active illness before self-resolution; -1 = chronic (never resolves without treatment). */
    private final int activeTicks;
    /**
     * Stored and exposed here; no use of it appears in the code shown.
     */
    private final boolean contagious;
    /** Whether full recovery from this ailment grants immunity to the same type. */
    private final boolean grantsImmunity;

    AilmentType(String name, int incubationTicks, int activeTicks, boolean contagious, boolean grantsImmunity) {
        this.name = name;
        this.incubationTicks = incubationTicks;
        this.activeTicks = activeTicks;
        this.contagious = contagious;
        this.grantsImmunity = grantsImmunity;
    }

    @Override
    public String getSerializedName() {
        return name;
    }

    public int incubationTicks() {
        return incubationTicks;
    }

    public int activeTicks() {
        return activeTicks;
    }

    public boolean chronic() {
        // Any negative activeTicks marks chronic; activeDuration and recoveryDuration branch on
        // this before reading activeTicks.
        return activeTicks < 0;
    }

    public boolean contagious() {
        return contagious;
    }

    public boolean grantsImmunity() {
        return grantsImmunity;
    }

    public String translationKey() {
        return "ailment.brutally_realistic." + name;
    }
}
