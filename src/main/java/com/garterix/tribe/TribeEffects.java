package com.garterix.tribe;

import com.garterix.body.effect.BodyEffect;
import com.garterix.platform.PlatformServices;

import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.effect.MobEffectCategory;

/**
 * Effects of the tribe module.
 */
public final class TribeEffects {

    /**
     * Holds static registrations only and is never instantiated.
     */
    private TribeEffects() {
    }

    /** Shown while the player is in their tribe's camp; CampBonuses applies and removes it. */
    public static final Supplier<BodyEffect> CAMP_COMFORT = PlatformServices.REGISTRY.register(Registries.MOB_EFFECT,
            "camp_comfort", () -> new BodyEffect(MobEffectCategory.BENEFICIAL, 0xE0A050));

    /** Touches the class so the suppliers are registered. */
    public static void init() {
        // Registration happens in the class initializer.
    }
}
