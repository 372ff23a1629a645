// Stand-in for JEI's mezz.jei.api.registration.IVanillaCategoryExtensionRegistration, written from the mod's callers.
package mezz.jei.api.registration;

import mezz.jei.api.recipe.category.extensions.vanilla.crafting.IExtendableCraftingRecipeCategory;

public interface IVanillaCategoryExtensionRegistration {
    IExtendableCraftingRecipeCategory getCraftingCategory();
}
