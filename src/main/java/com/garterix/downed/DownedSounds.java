/*
 * Registers the module's five sound events through the platform registry. Each event uses an id
 * built from its own name by BR.id and has variable range. The fields hold suppliers, so callers
 * read the sound with get().
 */
package com.garterix.downed;

import com.garterix.core.BR;
import com.garterix.platform.PlatformServices;

import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.sounds.SoundEvent;

/** Sons personnalisés du module à terre. */
public final class DownedSounds {

    public static final Supplier<SoundEvent> FALL = sound("downed.fall");
    public static final Supplier<SoundEvent> CRY = sound("downed.cry");
    public static final Supplier<SoundEvent> REVIVE = sound("downed.revive");
    public static final Supplier<SoundEvent> DRAG = sound("downed.drag");
    public static final Supplier<SoundEvent> HEARTBEAT = sound("downed.heartbeat");

    private DownedSounds() {
    }

    /**
     * The same name serves as both the registry key and the id passed to createVariableRangeEvent.
     */
    private static Supplier<SoundEvent> sound(String name) {
        return PlatformServices.REGISTRY.register(Registries.SOUND_EVENT, name,
                () -> SoundEvent.createVariableRangeEvent(BR.id(name)));
    }

    /**
     * The body is empty: calling init only loads the class, and loading runs the registrations in
     * the field initializers.
     */
    public static void init() {
    }
}
