/*
 * Registers this mod's advancement trigger types in the game's trigger-type registry through the
 * platform registry service, and keeps a supplier for each so other code can fetch a trigger and
 * fire it. Every field is a static initializer, so registration happens when the class loads;
 * init() exists only to force that load early, before the registry is used. The string passed to
 * register is the registry name, which can differ from the field name, as with FURNACE and
 * "nether_furnace".
 */
package com.garterix.body;

import com.garterix.body.thirst.DrinkTrigger;
import com.garterix.core.advancement.SimplePlayerTrigger;
import com.garterix.core.advancement.TierReachedTrigger;
import com.garterix.platform.PlatformServices;

import java.util.function.Supplier;

import net.minecraft.advancements.triggers.CriterionTrigger;
import net.minecraft.core.registries.Registries;

/** This mod's advancement triggers. */
public final class BodyTriggers {
    public static final Supplier<TierReachedTrigger> TIER_REACHED =
            register("tier_reached", TierReachedTrigger::new);

    public static final Supplier<DrinkTrigger> DRINK =
            register("drink", DrinkTrigger::new);

    public static final Supplier<SimplePlayerTrigger> WATERSKIN_FILLED =
            register("waterskin_filled", SimplePlayerTrigger::new);

    public static final Supplier<SimplePlayerTrigger> DRESSED_WARM =
            register("dressed_warm", SimplePlayerTrigger::new);

    public static final Supplier<SimplePlayerTrigger> WARMED_UP =
            register("warmed_up", SimplePlayerTrigger::new);

    public static final Supplier<SimplePlayerTrigger> ENCLOSED_ROOM =
            register("enclosed_room", SimplePlayerTrigger::new);

    public static final Supplier<SimplePlayerTrigger> SNUG_ROOM =
            register("snug_room", SimplePlayerTrigger::new);

    public static final Supplier<SimplePlayerTrigger> FURNACE =
            register("nether_furnace", SimplePlayerTrigger::new);

    public static final Supplier<SimplePlayerTrigger> SOAP_USED =
            register("soap_used", SimplePlayerTrigger::new);

    public static final Supplier<SimplePlayerTrigger> AILMENT_STARTED =
            register("ailment_started", SimplePlayerTrigger::new);

    public static final Supplier<SimplePlayerTrigger> AILMENT_RECOVERED =
            register("ailment_recovered", SimplePlayerTrigger::new);

    public static final Supplier<SimplePlayerTrigger> IRON_STOMACH =
            register("iron_stomach", SimplePlayerTrigger::new);

    /**
     * Private so the class is used only as a holder of static trigger suppliers.
     */
    private BodyTriggers() {
    }

    /**
     * The bound restricts callers to criterion triggers, matching the TRIGGER_TYPE registry key;
     * the returned supplier comes straight from the platform service.
     */
    private static <T extends CriterionTrigger<?>> Supplier<T> register(String name, Supplier<T> factory) {
        return PlatformServices.REGISTRY.register(Registries.TRIGGER_TYPE, name, factory);
    }

    /** Forces this class to load, registering every trigger type. */
    public static void init() {
    }
}
