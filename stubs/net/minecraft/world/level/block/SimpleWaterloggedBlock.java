// Stand-in for Minecraft's net.minecraft.world.level.block.SimpleWaterloggedBlock, written from the mod's callers.
package net.minecraft.world.level.block;

/**
 * Empty; Minecraft supplies default water pickup and placement.
 */
public interface SimpleWaterloggedBlock extends LiquidBlockContainer {
}
