package com.garterix.sleep.night;

import com.garterix.sleep.SleepConfig;

import java.util.function.BooleanSupplier;

/**
 * Plafonne le gamma pendant les nuits noires.
 */
public final class GammaClamp {

    public static final float MAX_GAMMA = 0.5f;

    /** Opt-in côté joueur. */
    public static volatile BooleanSupplier clientOptIn = () -> true;

    private GammaClamp() {
    }

    /** Vrai si le module et les nuits noires sont actifs et que le plafond est imposé ou choisi. */
    public static boolean active() {
        // Enforced by config or chosen by the player; either one enables the cap.
        return SleepConfig.ENABLED.isTrue()
                && SleepConfig.DARK_NIGHTS_ENABLED.isTrue()
                && (SleepConfig.ENFORCE_GAMMA_CLAMP.isTrue() || clientOptIn.getAsBoolean());
    }

    /** Plafonne un gamma demandé ; identité hors contexte. */
    public static float apply(float gamma) {
        // True darkness overrides the cap and the opt-in entirely.
        if (TrueDarkness.enabled()) {
            // Noir complet : gamma forcé à 0.
            return 0.0f;
        }

        return active() ? Math.min(gamma, MAX_GAMMA) : gamma;
    }
}
