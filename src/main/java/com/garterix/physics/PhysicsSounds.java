/*
 * Registers four sound events through the platform registry, each built as a variable-range event
 * whose id comes from BR.id on the same name. Calling the empty init() loads the class, which runs
 * the static field initialisers.
 */
package com.garterix.physics;

import com.garterix.core.BR;
import com.garterix.platform.PlatformServices;

import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.sounds.SoundEvent;

/** Sons propres au sous-module, tous en {@code variableRange}. */
public final class PhysicsSounds {
    public static final Supplier<SoundEvent> CREAK = sound("physics.creak");
    public static final Supplier<SoundEvent> RUMBLE = sound("physics.rumble");
    public static final Supplier<SoundEvent> BEAM_BREAK = sound("physics.beam_break");
    public static final Supplier<SoundEvent> PANT = sound("body.pant");

    private PhysicsSounds() {
    }

    /**
     * One string serves as both the registry name and the id path, for example "physics.creak".
     */
    private static Supplier<SoundEvent> sound(String name) {
        return PlatformServices.REGISTRY.register(Registries.SOUND_EVENT, name,
                () -> SoundEvent.createVariableRangeEvent(BR.id(name)));
    }

    public static void init() {
    }
}
