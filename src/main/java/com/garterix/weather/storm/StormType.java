package com.garterix.weather.storm;

import com.mojang.serialization.Codec;

import net.minecraft.util.StringRepresentable;

/**
 * The kinds of storm the machine can roll; biome, season and temperature decide which.
 */
public enum StormType implements StringRepresentable {
    /**
     * NONE adds no wind and is what chooseType returns when no storm should start.
     */
    NONE("none", 0F, 0F),
    THUNDERSTORM("thunderstorm", 10F, 4F),
    HAIL("hail", 10F, 4F),
    BLIZZARD("blizzard", 14F, 4F),
    SANDSTORM("sandstorm", 12F, 4F);

    public static final Codec<StormType> CODEC = StringRepresentable.fromEnum(StormType::values);
    private static final StormType[] VALUES = values();

    private final String name;
    /** Extra wind at full storm strength. */
    private final float stormWind;
    /** Extra wind while the storm winds up or down. */
    private final float buildingWind;

    StormType(String name, float stormWind, float buildingWind) {
        this.name = name;
        this.stormWind = stormWind;
        this.buildingWind = buildingWind;
    }

    @Override
    public String getSerializedName() {
        return name;
    }

    public static StormType byOrdinal(int ordinal) {
        // Out-of-range ordinals wrap around, so stored values from a different enum size still
        // decode without throwing.
        return VALUES[Math.floorMod(ordinal, VALUES.length)];
    }

    public float stormWind() {
        return stormWind;
    }

    public float buildingWind() {
        return buildingWind;
    }

    public String translationKey() {
        return "storm.brutally_realistic." + name;
    }

    /** Storms that also turn on vanilla precipitation. */
    public boolean precipitates() {
        // SANDSTORM and NONE leave vanilla weather untouched.
        return this == THUNDERSTORM || this == HAIL || this == BLIZZARD;
    }
}
