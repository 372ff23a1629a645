// Stand-in for Minecraft's net.minecraft.world.level.block.EntityBlock, written from the mod's callers.
package net.minecraft.world.level.block;

public interface EntityBlock {
}
