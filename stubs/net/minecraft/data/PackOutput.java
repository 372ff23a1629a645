// Stand-in for Minecraft's net.minecraft.data.PackOutput, written from the mod's callers.
package net.minecraft.data;

public class PackOutput {
}
