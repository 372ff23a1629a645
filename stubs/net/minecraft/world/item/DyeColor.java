// Stand-in for Minecraft's net.minecraft.world.item.DyeColor, written from the mod's callers.
package net.minecraft.world.item;

public class DyeColor {
}
