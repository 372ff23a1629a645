// Stand-in for Minecraft's net.minecraft.world.level.levelgen.densityfunction.DensityFunctionCompiler, written from the mod's callers.
package net.minecraft.world.level.levelgen.densityfunction;

public class DensityFunctionCompiler {
}
