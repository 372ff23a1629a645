// Stand-in for Minecraft's net.minecraft.world.entity.item.ItemEntity, written from the mod's callers.
package net.minecraft.world.entity.item;

public class ItemEntity {
}
