/*
 * Phase of the storm cycle, saved through CODEC by its lowercase serialized name.
 */
package com.garterix.weather.storm;

import com.mojang.serialization.Codec;

import net.minecraft.util.StringRepresentable;

/**
 * The phase of the storm cycle. CLEAR means no storm; the others make up a storm.
 */
public enum StormPhase implements StringRepresentable {
    CLEAR("clear"),
    BUILDING("building"),
    STORM("storm"),
    CLEARING("clearing");

    public static final Codec<StormPhase> CODEC = StringRepresentable.fromEnum(StormPhase::values);
    private static final StormPhase[] VALUES = values();

    private final String name;

    StormPhase(String name) {
        this.name = name;
    }

    @Override
    public String getSerializedName() {
        return name;
    }

    /**
     * Any int maps to a phase by wrapping with floorMod; for example -1 gives CLEARING and 5 gives
     * BUILDING.
     */
    public static StormPhase byOrdinal(int ordinal) {
        return VALUES[Math.floorMod(ordinal, VALUES.length)];
    }

    public String translationKey() {
        return "storm.brutally_realistic.phase." + name;
    }
}
