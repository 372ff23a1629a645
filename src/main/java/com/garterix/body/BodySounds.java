/*
 * Registers the body's sound events through the platform registry and keeps a supplier for each
 * one. Each name serves both as the registry path and, through BR.id, as the sound's id.
 */
package com.garterix.body;

import com.garterix.core.BR;
import com.garterix.platform.PlatformServices;

import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.sounds.SoundEvent;

/** Sons d'ambiance du corps : grelottement, gorgée, bâillement, vomissement, lavage. */
public final class BodySounds {

    public static final Supplier<SoundEvent> SHIVER = sound("body.shiver");
    public static final Supplier<SoundEvent> GULP = sound("body.gulp");
    public static final Supplier<SoundEvent> YAWN = sound("body.yawn");
    public static final Supplier<SoundEvent> VOMIT = sound("body.vomit");
    public static final Supplier<SoundEvent> WASH = sound("body.wash");

    private BodySounds() {
    }

    /**
     * createVariableRangeEvent makes the hearing distance depend on the volume the sound is played
     * at.
     */
    private static Supplier<SoundEvent> sound(String name) {
        return PlatformServices.REGISTRY.register(Registries.SOUND_EVENT, name,
                () -> SoundEvent.createVariableRangeEvent(BR.id(name)));
    }

    /**
     * Empty on purpose: calling it loads the class, so the five static fields register their
     * sounds.
     */
    public static void init() {
    }
}
