// Stand-in for Minecraft's net.minecraft.tags.BlockTags, written from the mod's callers.
package net.minecraft.tags;

public class BlockTags {
}
