package com.garterix.injury.treat;

import com.mojang.serialization.Codec;

import net.minecraft.util.StringRepresentable;

/** A treatment action, serialized by name. */
public enum Treatment implements StringRepresentable {
    /**
     * Each constant carries its serialized name, base duration in ticks and the Healer XP it
     * awards; willow bark awards none.
     */
    BANDAGE("bandage", 60, 3),
    SPLINT("splint", 100, 8),
    DISINFECTANT("disinfectant", 40, 5),
    POULTICE("poultice", 60, 4),
    SUTURE("suture", 80, 12),
    TOURNIQUET("tourniquet", 40, 3),
    WILLOW_BARK("willow_bark", 32, 0);

    /**
     * Decoding matches the serialized names, so renaming a constant's string breaks saved data
     * that stored the old name.
     */
    public static final Codec<Treatment> CODEC = StringRepresentable.fromEnum(Treatment::values);

    private final String name;
    private final int baseTicks;
    private final int healerXp;

    Treatment(String name, int baseTicks, int healerXp) {
        this.name = name;
        this.baseTicks = baseTicks;
        this.healerXp = healerXp;
    }

    @Override
    public String getSerializedName() {
        return name;
    }

    /** Base duration in ticks, before healer skill and self-treatment adjustments. */
    public int baseTicks() {
        return baseTicks;
    }

    public int healerXp() {
        return healerXp;
    }

    /** Willow bark can only be taken by the user, not given to others. */
    public boolean selfOnly() {
        return this == WILLOW_BARK;
    }

    public String translationKey() {
        // The serialized name doubles as the translation key suffix, so both change together.
        return "treatment.brutally_realistic." + name;
    }
}
