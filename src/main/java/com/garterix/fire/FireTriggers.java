/*
 * Registers the module's advancement criterion triggers through the platform registry and exposes
 * each one as a supplier. IGNITE has its own trigger class. The rest are simple per-player
 * triggers that server code fires directly, as CampfireFuel does with HEARTH and CHIMNEY.
 */
package com.garterix.fire;

import com.garterix.core.advancement.SimplePlayerTrigger;
import com.garterix.fire.trigger.IgniteTrigger;
import com.garterix.platform.PlatformServices;

import java.util.function.Supplier;

import net.minecraft.advancements.triggers.CriterionTrigger;
import net.minecraft.core.registries.Registries;

public final class FireTriggers {

    public static final Supplier<IgniteTrigger> IGNITE = register("ignite", IgniteTrigger::new);

    // Déclencheurs simples, déclenchés depuis le code serveur.
    public static final Supplier<SimplePlayerTrigger> HEARTH = register("hearth", SimplePlayerTrigger::new);
    public static final Supplier<SimplePlayerTrigger> CHIMNEY = register("chimney", SimplePlayerTrigger::new);
    public static final Supplier<SimplePlayerTrigger> KEEPER = register("keeper_of_the_flame", SimplePlayerTrigger::new);
    public static final Supplier<SimplePlayerTrigger> IN_THE_DARK = register("in_the_dark", SimplePlayerTrigger::new);
    public static final Supplier<SimplePlayerTrigger> WILDFIRE = register("wildfire", SimplePlayerTrigger::new);
    public static final Supplier<SimplePlayerTrigger> FIREBREAK = register("firebreak", SimplePlayerTrigger::new);

    private FireTriggers() {}

    /**
     * The generic bound keeps the concrete trigger type in the returned supplier. Callers can
     * therefore use methods such as trigger(player) without casting.
     */
    private static <T extends CriterionTrigger<?>> Supplier<T> register(String name, Supplier<T> factory) {
        return PlatformServices.REGISTRY.register(Registries.TRIGGER_TYPE, name, factory);
    }

    /**
     * Empty; calling it forces the static trigger registrations above to run.
     */
    public static void init() {}
}
