package com.garterix.sleep;

import com.garterix.platform.PlatformServices;
import com.mojang.serialization.Codec;

import java.util.function.Supplier;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.codec.ByteBufCodecs;

/**
 * Data components of the sleep module.
 */
public final class SleepComponents {

    private SleepComponents() {
    }

    /** Lit state of an oil lamp item (synchronized: readable on the client). */
    public static final Supplier<DataComponentType<Boolean>> LAMP_LIT =
            PlatformServices.REGISTRY.register(Registries.DATA_COMPONENT_TYPE, "lamp_lit", () ->
                    DataComponentType.<Boolean>builder()
                            .persistent(Codec.BOOL)
                            .networkSynchronized(ByteBufCodecs.BOOL)
                            .build());

    /** Remaining fuel of an oil lamp (0 to 8). */
    public static final Supplier<DataComponentType<Integer>> LAMP_FUEL =
            PlatformServices.REGISTRY.register(Registries.DATA_COMPONENT_TYPE, "lamp_fuel", () ->
                    DataComponentType.<Integer>builder()
                            .persistent(Codec.intRange(0, 8))
                            .networkSynchronized(ByteBufCodecs.VAR_INT)
                            .build());

    /** Burn counter of an oil lamp (non-negative). */
    public static final Supplier<DataComponentType<Integer>> LAMP_BURN =
            PlatformServices.REGISTRY.register(Registries.DATA_COMPONENT_TYPE, "lamp_burn", () ->
                    DataComponentType.<Integer>builder()
                            .persistent(Codec.intRange(0, Integer.MAX_VALUE))
                            .networkSynchronized(ByteBufCodecs.VAR_INT)
                            .build());

    /** Touches the class so the suppliers are registered. */
    public static void init() {
        // Registration happens in the class initializer.
    }
}
