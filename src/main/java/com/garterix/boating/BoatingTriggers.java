package com.garterix.boating;

import com.garterix.core.advancement.SimplePlayerTrigger;
import com.garterix.platform.PlatformServices;

import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;

/** Les declencheurs des jalons de la navigation. */
public final class BoatingTriggers {

    /** Le premier bloc parcouru sur l'eau. */
    public static final Supplier<SimplePlayerTrigger> AFLOAT =
            register("afloat");

    /** 500 blocs parcourus sur l'eau, toutes sorties confondues. */
    public static final Supplier<SimplePlayerTrigger> VOYAGE =
            register("voyage");

    private BoatingTriggers() {}

    /**
     * Each trigger is registered under its name; the names "afloat" and "voyage" are the
     * advancement criteria.
     */
    private static Supplier<SimplePlayerTrigger> register(String name) {
        return PlatformServices.REGISTRY.register(Registries.TRIGGER_TYPE, name,
                SimplePlayerTrigger::new);
    }

    public static void init() {}
}
