/*
 * Registers nine advancement triggers of type SimplePlayerTrigger under Registries.TRIGGER_TYPE.
 * Each is stored as a supplier, and callers fire it with get().trigger(player), as PhysicsModule
 * does for SHORED_UP and CAVE_IN_SURVIVOR. The empty init() only forces the class to load, so the
 * static fields register.
 */
package com.garterix.physics;

import com.garterix.core.advancement.SimplePlayerTrigger;
import com.garterix.platform.PlatformServices;

import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;

/** Déclencheurs d'advancements du sous-module, enregistrés via le registre de plateforme. */
public final class PhysicsTriggers {
    public static final Supplier<SimplePlayerTrigger> TIMBER = register("timber");
    public static final Supplier<SimplePlayerTrigger> SHORED_UP = register("shored_up");
    public static final Supplier<SimplePlayerTrigger> CAVE_IN_SURVIVOR = register("cave_in_survivor");
    public static final Supplier<SimplePlayerTrigger> WINDED = register("winded");
    public static final Supplier<SimplePlayerTrigger> PACK_MULE = register("pack_mule");
    public static final Supplier<SimplePlayerTrigger> HEAVY_LIFTING = register("heavy_lifting");
    public static final Supplier<SimplePlayerTrigger> ARCHITECT = register("architect");
    public static final Supplier<SimplePlayerTrigger> WHEELBARROW = register("wheelbarrow");
    public static final Supplier<SimplePlayerTrigger> HAULER = register("hauler");

    private PhysicsTriggers() {
    }

    /**
     * The registry receives the constructor reference as a factory rather than a built instance,
     * so the trigger object is only reached through the returned supplier.
     */
    private static Supplier<SimplePlayerTrigger> register(String name) {
        return PlatformServices.REGISTRY.register(
                Registries.TRIGGER_TYPE, name, SimplePlayerTrigger::new);
    }

    public static void init() {
    }
}
