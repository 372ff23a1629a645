// Stand-in for Minecraft's net.minecraft.world.item.context.BlockPlaceContext, written from the mod's callers.
package net.minecraft.world.item.context;

public class BlockPlaceContext {
}
