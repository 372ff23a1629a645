// Stand-in for Minecraft's net.minecraft.world.item.crafting.display.ShapelessCraftingRecipeDisplay, written from the mod's callers.
package net.minecraft.world.item.crafting.display;

public class ShapelessCraftingRecipeDisplay {
}
