package com.garterix.tech.mill;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Shaft/axle behaviour. {@code connects} answers "does side {@code side}
 * of this block join the mill network?".
 */
public interface KineticBlock {
    /**
     * Must agree with the neighbour: a link forms only when both faces return true for opposite
     * sides.
     */
    boolean connects(BlockState state, Direction side);

    /** True if the block carries power onward (shafts, relays). Blocks that
     *  do not transmit end the search at themselves. */
    default boolean transmits() {
        return false;
    }
}
