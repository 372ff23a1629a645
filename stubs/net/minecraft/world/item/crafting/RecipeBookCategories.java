// Stand-in for Minecraft's net.minecraft.world.item.crafting.RecipeBookCategories, written from the mod's callers.
package net.minecraft.world.item.crafting;

/**
 * These are plain unregistered objects; Minecraft registers each in the recipe book category
 * registry.
 */
public final class RecipeBookCategories {
    public static final RecipeBookCategory CRAFTING_BUILDING_BLOCKS = new RecipeBookCategory();
    public static final RecipeBookCategory CRAFTING_REDSTONE = new RecipeBookCategory();
    public static final RecipeBookCategory CRAFTING_EQUIPMENT = new RecipeBookCategory();
    public static final RecipeBookCategory CRAFTING_MISC = new RecipeBookCategory();
    public static final RecipeBookCategory FURNACE_FOOD = new RecipeBookCategory();
    public static final RecipeBookCategory FURNACE_MISC = new RecipeBookCategory();
    public static final RecipeBookCategory CAMPFIRE = new RecipeBookCategory();

    private RecipeBookCategories() {
    }
}
