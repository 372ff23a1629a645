/*
 * Declares the fauna sound events, registering each one through the platform registry service with
 * a variable-range event whose id comes from BR.id applied to the same name. All fields are set
 * when the class loads, so the empty init only exists to trigger that loading from
 * FaunaModule.init. Other code plays a sound by calling get() on its supplier, as HowlGoal does
 * with WOLF_HOWL.
 */
package com.garterix.fauna;

import com.garterix.core.BR;
import com.garterix.platform.PlatformServices;

import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.sounds.SoundEvent;

/** Sons de la faune, enregistrés sous l'espace de noms du mod. */
public final class FaunaSounds {
    /**
     * Each dotted name is used twice, as the registry name passed to register and as the path
     * given to BR.id, so changing a string changes both.
     */
    public static final Supplier<SoundEvent> DEER_AMBIENT = sound("fauna.deer_ambient");
    public static final Supplier<SoundEvent> DEER_ALARM = sound("fauna.deer_alarm");
    public static final Supplier<SoundEvent> DEER_HURT = sound("fauna.deer_hurt");
    public static final Supplier<SoundEvent> DEER_DEATH = sound("fauna.deer_death");
    public static final Supplier<SoundEvent> WOLF_HOWL = sound("fauna.wolf_howl");
    public static final Supplier<SoundEvent> SNARE_SNAP = sound("fauna.snare_snap");
    public static final Supplier<SoundEvent> TRACK_READ = sound("fauna.track_read");
    public static final Supplier<SoundEvent> DEER_BELLOW = sound("fauna.deer_bellow");
    public static final Supplier<SoundEvent> BOAR_AMBIENT = sound("fauna.boar_ambient");
    public static final Supplier<SoundEvent> BOAR_HURT = sound("fauna.boar_hurt");
    public static final Supplier<SoundEvent> BOAR_DEATH = sound("fauna.boar_death");
    public static final Supplier<SoundEvent> GROUSE_AMBIENT = sound("fauna.grouse_ambient");
    public static final Supplier<SoundEvent> GROUSE_HURT = sound("fauna.grouse_hurt");
    public static final Supplier<SoundEvent> GROUSE_DEATH = sound("fauna.grouse_death");
    public static final Supplier<SoundEvent> GROUSE_FLUSH = sound("fauna.grouse_flush");
    public static final Supplier<SoundEvent> CROW_CAW = sound("fauna.crow_caw");
    public static final Supplier<SoundEvent> CROW_HURT = sound("fauna.crow_hurt");
    public static final Supplier<SoundEvent> PIT_FALL = sound("fauna.pit_fall");
    public static final Supplier<SoundEvent> DEER_RUT = sound("fauna.deer_rut");
    public static final Supplier<SoundEvent> BOAR_CHARGE = sound("fauna.boar_charge");
    public static final Supplier<SoundEvent> HARE_SQUEAL = sound("fauna.hare_squeal");
    public static final Supplier<SoundEvent> GROUSE_CALL = sound("fauna.grouse_call");
    public static final Supplier<SoundEvent> WOLF_GROWL = sound("fauna.wolf_growl");
    public static final Supplier<SoundEvent> WOLF_BITE = sound("fauna.wolf_bite");
    public static final Supplier<SoundEvent> WOLF_PANT = sound("fauna.wolf_pant");
    public static final Supplier<SoundEvent> BEAR_ROAR = sound("fauna.bear_roar");
    public static final Supplier<SoundEvent> BEAR_GRUNT = sound("fauna.bear_grunt");

    private FaunaSounds() {
    }

    /**
     * The event is created inside a lambda, so the registry service decides when it is built.
     * Variable-range events reach 16 blocks per unit of volume once volume exceeds 1: for example,
     * WOLF_HOWL played at 4.0 is audible to about 64 blocks.
     */
    private static Supplier<SoundEvent> sound(String name) {
        return PlatformServices.REGISTRY.register(Registries.SOUND_EVENT, name,
                () -> SoundEvent.createVariableRangeEvent(BR.id(name)));
    }

    /**
     * The body is empty on purpose; calling it is enough to run the static field initialisers
     * above.
     */
    public static void init() {
    }
}
