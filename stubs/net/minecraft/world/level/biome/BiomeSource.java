// Stand-in for Minecraft's net.minecraft.world.level.biome.BiomeSource, written from the mod's callers.
package net.minecraft.world.level.biome;

public class BiomeSource {
}
