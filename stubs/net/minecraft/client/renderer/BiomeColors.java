// Stand-in for Minecraft's net.minecraft.client.renderer.BiomeColors, written from the mod's callers.
package net.minecraft.client.renderer;

public class BiomeColors {
}
