// Stand-in for Minecraft's net.minecraft.world.item.crafting.RecipeInput, written from the mod's callers.
package net.minecraft.world.item.crafting;

public interface RecipeInput {
}
