/*
 * Gives each placed gnomon a block entity with no fields of its own, bound to the GNOMON_ENTITY
 * type from NavigationBlocks.
 */
package com.garterix.navigation;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * BlockEntity du gnomon ; elle ne conserve aucun état.
 */
public class GnomonBlockEntity extends BlockEntity {

    public GnomonBlockEntity(final BlockPos pos, final BlockState state) {
        // GNOMON_ENTITY.get() runs at construction, so a gnomon entity can only be built once that
        // type has been registered.
        super(NavigationBlocks.GNOMON_ENTITY.get(), pos, state);
    }
}
