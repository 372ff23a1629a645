// Stand-in for Minecraft's net.minecraft.world.level.levelgen.NoiseGeneratorSettings, written from the mod's callers.
package net.minecraft.world.level.levelgen;

public class NoiseGeneratorSettings {
}
