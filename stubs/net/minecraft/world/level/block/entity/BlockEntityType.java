// Stand-in for Minecraft's net.minecraft.world.level.block.entity.BlockEntityType, written from the mod's callers.
package net.minecraft.world.level.block.entity;

public class BlockEntityType<T0> {
}
