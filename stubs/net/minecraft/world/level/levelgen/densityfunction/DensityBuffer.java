// Stand-in for Minecraft's net.minecraft.world.level.levelgen.densityfunction.DensityBuffer, written from the mod's callers.
package net.minecraft.world.level.levelgen.densityfunction;

public class DensityBuffer {
}
