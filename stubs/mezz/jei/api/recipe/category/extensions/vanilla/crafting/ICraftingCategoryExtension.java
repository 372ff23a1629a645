// Stand-in for JEI's mezz.jei.api.recipe.category.extensions.vanilla.crafting.ICraftingCategoryExtension, written from the mod's callers.
package mezz.jei.api.recipe.category.extensions.vanilla.crafting;

public interface ICraftingCategoryExtension<T0> {
}
