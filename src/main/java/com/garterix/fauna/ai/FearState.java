package com.garterix.fauna.ai;

/** État de peur d'un animal sauvage. */
public enum FearState {
    CALM,
    ALERT,
    FLEE,
    RECOVER;

    /** Décode l'id persisté. */
    public static FearState byOrdinal(int ordinal) {
        FearState[] values = values();
        // floorMod wraps any id, including negative or out-of-range ones, onto a valid state
        // instead of throwing.
        return values[Math.floorMod(ordinal, values.length)];
    }
}
