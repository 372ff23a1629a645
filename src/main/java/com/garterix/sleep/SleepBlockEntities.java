package com.garterix.sleep;

import com.garterix.platform.PlatformServices;
import com.garterix.sleep.block.OilLampBlockEntity;

import java.util.Set;
import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;

/**
 * Block entities of the sleep module.
 */
public final class SleepBlockEntities {

    private SleepBlockEntities() {
    }

    /**
     * The type is valid only on the oil lamp block. SleepBlocks.OIL_LAMP is resolved inside the
     * lambda, so the block must already be registered when this supplier runs.
     */
    public static final Supplier<BlockEntityType<OilLampBlockEntity>> OIL_LAMP =
            PlatformServices.REGISTRY.register(Registries.BLOCK_ENTITY_TYPE, "oil_lamp", () ->
                    new BlockEntityType<>(OilLampBlockEntity::new, Set.<Block>of(SleepBlocks.OIL_LAMP.get())));

    /** Touches the class so the suppliers are registered. */
    public static void init() {
        // Registration happens in the class initializer.
    }
}
