// Stand-in for Minecraft's net.minecraft.world.item.crafting.display.RecipeDisplay, written from the mod's callers.
package net.minecraft.world.item.crafting.display;

/** How a recipe shows in a recipe book: its result and crafting station. */
public interface RecipeDisplay {
    SlotDisplay result();

    SlotDisplay craftingStation();
}
