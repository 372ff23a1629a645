// Stand-in for Minecraft's net.minecraft.tags.BiomeTags, written from the mod's callers.
package net.minecraft.tags;

public class BiomeTags {
}
