// Stand-in for Minecraft's net.minecraft.world.item.crafting.RecipeType, written from the mod's callers.
package net.minecraft.world.item.crafting;

public class RecipeType<T0> {
}
