/*
 * Registers the food module's six sound events through one helper and keeps each as a supplier.
 * init is empty and only forces the class to load.
 */
package com.garterix.food;

import com.garterix.core.BR;
import com.garterix.platform.PlatformServices;

import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.sounds.SoundEvent;

public final class FoodSounds {

    private FoodSounds() {
    }

    public static final Supplier<SoundEvent> SIZZLE = sound("food.sizzle");
    public static final Supplier<SoundEvent> BUBBLE = sound("food.bubble");
    public static final Supplier<SoundEvent> CUT = sound("food.cut");
    public static final Supplier<SoundEvent> BONE_BREAK = sound("food.bone_break");
    public static final Supplier<SoundEvent> POUND = sound("food.pound");
    public static final Supplier<SoundEvent> SALT = sound("food.salt");

    /**
     * The name serves as the registry key and, through BR.id, as the event's id. A variable-range
     * event's hearing distance follows the volume it is played at.
     */
    private static Supplier<SoundEvent> sound(String name) {
        return PlatformServices.REGISTRY.register(Registries.SOUND_EVENT, name,
                () -> SoundEvent.createVariableRangeEvent(BR.id(name)));
    }

    public static void init() {
    }
}
