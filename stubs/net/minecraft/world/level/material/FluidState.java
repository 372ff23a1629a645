// Stand-in for Minecraft's net.minecraft.world.level.material.FluidState, written from the mod's callers.
package net.minecraft.world.level.material;

public class FluidState {
}
