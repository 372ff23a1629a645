// Stand-in for Minecraft's net.minecraft.world.level.levelgen.GenerationStep, written from the mod's callers.
package net.minecraft.world.level.levelgen;

public class GenerationStep {
}
