// Stand-in for Minecraft's net.minecraft.world.item.crafting.display.RecipeDisplay, written from the mod's callers.
package net.minecraft.world.item.crafting.display;

public class RecipeDisplay {
}
