/*
 * Registers the harmful "downed" mob effect, a BodyEffect, with the platform registry when the
 * class initialises. Calling the empty init() loads the class, and that runs the registration.
 */
package com.garterix.downed;

import com.garterix.body.effect.BodyEffect;
import com.garterix.platform.PlatformServices;

import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.effect.MobEffectCategory;

public final class DownedEffects {
    public static final Supplier<BodyEffect> DOWNED = PlatformServices.REGISTRY.register(Registries.MOB_EFFECT, "downed",
            () -> new BodyEffect(MobEffectCategory.HARMFUL, 0x3A1A1A));

    private DownedEffects() {}
    public static void init() {}
}
