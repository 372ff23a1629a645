/*
 * Registers the rain barrel block-entity type, tying RainBarrelBlockEntity's constructor to the
 * rain barrel block. WeatherBlocks.RAIN_BARREL is only resolved inside the deferred factory, not
 * at class load. The empty init() just triggers class loading.
 */
package com.garterix.weather;

import com.garterix.platform.PlatformServices;
import com.garterix.weather.collect.RainBarrelBlockEntity;

import java.util.Set;
import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.entity.BlockEntityType;

public final class WeatherBlockEntities {
    public static final Supplier<BlockEntityType<RainBarrelBlockEntity>> RAIN_BARREL =
            PlatformServices.REGISTRY.register(Registries.BLOCK_ENTITY_TYPE, "rain_barrel",
                    () -> new BlockEntityType<>(RainBarrelBlockEntity::new, Set.of(WeatherBlocks.RAIN_BARREL.get())));

    private WeatherBlockEntities() {
    }

    public static void init() {
    }
}
