/*
 * Registers the module's five weather sound events with the platform registry and exposes each one
 * as a Supplier. Registration runs in the static field initializers, so calling the empty init is
 * enough to trigger it.
 */
package com.garterix.weather;

import com.garterix.core.BR;
import com.garterix.platform.PlatformServices;

import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.sounds.SoundEvent;

public final class WeatherSounds {

    /**
     * Paths match the subtitle keys added in WeatherLang.
     */
    public static final Supplier<SoundEvent> WIND = sound("weather.wind");
    public static final Supplier<SoundEvent> STORM_START = sound("weather.storm_start");
    public static final Supplier<SoundEvent> HAIL = sound("weather.hail");
    public static final Supplier<SoundEvent> SAND = sound("weather.sand");
    public static final Supplier<SoundEvent> THUNDER_FAR = sound("weather.thunder_far");

    private WeatherSounds() {
    }

    /**
     * The path serves as both the registry name and the event id via BR.id. A variable range event
     * means how far the sound carries follows its volume.
     */
    private static Supplier<SoundEvent> sound(String path) {
        return PlatformServices.REGISTRY.register(Registries.SOUND_EVENT, path,
                () -> SoundEvent.createVariableRangeEvent(BR.id(path)));
    }

    /** Force le chargement des champs statiques. */
    public static void init() {
    }
}
