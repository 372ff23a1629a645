/*
 * Registers the Tech and forge sound events through PlatformServices.REGISTRY. Each field is
 * filled by sound(), which registers the dotted name and builds a variable-range SoundEvent whose
 * id comes from BR.id of that same name. Calling the empty init() forces the static initializer,
 * and with it every registration.
 */
package com.garterix.tech;

import com.garterix.core.BR;
import com.garterix.platform.PlatformServices;

import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.sounds.SoundEvent;

/** The Tech pillar's sound events. */
public final class TechSounds {
    /**
     * The class is never instantiated; it only holds sound handles.
     */
    private TechSounds() {}

    /**
     * The one name string is both the registry name and the event id argument. For example,
     * "forge.pour" is passed unchanged to both calls.
     */
    private static Supplier<SoundEvent> sound(String name) {
        return PlatformServices.REGISTRY.register(Registries.SOUND_EVENT, name,
                () -> SoundEvent.createVariableRangeEvent(BR.id(name)));
    }

    /**
     * Field order does not matter: sound() is a static method, so each initializer can call it
     * regardless of where it sits in the class.
     */
    public static final Supplier<SoundEvent> FLINT_STRIKE = sound("tech.flint_strike");
    public static final Supplier<SoundEvent> FLINT_CRACK = sound("tech.flint_crack");
    public static final Supplier<SoundEvent> KNAP_TAKE = sound("tech.knap_take");
    public static final Supplier<SoundEvent> CARVE = sound("tech.carve");
    public static final Supplier<SoundEvent> CARVE_DONE = sound("tech.carve_done");
    public static final Supplier<SoundEvent> SHARPEN = sound("tech.sharpen");
    public static final Supplier<SoundEvent> HIDE_SCRAPE = sound("tech.hide_scrape");
    public static final Supplier<SoundEvent> HIDE_STRETCH = sound("tech.hide_stretch");
    public static final Supplier<SoundEvent> SPEAR_THROW = sound("tech.spear_throw");
    public static final Supplier<SoundEvent> HAMMER_HIT = sound("forge.hammer_hit");
    public static final Supplier<SoundEvent> BELLOWS = sound("forge.bellows");
    public static final Supplier<SoundEvent> POUR = sound("forge.pour");
    public static final Supplier<SoundEvent> QUENCH = sound("forge.quench");
    public static final Supplier<SoundEvent> MOLD_BREAK = sound("tech.mold_break");
    public static final Supplier<SoundEvent> CHARCOAL_CRACKLE = sound("tech.charcoal_crackle");
    public static final Supplier<SoundEvent> CHISEL = sound("tech.chisel");
    public static final Supplier<SoundEvent> BLOOMERY_ROAR = sound("tech.bloomery_roar");

    /**
     * The method is empty; calling it only forces the static field registrations above to run.
     */
    public static void init() {}
}
