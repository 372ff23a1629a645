package com.garterix.core;

import com.garterix.platform.PlatformServices;

import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.sounds.SoundEvent;

/** Sons du noyau : signaux d'interface des changements de palier. */
public final class CoreSounds {

    /**
     * Registered when this class loads, under ids such as brutally_realistic:ui.tier_up.
     */
    public static final Supplier<SoundEvent> TIER_UP = sound("ui.tier_up");
    public static final Supplier<SoundEvent> TIER_DOWN = sound("ui.tier_down");

    private CoreSounds() {}

    private static Supplier<SoundEvent> sound(String name) {
        // A variable-range event, so its audible distance follows the volume it is played at.
        return PlatformServices.REGISTRY.register(Registries.SOUND_EVENT, name,
                () -> SoundEvent.createVariableRangeEvent(BR.id(name)));
    }

    /** Forces class loading, which runs the registrations. */
    public static void init() {}
}
