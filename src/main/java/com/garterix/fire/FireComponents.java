package com.garterix.fire;

import com.garterix.platform.PlatformServices;
import com.mojang.serialization.Codec;

import java.util.function.Supplier;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.codec.ByteBufCodecs;

/** Composants de données du module feu. */
public final class FireComponents {
    /**
     * Never instantiated. EMBERS saves only counts from 0 to Integer.MAX_VALUE, so the save codec
     * rejects a negative count, and it syncs as a VAR_INT. SPENT saves and syncs as a plain
     * boolean.
     */
    private FireComponents() {
    }

    /** Ticks of embers left in a held torch or an ember pouch. */
    public static final Supplier<DataComponentType<Integer>> EMBERS =
            PlatformServices.REGISTRY.register(Registries.DATA_COMPONENT_TYPE, "embers",
                    () -> DataComponentType.<Integer>builder()
                            .persistent(Codec.intRange(0, Integer.MAX_VALUE))
                            .networkSynchronized(ByteBufCodecs.VAR_INT)
                            .build());

    /** Marks a torch that burned out and can no longer be relit. */
    public static final Supplier<DataComponentType<Boolean>> SPENT =
            PlatformServices.REGISTRY.register(Registries.DATA_COMPONENT_TYPE, "spent",
                    () -> DataComponentType.<Boolean>builder()
                            .persistent(Codec.BOOL)
                            .networkSynchronized(ByteBufCodecs.BOOL)
                            .build());

    /**
     * Calling this only forces class loading, which registers both components.
     */
    public static void init() {
    }
}
