/*
 * Registers one SimplePlayerTrigger per fauna advancement criterion in the trigger-type registry,
 * each built by its no-argument constructor. Game code fires a criterion with
 * get().trigger(player), as HowlGoal does with HOWLS for players in earshot of a howl.
 */
package com.garterix.fauna;

import com.garterix.core.advancement.SimplePlayerTrigger;
import com.garterix.platform.PlatformServices;

import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;

/**
 * Déclencheurs d'avancements de la faune, un par critère.
 */
public final class FaunaTriggers {
    public static final Supplier<SimplePlayerTrigger> TRACKS = register("tracks");
    public static final Supplier<SimplePlayerTrigger> DOWNWIND = register("downwind");
    public static final Supplier<SimplePlayerTrigger> FIRST_HUNT = register("first_hunt");
    public static final Supplier<SimplePlayerTrigger> HERDSMAN = register("herdsman");
    public static final Supplier<SimplePlayerTrigger> BREEDER = register("breeder");
    public static final Supplier<SimplePlayerTrigger> LONG_SHOT = register("long_shot");
    public static final Supplier<SimplePlayerTrigger> SNARED = register("snared");
    public static final Supplier<SimplePlayerTrigger> HOWLS = register("howls");
    public static final Supplier<SimplePlayerTrigger> PACK_SURVIVOR = register("pack_survivor");
    public static final Supplier<SimplePlayerTrigger> MASTER_TRACKER = register("master_tracker");
    public static final Supplier<SimplePlayerTrigger> PITFALL = register("pitfall");
    /**
     * The registry name here is "bear_necessities", not the field name, so advancement files must
     * refer to that name.
     */
    public static final Supplier<SimplePlayerTrigger> BEAR_WOKEN = register("bear_necessities");
    public static final Supplier<SimplePlayerTrigger> CROW_TALK = register("crow_talk");
    public static final Supplier<SimplePlayerTrigger> SHEPHERD = register("shepherd");

    private FaunaTriggers() {
    }

    private static Supplier<SimplePlayerTrigger> register(String name) {
        return PlatformServices.REGISTRY.register(Registries.TRIGGER_TYPE, name, SimplePlayerTrigger::new);
    }

    /** Déclenche l'enregistrement (appelé depuis {@link FaunaModule#init()}). */
    public static void init() {
    }
}
