/*
 * Registers thirteen advancement trigger types, one per field. Each is a fresh SimplePlayerTrigger
 * made by its no-arg constructor under the given name. The Supplier handles are what callers use
 * to fire a trigger, and calling the empty init() forces every registration to run.
 */
package com.garterix.tech;

import com.garterix.core.advancement.SimplePlayerTrigger;
import com.garterix.platform.PlatformServices;

import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;

/** The Tech pillar's advancement triggers. */
public final class TechTriggers {
    /**
     * The class is never instantiated; it only holds trigger handles.
     */
    private TechTriggers() {}

    /**
     * The constructor reference produces a new SimplePlayerTrigger per name, so no two
     * advancements share a trigger instance.
     */
    private static Supplier<SimplePlayerTrigger> register(String name) {
        return PlatformServices.REGISTRY.register(Registries.TRIGGER_TYPE, name,
                SimplePlayerTrigger::new);
    }

    public static final Supplier<SimplePlayerTrigger> CHARCOAL_BURNER = register("charcoal_burner");
    public static final Supplier<SimplePlayerTrigger> STEEL = register("steel");
    public static final Supplier<SimplePlayerTrigger> MILLER = register("miller");
    public static final Supplier<SimplePlayerTrigger> FIRST_MELT = register("first_melt");
    public static final Supplier<SimplePlayerTrigger> COPPER_AGE = register("copper_age");
    public static final Supplier<SimplePlayerTrigger> BRONZE_AGE = register("bronze_age");
    public static final Supplier<SimplePlayerTrigger> BAD_ALLOY = register("bad_alloy");
    public static final Supplier<SimplePlayerTrigger> BURNT_FINGERS = register("burnt_fingers");
    public static final Supplier<SimplePlayerTrigger> KEEN_EDGE = register("keen_edge");
    public static final Supplier<SimplePlayerTrigger> MASTERWORK = register("masterwork");
    public static final Supplier<SimplePlayerTrigger> FORGED = register("forged");
    public static final Supplier<SimplePlayerTrigger> IRON_FORGED = register("iron_forged");
    public static final Supplier<SimplePlayerTrigger> REFINED = register("refined");

    /**
     * The method is empty; calling it only forces the static registrations above to run.
     */
    public static void init() {}
}
