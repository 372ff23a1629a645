// Stand-in for Minecraft's net.minecraft.tags.BlockItemTags, written from the mod's callers.
package net.minecraft.tags;

public class BlockItemTags {
}
