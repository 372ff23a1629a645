// Stand-in for Minecraft's net.minecraft.world.level.block.TrapDoorBlock, written from the mod's callers.
package net.minecraft.world.level.block;

public class TrapDoorBlock {
}
