/*
 * Registers the weather advancement triggers, each a SimplePlayerTrigger under the trigger-type
 * registry through the platform registry service, and keeps them as suppliers for later lookup.
 * Registration runs in the static field initializers; init has no body, so calling it only forces
 * the class to load, which in turn runs every register call.
 */
package com.garterix.weather;

import com.garterix.core.advancement.SimplePlayerTrigger;
import com.garterix.platform.PlatformServices;

import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;

public final class WeatherTriggers {

    public static final Supplier<SimplePlayerTrigger> WHICH_WAY = register("which_way");
    public static final Supplier<SimplePlayerTrigger> PRESSURE_DROP = register("pressure_drop");
    public static final Supplier<SimplePlayerTrigger> STORM_SURVIVOR = register("storm_survivor");
    public static final Supplier<SimplePlayerTrigger> SHELTER = register("shelter");
    public static final Supplier<SimplePlayerTrigger> WHITEOUT = register("whiteout");
    public static final Supplier<SimplePlayerTrigger> SNOWED_IN = register("snowed_in");
    public static final Supplier<SimplePlayerTrigger> SNOWSHOES = register("snowshoes");
    public static final Supplier<SimplePlayerTrigger> SANDBLASTED = register("sandblasted");
    public static final Supplier<SimplePlayerTrigger> MUDDY_BOOTS = register("muddy_boots");
    public static final Supplier<SimplePlayerTrigger> PAVED = register("paved");
    public static final Supplier<SimplePlayerTrigger> RAIN_CATCHER = register("rain_catcher");
    /**
     * The field name differs from the registered name; the id uses "storm_timber".
     */
    public static final Supplier<SimplePlayerTrigger> TIMBER = register("storm_timber");

    private WeatherTriggers() {
    }

    /**
     * Returns the supplier from the platform registry; call get on it when firing the trigger.
     */
    private static Supplier<SimplePlayerTrigger> register(String name) {
        return PlatformServices.REGISTRY.register(
                Registries.TRIGGER_TYPE, name, SimplePlayerTrigger::new);
    }

    public static void init() {
    }
}
