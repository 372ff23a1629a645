/*
 * Registers the tribe module's five sound events through the platform registry, each keyed by a
 * "tribe." name.
 */
package com.garterix.tribe;

import com.garterix.core.BR;
import com.garterix.platform.PlatformServices;

import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.sounds.SoundEvent;

/** Sound events of the tribe module. */
public final class TribeSounds {

    public static final Supplier<SoundEvent> HORN = sound("tribe.horn");
    public static final Supplier<SoundEvent> DRUM = sound("tribe.drum");
    public static final Supplier<SoundEvent> SIGH = sound("tribe.sigh");
    public static final Supplier<SoundEvent> CARVE = sound("tribe.carve");
    public static final Supplier<SoundEvent> LEVEL_UP = sound("tribe.level_up");

    private TribeSounds() {}

    /**
     * The same name serves as the registry key and, through BR.id, as the id of the variable-range
     * event.
     */
    private static Supplier<SoundEvent> sound(String name) {
        return PlatformServices.REGISTRY.register(
                Registries.SOUND_EVENT, name, () -> SoundEvent.createVariableRangeEvent(BR.id(name)));
    }

    /**
     * Calling this loads the class, which runs the static fields and so registers every sound.
     */
    public static void init() {}
}
