// Stand-in for Minecraft's net.minecraft.client.renderer.block.MovingBlockRenderState, written from the mod's callers.
package net.minecraft.client.renderer.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.world.level.CardinalLighting;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.state.BlockState;
import org.jetbrains.annotations.Nullable;

/** A block drawn away from its cell, lit as if it stood at blockPos. */
public class MovingBlockRenderState {
    public @Nullable BlockState blockState;
    public @Nullable BlockPos randomSeedPos;
    public @Nullable BlockPos blockPos;
    public @Nullable Holder<Biome> biome;
    public @Nullable CardinalLighting cardinalLighting;
    public @Nullable Object lightEngine;
}
