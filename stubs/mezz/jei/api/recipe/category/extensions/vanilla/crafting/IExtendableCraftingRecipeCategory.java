// Stand-in for JEI's mezz.jei.api.recipe.category.extensions.vanilla.crafting.IExtendableCraftingRecipeCategory, written from the mod's callers.
package mezz.jei.api.recipe.category.extensions.vanilla.crafting;

public class IExtendableCraftingRecipeCategory {
}
