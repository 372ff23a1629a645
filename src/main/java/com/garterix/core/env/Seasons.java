package com.garterix.core.env;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

/**
 * <h2>Saisons — décalages de température</h2>
 *
 * Registre du décalage saisonnier de température : un mod de saisons enregistre un
 * {@link Provider}. Sans provider enregistré, le décalage vaut 0.
 */
public final class Seasons {

    /**
     * The default provider returns 0 everywhere, so callers get a neutral offset until a seasons
     * mod binds one.
     */
    private static Provider provider = (level, pos) -> 0f;

    private Seasons() {}

    /** Fournit le décalage de température appliqué à cet endroit. */
    @FunctionalInterface
    public interface Provider {
        float temperatureOffset(Level level, BlockPos pos);
    }

    /** Remplace le provider précédent. */
    public static synchronized void bind(Provider newProvider) {
        provider = newProvider;
    }

    /** Décalage saisonnier à cet endroit, ou 0 sans provider enregistré. */
    public static float temperatureOffset(Level level, BlockPos pos) {
        return provider.temperatureOffset(level, pos);
    }
}
