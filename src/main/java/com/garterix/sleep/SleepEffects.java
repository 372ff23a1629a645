/*
 * Registers four mob effects as BodyEffect suppliers through effect(), which pairs a registry name
 * with a category and an RGB colour. Only WELL_RESTED is beneficial; the other three are harmful.
 * Registration runs while the class initializes, which init() triggers.
 */
package com.garterix.sleep;

import com.garterix.body.effect.BodyEffect;
import com.garterix.platform.PlatformServices;

import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.effect.MobEffectCategory;

/**
 * Effects of the sleep module.
 */
public final class SleepEffects {

    private SleepEffects() {
    }

    public static final Supplier<BodyEffect> WELL_RESTED = effect("well_rested", MobEffectCategory.BENEFICIAL, 0xF2D27A);
    public static final Supplier<BodyEffect> POOR_SLEEP = effect("poor_sleep", MobEffectCategory.HARMFUL, 0x7A6A9A);
    public static final Supplier<BodyEffect> SLEEP_DEPRIVED = effect("sleep_deprived", MobEffectCategory.HARMFUL, 0x5C5470);
    public static final Supplier<BodyEffect> NIGHTMARE = effect("nightmare", MobEffectCategory.HARMFUL, 0x3A1A2A);

    /**
     * The lambda defers building the effect until the registry resolves the supplier.
     */
    private static Supplier<BodyEffect> effect(final String name, final MobEffectCategory category, final int color) {
        return PlatformServices.REGISTRY.register(Registries.MOB_EFFECT, name,
                () -> new BodyEffect(category, color));
    }

    /** Touches the class so the suppliers are registered. */
    public static void init() {
        // Registration happens in the class initializer.
    }
}
