/*
 * Registers the compost bin's block entity type with the platform registry; init() only forces
 * class loading so the registration runs.
 */
package com.garterix.farming;

import com.garterix.farming.structures.CompostBinBlockEntity;
import com.garterix.platform.PlatformServices;

import java.util.Set;
import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.entity.BlockEntityType;

public final class FarmingBlockEntities {

    /**
     * The block is looked up inside the factory lambda, so it is read only when the type is built,
     * and the type accepts only that block.
     */
    public static final Supplier<BlockEntityType<CompostBinBlockEntity>> COMPOST_BIN =
            PlatformServices.REGISTRY.register(Registries.BLOCK_ENTITY_TYPE, "compost_bin",
                    () -> new BlockEntityType<>(CompostBinBlockEntity::new, Set.of(FarmingBlocks.COMPOST_BIN.get())));

    private FarmingBlockEntities() {
    }

    /** Force le chargement de la classe (enregistrements statiques). */
    public static void init() {
    }
}
