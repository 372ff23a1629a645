package com.garterix.downed;

import com.garterix.core.advancement.SimplePlayerTrigger;
import com.garterix.platform.PlatformServices;

import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;

/** Advancements du module à terre. */
public final class DownedTriggers {

    /** Premier passage à terre. */
    public static final Supplier<SimplePlayerTrigger> FIRST_DOWN = register("first_down");
    /** Relevé par un allié. */
    public static final Supplier<SimplePlayerTrigger> REVIVED = register("revived");
    /** A relevé un allié. */
    public static final Supplier<SimplePlayerTrigger> RESCUER = register("rescuer");
    /** Traîné jusqu'à un abri. */
    public static final Supplier<SimplePlayerTrigger> DRAGGED_TO_SAFETY = register("dragged_to_safety");
    /** A porté un allié sur ses épaules. */
    public static final Supplier<SimplePlayerTrigger> ON_MY_SHOULDERS = register("on_my_shoulders");
    /** Mort évitée de justesse. */
    public static final Supplier<SimplePlayerTrigger> CLOSE_CALL = register("close_call");
    /** Mort par hémorragie. */
    public static final Supplier<SimplePlayerTrigger> BLED_OUT = register("bled_out");
    /** Butin pris sur une dépouille. */
    public static final Supplier<SimplePlayerTrigger> GRAVE_ROBBER = register("grave_robber");

    private DownedTriggers() {
    }

    private static Supplier<SimplePlayerTrigger> register(String name) {
        // Each trigger is created lazily by the registry from its name.
        return PlatformServices.REGISTRY.register(Registries.TRIGGER_TYPE, name, SimplePlayerTrigger::new);
    }

    /**
     * Empty on purpose: calling it loads the class so all triggers register during module init.
     */
    public static void init() {
    }
}
