package com.garterix.fire.ignite;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

/// Implemented by a block to route all ignition through it.
public interface Ignitable {
    /// Can [#ignite] be called here? Should not mutate state.
    boolean canIgnite(BlockState state, ServerLevel level, BlockPos pos);

    /// Light it. `player` may be null for world-caused ignition.
    void ignite(BlockState state, ServerLevel level, BlockPos pos, @Nullable ServerPlayer player);

    /// Whether this block is currently burning — lets it act as a flame source ([Ignition#isFlameSource]).
    default boolean isBurning(BlockState state) {
        // Default false: implementations act as flame sources only by overriding this.
        return false;
    }
}
