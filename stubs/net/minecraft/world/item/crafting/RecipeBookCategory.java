// Stand-in for Minecraft's net.minecraft.world.item.crafting.RecipeBookCategory, written from the mod's callers.
package net.minecraft.world.item.crafting;

public class RecipeBookCategory {
}
