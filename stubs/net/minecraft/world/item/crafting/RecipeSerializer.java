// Stand-in for Minecraft's net.minecraft.world.item.crafting.RecipeSerializer, written from the mod's callers.
package net.minecraft.world.item.crafting;

public class RecipeSerializer<T0> {
}
