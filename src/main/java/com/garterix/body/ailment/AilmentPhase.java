package com.garterix.body.ailment;

import com.mojang.serialization.Codec;

import net.minecraft.util.StringRepresentable;

/** Lifecycle phase of an active ailment. */
public enum AilmentPhase implements StringRepresentable {
    /** Contracted but no symptoms yet. */
    INCUBATING("incubating"),
    /** Symptomatic illness. */
    ACTIVE("active"),
    /** Symptoms easing after recovery begins. */
    RECOVERING("recovering");

    /**
     * Serialized by name; renaming a name breaks saved data, while reordering breaks the network
     * ordinal codec.
     */
    public static final Codec<AilmentPhase> CODEC = StringRepresentable.fromEnum(AilmentPhase::values);

    private final String name;

    AilmentPhase(String name) {
        this.name = name;
    }

    @Override
    public String getSerializedName() {
        return name;
    }

    public String translationKey() {
        // Translation keys derive from the serialized name, so renaming also needs new language
        // entries.
        return "ailment.brutally_realistic.phase." + name;
    }
}
