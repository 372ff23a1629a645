package com.garterix.tech.mill;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Makes a block a producer on the mill network: a source reports its own
 * power.
 */
public interface MillSource {
    /** Power this source contributes. */
    float power(Level level, BlockPos pos, BlockState state);
}
