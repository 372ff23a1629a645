// Stand-in for Minecraft's net.minecraft.world.level.block.RotatedPillarBlock, written from the mod's callers.
package net.minecraft.world.level.block;

public class RotatedPillarBlock {
}
