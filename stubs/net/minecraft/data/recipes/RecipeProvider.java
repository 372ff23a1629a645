// Stand-in for Minecraft's net.minecraft.data.recipes.RecipeProvider, written from the mod's callers.
package net.minecraft.data.recipes;

public class RecipeProvider {
}
