/*
 * Maps a Celsius temperature to one of eleven display bands, each with an RGB colour and a
 * translation key built from its lowercase name. Each band starts at its own minimum, and a band
 * lasts until the next one's minimum.
 */
package com.garterix.tech.heat;

/**
 * Lookup table mapping temperature to band and RGB colour.
 */
public enum HeatBand {
    COLD("cold", 0f, 0xAAAAAA),
    WARM("warm", 40f, 0xC8C8C8),
    HOT("hot", 80f, 0xE0C8A0),
    VERY_HOT("very_hot", 210f, 0xE0A070),
    DARK_RED("dark_red", 480f, 0x8A1A1A),
    RED("red", 580f, 0xC02020),
    BRIGHT_RED("bright_red", 730f, 0xF04030),
    ORANGE("orange", 930f, 0xF08A20),
    YELLOW("yellow", 1100f, 0xF8D040),
    YELLOW_WHITE("yellow_white", 1300f, 0xFCF0A0),
    WHITE("white", 1400f, 0xFFFFFF);

    private final String name;
    private final float minC;
    private final int color;

    HeatBand(String name, float minC, int color) {
        this.name = name;
        this.minC = minC;
        this.color = color;
    }

    public float minC() {
        return minC;
    }

    public int color() {
        return color;
    }

    public String translationKey() {
        return "heat.brutally_realistic." + name;
    }

    /**
     * Scans every band in declaration order and keeps the last one whose minimum is at or below
     * tempC, so this depends on the constants staying in ascending minC order. For example, 600
     * passes DARK_RED (480) and RED (580) but not BRIGHT_RED (730), so it yields RED. Negative
     * values and NaN match nothing and stay COLD.
     */
    public static HeatBand of(float tempC) {
        HeatBand result = COLD;
        for (HeatBand band : values()) {
            if (tempC >= band.minC) result = band;
        }
        return result;
    }
}
