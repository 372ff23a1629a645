/*
 * Declares the three advancement triggers for prospecting: outcrop, panned and read_rock. Each one
 * is registered with the platform's trigger registry when the class is first loaded. Callers get
 * the trigger through the returned Supplier and call trigger on a server player.
 */
package com.garterix.prospecting;

import com.garterix.core.advancement.SimplePlayerTrigger;
import com.garterix.platform.PlatformServices;

import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;

public final class ProspectingTriggers {
    public static final Supplier<SimplePlayerTrigger> OUTCROP =
            register("outcrop");
    public static final Supplier<SimplePlayerTrigger> PANNED =
            register("panned");
    public static final Supplier<SimplePlayerTrigger> READ_ROCK =
            register("read_rock");

    private ProspectingTriggers() {}

    /**
     * Uses the name as the registry path. It must match the advancement name in ProspectingLang
     * and wherever the trigger is referenced.
     */
    private static Supplier<SimplePlayerTrigger> register(String name) {
        return PlatformServices.REGISTRY.register(Registries.TRIGGER_TYPE, name, SimplePlayerTrigger::new);
    }

    /** Force le chargement de la classe : les Supplier s'enregistrent alors. */
    public static void init() {}
}
