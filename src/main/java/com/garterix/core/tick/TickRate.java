package com.garterix.core.tick;

/**
 * Catégories de fréquence pour planifier le travail périodique.
 */
public enum TickRate {
    /**
     * Each period is in ticks, and TickSpread treats a period of 1 or less as running every tick.
     * SECOND assumes 20 ticks per second, and SLOW runs every 100 ticks.
     */
    EVERY_TICK(1),
    SECOND(20),
    SLOW(100);

    private final int period;

    TickRate(int period) {
        this.period = period;
    }

    public int period() {
        return period;
    }
}
