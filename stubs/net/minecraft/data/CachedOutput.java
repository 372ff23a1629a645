// Stand-in for Minecraft's net.minecraft.data.CachedOutput, written from the mod's callers.
package net.minecraft.data;

public class CachedOutput {
}
