/*
 * Registers the "smoked" mob effect through the platform registry and exposes it as a Holder taken
 * from the built-in effect registry.
 */
package com.garterix.fire;

import com.garterix.fire.smoke.SmokedEffect;
import com.garterix.platform.PlatformServices;

import java.util.function.Supplier;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.effect.MobEffect;

/** Enregistrement des effets du module feu. */
public final class FireEffects {
    private FireEffects() {
    }

    public static final Supplier<SmokedEffect> SMOKED = PlatformServices.REGISTRY
            .register(Registries.MOB_EFFECT, "smoked", SmokedEffect::new);

    public static Holder<MobEffect> smoked() {
        // Resolves the supplier at each call, so it depends on the registration having already
        // taken place.
        return BuiltInRegistries.MOB_EFFECT.wrapAsHolder(SMOKED.get());
    }

    public static void init() {
        // Enregistrement déclenché par la classe.
    }
}
