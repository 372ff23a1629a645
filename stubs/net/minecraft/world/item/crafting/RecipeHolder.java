// Stand-in for Minecraft's net.minecraft.world.item.crafting.RecipeHolder, written from the mod's callers.
package net.minecraft.world.item.crafting;

public class RecipeHolder<T0> {
}
