/*
 * Registers twelve advancement triggers of the tribe module, each a SimplePlayerTrigger under a
 * "tribe_" name, through the platform registry.
 */
package com.garterix.tribe;

import com.garterix.core.advancement.SimplePlayerTrigger;
import com.garterix.platform.PlatformServices;

import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;

/** Advancement triggers of the tribe module. */
public final class TribeTriggers {

    /**
     * TribeModule's level-up listener fires APPRENTICE on every level gained, JOURNEYMAN from
     * level 5 and MASTER from level 10.
     */
    public static final Supplier<SimplePlayerTrigger> APPRENTICE = register("tribe_apprentice");
    public static final Supplier<SimplePlayerTrigger> JOURNEYMAN = register("tribe_journeyman");
    public static final Supplier<SimplePlayerTrigger> MASTER = register("tribe_master");
    public static final Supplier<SimplePlayerTrigger> FOUNDED = register("tribe_founded");
    public static final Supplier<SimplePlayerTrigger> TRADER = register("tribe_trader");
    public static final Supplier<SimplePlayerTrigger> FOUR_ROLES = register("tribe_four_roles");
    public static final Supplier<SimplePlayerTrigger> HEARTH_FIRE = register("tribe_hearth_fire");
    public static final Supplier<SimplePlayerTrigger> FEAST = register("tribe_feast");
    public static final Supplier<SimplePlayerTrigger> SMOKE_SIGNAL = register("tribe_smoke_signal");
    public static final Supplier<SimplePlayerTrigger> ANSWERED = register("tribe_answered");
    public static final Supplier<SimplePlayerTrigger> TEACHER = register("tribe_teacher");
    public static final Supplier<SimplePlayerTrigger> HERMIT = register("tribe_hermit");

    private TribeTriggers() {}

    /**
     * Each trigger type is built by SimplePlayerTrigger's constructor when the registry asks for
     * it, and the returned supplier yields that instance.
     */
    private static Supplier<SimplePlayerTrigger> register(String name) {
        return PlatformServices.REGISTRY.register(
                Registries.TRIGGER_TYPE, name, SimplePlayerTrigger::new);
    }

    /**
     * Calling this loads the class, so every static trigger field is registered before the
     * triggers are needed.
     */
    public static void init() {}
}
