/*
 * Turns metric quantities into imperial numbers and unit labels for display when the client units
 * setting is IMPERIAL, and passes them through unchanged otherwise. Every method rereads the
 * setting on each call, so a change shows up at once.
 */
package com.garterix.core.config;

import java.util.Locale;

/**
 * Metric-to-imperial conversion for display, driven by the client units
 * setting.
 */
public final class Units {
    private Units() {}

    public static boolean imperial() {
        return BRClientConfig.UNITS.get() == BRClientConfig.Units.IMPERIAL;
    }

    /** Temperature for display (no absolute-zero clamp). */
    public static float temperature(float celsius) {
        // Example: 20 °C gives 20 × 1.8 + 32 = 68 °F.
        return imperial() ? celsius * 1.8F + 32.0F : celsius;
    }

    public static String temperatureUnit() {
        return imperial() ? "°F" : "°C";
    }

    public static String temperatureText(float celsius, int decimals) {
        // The decimals count is spliced into the format pattern, so temperatureText(20, 1) in
        // imperial mode gives "68.0 °F". Locale.ROOT keeps a dot as the decimal separator.
        return String.format(Locale.ROOT, "%." + decimals + "f %s", temperature(celsius), temperatureUnit());
    }

    /** Mass for display; input in kilograms. */
    public static float mass(float kilograms) {
        // Example: 10 kg gives 22.0462 lb.
        return imperial() ? kilograms * 2.20462F : kilograms;
    }

    public static String massUnit() {
        return imperial() ? "lb" : "kg";
    }

    public static String massNumber(float kilograms, int decimals) {
        return String.format(java.util.Locale.ROOT, "%." + decimals + "f", mass(kilograms));
    }

    public static String massText(float kilograms, int decimals) {
        return massNumber(kilograms, decimals) + " " + massUnit();
    }

    /** Speed for display; input in m/s. */
    public static float speed(float metersPerSecond) {
        return imperial() ? metersPerSecond * 2.23694F : metersPerSecond;
    }

    public static String speedText(float metersPerSecond) {
        // Rounded to a whole number: 10 m/s is 22.37 mph, shown as "22 mph".
        return Math.round(speed(metersPerSecond)) + (imperial() ? " mph" : " m/s");
    }
}
