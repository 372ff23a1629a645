// Stand-in for Minecraft's net.minecraft.client.color.block.BlockTintSource, written from the mod's callers.
package net.minecraft.client.color.block;

public class BlockTintSource {
}
