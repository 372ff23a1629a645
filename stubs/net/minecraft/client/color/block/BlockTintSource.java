// Stand-in for Minecraft's net.minecraft.client.color.block.BlockTintSource, written from the mod's callers.
package net.minecraft.client.color.block;

import net.minecraft.client.renderer.block.BlockAndTintGetter;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

/** A block's tint colour: a fixed one, and one that may depend on where the block stands. */
public interface BlockTintSource {
    int color(BlockState state);

    default int colorInWorld(BlockState state, BlockAndTintGetter level, BlockPos pos) { return color(state); }

    default int colorAsTerrainParticle(BlockState state, BlockAndTintGetter level, BlockPos pos) { return colorInWorld(state, level, pos); }
}
