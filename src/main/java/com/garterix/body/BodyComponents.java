/*
 * Registers two data component types through the platform registry, water content and insulation,
 * each saved with its codec and synchronized over the network with its stream codec; the fields
 * hold the suppliers the registry returns.
 */
package com.garterix.body;

import com.garterix.body.temperature.Insulation;
import com.garterix.body.thirst.WaterContent;
import com.garterix.platform.PlatformServices;

import java.util.function.Supplier;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.Registries;

/**
 * Types de composants : eau et isolation.
 */
public final class BodyComponents {
    /**
     * The builder runs inside a supplier lambda, so the type is constructed when the registry
     * invokes it, not when this field initializes.
     */
    public static final Supplier<DataComponentType<WaterContent>> WATER_CONTENT = PlatformServices.REGISTRY.register(
            Registries.DATA_COMPONENT_TYPE, "water_content",
            () -> DataComponentType.<WaterContent>builder()
                    .persistent(WaterContent.CODEC)
                    .networkSynchronized(WaterContent.STREAM_CODEC)
                    .build());

    public static final Supplier<DataComponentType<Insulation>> INSULATION = PlatformServices.REGISTRY.register(
            Registries.DATA_COMPONENT_TYPE, "insulation",
            () -> DataComponentType.<Insulation>builder()
                    .persistent(Insulation.CODEC)
                    .networkSynchronized(Insulation.STREAM_CODEC)
                    .build());

    private BodyComponents() {}

    /**
     * Empty body; calling it initializes the class so both register calls execute.
     */
    public static void init() {}
}
