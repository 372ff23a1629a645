/*
 * Registers three advancement trigger types, each a SimplePlayerTrigger under its own name, and
 * keeps them as Suppliers. init only loads the class so that these registrations run.
 */
package com.garterix.navigation;

import com.garterix.core.advancement.SimplePlayerTrigger;
import com.garterix.platform.PlatformServices;

import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;

public final class NavigationTriggers {

    public static final Supplier<SimplePlayerTrigger> NOON_SHADOW = register("noon_shadow");
    /**
     * The field is named MARKED, but it registers under marked_the_way. TrailBlazeBlock fires it
     * on the server after placing a mark.
     */
    public static final Supplier<SimplePlayerTrigger> MARKED = register("marked_the_way");
    public static final Supplier<SimplePlayerTrigger> MAP_DRAWN = register("map_drawn");

    private NavigationTriggers() {}

    private static Supplier<SimplePlayerTrigger> register(final String name) {
        return PlatformServices.REGISTRY.register(Registries.TRIGGER_TYPE, name, SimplePlayerTrigger::new);
    }

    public static void init() {}
}
