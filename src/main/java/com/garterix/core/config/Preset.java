package com.garterix.core.config;

/**
 * The balance presets.
 */
public enum Preset {
    CASUAL,
    REALISTIC,
    HARDCORE;

    /** Localization key: {@code config.brutally_realistic.preset.<name>}. */
    public String translationKey() {
        // Lowercased using the default locale, not Locale.ROOT.
        return "config.brutally_realistic.preset." + name().toLowerCase();
    }
}
