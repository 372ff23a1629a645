// Stand-in for Minecraft's net.minecraft.world.level.block.StairBlock, written from the mod's callers.
package net.minecraft.world.level.block;

public class StairBlock {
}
