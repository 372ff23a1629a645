/*
 * Registers five sound events as static Suppliers, each through sound, which uses the name both as
 * the registry path and as the argument to BR.id. init only forces the class to load.
 */
package com.garterix.farming;

import com.garterix.core.BR;
import com.garterix.platform.PlatformServices;

import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.sounds.SoundEvent;

/**
 * {@link net.minecraft.sounds.SoundEvent} du module {@code agriculture}. Les sous-titres
 * correspondants sont déclarés dans {@link FarmingLang}.
 */
public final class FarmingSounds
{
    public static final Supplier<SoundEvent> SEASON_CHANGE = sound("farming.season_change");
    public static final Supplier<SoundEvent> FERTILIZE = sound("farming.fertilize");
    public static final Supplier<SoundEvent> COMPOST_TURN = sound("farming.compost_turn");
    public static final Supplier<SoundEvent> WEAVE = sound("farming.weave");
    public static final Supplier<SoundEvent> HARVEST = sound("farming.harvest");

    private FarmingSounds() {}

    /**
     * For "farming.harvest" this registers a variable-range event with the id
     * BR.id("farming.harvest"), and its subtitle key in FarmingLang is
     * subtitles.brutally_realistic.farming.harvest.
     */
    private static Supplier<SoundEvent> sound(String name)
    {
        return PlatformServices.REGISTRY.register(Registries.SOUND_EVENT, name,
            () -> SoundEvent.createVariableRangeEvent(BR.id(name)));
    }

    public static void init()
    {
        // Charge la classe pour enregistrer les Supplier
    }
}
