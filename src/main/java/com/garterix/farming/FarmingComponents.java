/*
 * Registers one integer data component, the generation, which is saved to disk and synced to
 * clients; init() only forces class loading so the registration runs.
 */
package com.garterix.farming;

import com.garterix.platform.PlatformServices;
import com.mojang.serialization.Codec;

import java.util.function.Supplier;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.codec.ByteBufCodecs;

/**
 * Composants de données du module agriculture : la génération (0 à
 * {@link #MAX_GENERATION}).
 */
public final class FarmingComponents {

    /**
     * Upper bound for the disk codec, which accepts 0 to 3 and rejects anything else, such as 4,
     * when decoding.
     */
    public static final int MAX_GENERATION = 3;

    public static final Supplier<DataComponentType<Integer>> GENERATION =
            PlatformServices.REGISTRY.register(Registries.DATA_COMPONENT_TYPE, "generation",
                    () -> DataComponentType.<Integer>builder()
                            .persistent(Codec.intRange(0, MAX_GENERATION))
                            .networkSynchronized(ByteBufCodecs.VAR_INT)
                            .build());

    private FarmingComponents() {
    }

    /** Force le chargement de la classe (enregistrements statiques). */
    public static void init() {
    }
}
