// Stand-in for Minecraft's net.minecraft.world.level.levelgen.NoiseGeneratorSettings, written from the mod's callers.
package net.minecraft.world.level.levelgen;

import net.minecraft.world.level.block.state.BlockState;

public record NoiseGeneratorSettings(NoiseRouter noiseRouter, BlockState defaultBlock, BlockState defaultFluid, int seaLevel) {
}
