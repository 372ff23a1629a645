// Stand-in for Minecraft's net.minecraft.world.item.ItemUtils, written from the mod's callers.
package net.minecraft.world.item;

public class ItemUtils {
}
