/*
 * Registers two mob effects, one beneficial and one harmful, each a BodyEffect built with its
 * category and an RGB colour given as a hex integer; the platform registry returns a Supplier for
 * each, and init only loads the class so both registrations run.
 */
package com.garterix.food;

import com.garterix.body.effect.BodyEffect;
import com.garterix.platform.PlatformServices;

import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.effect.MobEffectCategory;

/** Effets : bénéfique « bien nourri », malus « malnutrition ». */
public final class FoodEffects {

    public static final Supplier<BodyEffect> FED_WELL =
            PlatformServices.REGISTRY.register(Registries.MOB_EFFECT, "fed_well",
                    () -> new BodyEffect(MobEffectCategory.BENEFICIAL, 0xE0B050));
    public static final Supplier<BodyEffect> MALNOURISHED =
            PlatformServices.REGISTRY.register(Registries.MOB_EFFECT, "malnourished",
                    () -> new BodyEffect(MobEffectCategory.HARMFUL, 0x8A7A5A));

    private FoodEffects() {
    }

    public static void init() {
    }
}
