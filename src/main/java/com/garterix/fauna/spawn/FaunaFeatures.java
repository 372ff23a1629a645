package com.garterix.fauna.spawn;

import com.garterix.platform.PlatformServices;
import com.mojang.serialization.MapCodec;

import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;

/** Les features de la faune (tanières). */
public final class FaunaFeatures {

    /**
     * Registration happens in this static initialiser, so the class must be loaded for the den
     * type to exist.
     */
    public static final Supplier<MapCodec<DenFeature>> DEN = PlatformServices.REGISTRY.register(
            Registries.FEATURE_TYPE, "den", () -> DenFeature.CODEC);

    private FaunaFeatures() {
    }

    /**
     * Calling this only forces class loading, which runs the registration of DEN.
     */
    public static void init() {
        // Enregistrement statique au chargement de la classe.
    }
}
