package com.garterix.food.butcher;

import java.util.Locale;

/**
 * The steps of butchering a carcass, in order, with the ticks each takes at the ideal tool.
 */
public enum ButcherStep {
    /**
     * Declaration order is the stage order used by of(int); reordering changes which step a saved
     * stage means.
     */
    BLEED(200),
    SKIN(400),
    CUT(600),
    DEBONE(300),
    HARVEST(300);

    private final int ticks;

    ButcherStep(int ticks) {
        this.ticks = ticks;
    }

    public int ticks() {
        return ticks;
    }

    /**
     * Out-of-range stages are clamped, so a negative stage reads as BLEED and anything past the
     * end as HARVEST.
     */
    public static ButcherStep of(int stage) {
        ButcherStep[] values = values();
        return values[Math.max(0, Math.min(values.length - 1, stage))];
    }

    /** The overlay label key for this step. */
    public String translationKey() {
        return "butcher.brutally_realistic." + name().toLowerCase(Locale.ROOT);
    }
}
