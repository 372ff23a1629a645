package com.garterix.core.env;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;

/**
 * <h2>BR Core — véhicule du vent</h2>
 *
 * Interface stable vers une source de vent : un adapter enregistre son {@link Provider}
 * via {@link #bind}. Sans adapter, le vent reste calme ({@link #CALM}).
 */
public final class Wind {

    /**
     * The constructor is private so the class cannot be instantiated; it only holds static state.
     */
    private Wind() {}

    public interface Provider {
        /** Vitesse du vent à cet endroit. */
        float speed(Level level, BlockPos pos);

        /** Direction du vent à cet endroit. */
        Direction direction(Level level, BlockPos pos);
    }

    /** Provider par défaut — pas de vent. */
    public static final Provider CALM = new Provider() {
        @Override public float speed(Level level, BlockPos pos) { return 0f; }
        @Override public Direction direction(Level level, BlockPos pos) { return Direction.NORTH; }
    };

    private static Provider provider = CALM;

    /**
     * A single provider is kept: a new bind replaces the previous adapter entirely. Binding null
     * makes speed and direction throw NullPointerException.
     */
    public static synchronized void bind(Provider newProvider) {
        provider = newProvider;
    }

    /**
     * Returns the current provider as is, so callers can keep it and later restore it through
     * bind.
     */
    public static Provider provider() {
        return provider;
    }

    public static float speed(Level level, BlockPos pos) {
        return provider.speed(level, pos);
    }

    public static Direction direction(Level level, BlockPos pos) {
        return provider.direction(level, pos);
    }
}
