package com.garterix.physics;

import com.garterix.platform.PlatformServices;
import com.mojang.serialization.Codec;

import java.util.function.Supplier;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.codec.ByteBufCodecs;

/**
 * Composants de données du module physique.
 */
public final class PhysicsComponents {

    /**
     * Never instantiated; loading the class registers MASS_OVERRIDE. The persistent codec keeps
     * the override in saved stacks, and the network codec sends it to clients.
     */
    private PhysicsComponents() {
    }

    /**
     * Masse (kg) propre à cette pile, prioritaire sur la table de masses (creuset plein, etc.).
     * Synchronisée : le client lit la même masse que le serveur.
     */
    public static final Supplier<DataComponentType<Float>> MASS_OVERRIDE =
            PlatformServices.REGISTRY.register(Registries.DATA_COMPONENT_TYPE, "mass_override", () ->
                    DataComponentType.<Float>builder()
                            .persistent(Codec.FLOAT)
                            .networkSynchronized(ByteBufCodecs.FLOAT)
                            .build());

    /** Force le classloading (enregistrement). */
    public static void init() {
    }
}
