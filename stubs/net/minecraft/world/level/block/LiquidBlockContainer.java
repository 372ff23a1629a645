// Stand-in for Minecraft's net.minecraft.world.level.block.LiquidBlockContainer, written from the mod's callers.
package net.minecraft.world.level.block;

/**
 * Empty here; Minecraft declares liquid placement methods.
 */
public interface LiquidBlockContainer {
}
