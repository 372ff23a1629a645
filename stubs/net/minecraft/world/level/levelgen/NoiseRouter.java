// Stand-in for Minecraft's net.minecraft.world.level.levelgen.NoiseRouter, written from the mod's callers.
package net.minecraft.world.level.levelgen;

public class NoiseRouter {
}
