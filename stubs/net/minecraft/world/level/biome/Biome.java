// Stand-in for Minecraft's net.minecraft.world.level.biome.Biome, written from the mod's callers.
package net.minecraft.world.level.biome;

public class Biome {
}
