package com.garterix.farming.season;

import com.mojang.serialization.Codec;

import net.minecraft.util.StringRepresentable;

/**
 * One of the four calendar seasons, in fixed order. The enum carries its own
 * temperature profile: {@link #temperatureOffset} shifts the climate by a
 * season-specific amount that ramps through start, mid and end values.
 */
public enum Season implements StringRepresentable {

    // offsets are start/mid/end of the season
    SPRING("spring", -4.0F, 0.0F, 3.0F),
    /**
     * Offsets are temperature shifts; a season's end value and the next season's start value
     * differ, producing a step at each boundary, e.g. SUMMER ends at 6 and AUTUMN starts at 3.
     */
    SUMMER("summer", 5.0F, 8.0F, 6.0F),
    AUTUMN("autumn", 3.0F, -2.0F, -6.0F),
    WINTER("winter", -9.0F, -12.0F, -8.0F);

    public static final Codec<Season> CODEC = StringRepresentable.fromEnum(Season::values);

    /**
     * Cached once because values() copies the array on every call.
     */
    private static final Season[] VALUES = values();

    private final String name;
    private final float startOffset;
    private final float midOffset;
    private final float endOffset;

    Season(String name, float startOffset, float midOffset, float endOffset) {
        this.name = name;
        this.startOffset = startOffset;
        this.midOffset = midOffset;
        this.endOffset = endOffset;
    }

    @Override
    public String getSerializedName() {
        return name;
    }

    public Season next() {
        // Wraps WINTER back to SPRING.
        return VALUES[(ordinal() + 1) % VALUES.length];
    }

    public static Season byOrdinal(int ordinal) {
        // floorMod keeps negative ordinals in range: -1 maps to WINTER, 5 maps to SUMMER.
        return VALUES[Math.floorMod(ordinal, VALUES.length)];
    }

    public static Season byName(String name) {
        for (Season s : VALUES) {
            if (s.name.equals(name)) {
                return s;
            }
        }
        // Returns null for an unknown name; callers must check.
        return null;
    }

    public String translationKey() {
        return "season.brutally_realistic." + name;
    }

    /**
     * Temperature shift at {@code progress} (0→1 through this season). Ramps from
     * {@link #startOffset} to {@link #midOffset} over the first half and from
     * {@link #midOffset} to {@link #endOffset} over the second, so crossing into the
     * next season delivers a one-time jump on top of the continuous ramp.
     */
    public float temperatureOffset(float progress) {
        // Progress is clamped, so values outside 0 to 1 give the start or end offset.
        float t = Math.max(0.0F, Math.min(1.0F, progress));
        if (t < 0.5F) {
            return startOffset + (midOffset - startOffset) * (t * 2.0F);
        }
        // Example for SPRING at progress 0.75: 0 + (3 - 0) * 0.5 = 1.5.
        return midOffset + (endOffset - midOffset) * ((t - 0.5F) * 2.0F);
    }

    public boolean isWarmSeason() {
        return this == SPRING || this == SUMMER;
    }
}
