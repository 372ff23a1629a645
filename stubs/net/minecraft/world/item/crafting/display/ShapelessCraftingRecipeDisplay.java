// Stand-in for Minecraft's net.minecraft.world.item.crafting.display.ShapelessCraftingRecipeDisplay, written from the mod's callers.
package net.minecraft.world.item.crafting.display;

import java.util.List;

public record ShapelessCraftingRecipeDisplay(List<SlotDisplay> ingredients, SlotDisplay result, SlotDisplay craftingStation)
        implements RecipeDisplay {
}
