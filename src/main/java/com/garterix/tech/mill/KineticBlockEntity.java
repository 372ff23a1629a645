/*
 * A block entity base that adds no state or behaviour of its own; its constructor hands type,
 * position and state straight to BlockEntity.
 */
package com.garterix.tech.mill;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Base for machine block entities that consume mill power.
 */
public class KineticBlockEntity extends BlockEntity {

    public KineticBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }
}
