// Stand-in for Minecraft's net.minecraft.core.BlockPos, written from the mod's callers.
package net.minecraft.core;

public class BlockPos {
}
