// Stand-in for Minecraft's net.minecraft.world.entity.LinearInterpolationHandler, written from the mod's callers.
package net.minecraft.world.entity;

public class LinearInterpolationHandler {
}
