/*
 * Size classes of a carcass, each with a mass and default meat, hide, bone and fat counts that
 * CarcassProfile.fromJson uses for any count a datapack entry leaves out; getSerializedName gives
 * the lowercase name.
 */
package com.garterix.food.butcher;

import net.minecraft.util.StringRepresentable;

/**
 * Carcass size classes with their masses and default part counts.
 */
public enum CarcassSize implements StringRepresentable {
    /**
     * The arguments are name, mass, then meat, hides, bones and fat; a medium entry without counts
     * therefore gives 5 meat, 2 hides, 3 bones and 2 fat.
     */
    SMALL("small", 20.0f, 2, 1, 1, 0),
    MEDIUM("medium", 60.0f, 5, 2, 3, 2),
    LARGE("large", 120.0f, 10, 4, 5, 4);

    private final String name;
    private final float mass;
    /** Defaults for a datapack entry that leaves the part counts out. */
    private final int defaultMeat;
    private final int defaultHides;
    private final int defaultBones;
    private final int defaultFat;

    CarcassSize(String name, float mass, int defaultMeat, int defaultHides, int defaultBones, int defaultFat) {
        this.name = name;
        this.mass = mass;
        this.defaultMeat = defaultMeat;
        this.defaultHides = defaultHides;
        this.defaultBones = defaultBones;
        this.defaultFat = defaultFat;
    }

    @Override
    public String getSerializedName() {
        return name;
    }

    public float mass() {
        return mass;
    }

    public int defaultMeat() {
        return defaultMeat;
    }

    public int defaultHides() {
        return defaultHides;
    }

    public int defaultBones() {
        return defaultBones;
    }

    public int defaultFat() {
        return defaultFat;
    }
}
