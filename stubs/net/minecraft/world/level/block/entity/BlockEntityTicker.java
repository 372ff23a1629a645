// Stand-in for Minecraft's net.minecraft.world.level.block.entity.BlockEntityTicker, written from the mod's callers.
package net.minecraft.world.level.block.entity;

public class BlockEntityTicker<T0> {
}
