// Stand-in for Minecraft's net.minecraft.world.level.ItemLike, written from the mod's callers.
package net.minecraft.world.level;

public class ItemLike {
}
