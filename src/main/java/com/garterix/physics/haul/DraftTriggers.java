package com.garterix.physics.haul;

import com.garterix.core.advancement.SimplePlayerTrigger;
import com.garterix.platform.PlatformServices;

import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;

/**
 * Advancement triggers for hauling: the first hitch, and a load hauled by
 * draft animals.
 */
public final class DraftTriggers {
    /**
     * Held as suppliers because the trigger types exist only once the platform registry has run.
     */
    public static final Supplier<SimplePlayerTrigger> HITCHED = register("hitched");
    public static final Supplier<SimplePlayerTrigger> DRAFT = register("draft_hauled");

    private DraftTriggers() {}

    private static Supplier<SimplePlayerTrigger> register(String path) {
        return PlatformServices.REGISTRY.register(Registries.TRIGGER_TYPE, path, SimplePlayerTrigger::new);
    }

    /** Class-load this so the registrations are made. */
    public static void init() {}
}
