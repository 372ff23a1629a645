/*
 * Declares the module's sound events as suppliers returned by the platform registry. Each one is
 * registered while the class initialises its static fields.
 */
package com.garterix.fire;

import com.garterix.core.BR;
import com.garterix.platform.PlatformServices;

import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.sounds.SoundEvent;

/** Sons du module feu, enregistrés via {@code createVariableRangeEvent}. */
public final class FireSounds {

    public static final Supplier<SoundEvent> DRILL_LOOP = sound("fire.drill_loop");
    public static final Supplier<SoundEvent> FLINT_STRIKE = sound("fire.flint_strike");
    public static final Supplier<SoundEvent> IGNITE = sound("fire.ignite");
    public static final Supplier<SoundEvent> TORCH_OUT = sound("fire.torch_out");
    public static final Supplier<SoundEvent> CAMPFIRE_DIE = sound("fire.campfire_die");
    public static final Supplier<SoundEvent> FUEL_ADDED = sound("fire.fuel_added");
    public static final Supplier<SoundEvent> COUGH = sound("body.cough");

    private FireSounds() {}

    /**
     * The same name serves as the registry key and, through BR.id, as the sound event's own
     * identifier. A sound registered as "fire.ignite" therefore carries a matching id.
     */
    private static Supplier<SoundEvent> sound(String name) {
        return PlatformServices.REGISTRY.register(Registries.SOUND_EVENT, name,
                () -> SoundEvent.createVariableRangeEvent(BR.id(name)));
    }

    /**
     * Empty on purpose: calling it loads the class, which runs the static registrations above.
     */
    public static void init() {}
}
