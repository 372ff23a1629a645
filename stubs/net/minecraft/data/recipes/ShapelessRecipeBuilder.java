// Stand-in for Minecraft's net.minecraft.data.recipes.ShapelessRecipeBuilder, written from the mod's callers.
package net.minecraft.data.recipes;

public class ShapelessRecipeBuilder {
}
