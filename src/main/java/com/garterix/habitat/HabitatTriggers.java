/*
 * Registers the habitat advancement criterion types in the game's trigger type registry through
 * the platform registry; calling the empty init() loads the class so that DAUBED gets registered.
 */
package com.garterix.habitat;

import com.garterix.core.advancement.SimplePlayerTrigger;
import com.garterix.platform.PlatformServices;

import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;

/** Advancement criterion types the module owns. */
public final class HabitatTriggers {

    private HabitatTriggers() {
    }

    private static Supplier<SimplePlayerTrigger> register(String name) {
        return PlatformServices.REGISTRY.register(Registries.TRIGGER_TYPE, name, SimplePlayerTrigger::new);
    }

    public static final Supplier<SimplePlayerTrigger> DAUBED = register("daubed");

    public static void init() {
    }
}
