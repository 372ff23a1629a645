// Stand-in for JEI's mezz.jei.api.constants.RecipeTypes, written from the mod's callers.
package mezz.jei.api.constants;

import mezz.jei.api.recipe.types.IRecipeHolderType;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.crafting.CraftingRecipe;

public final class RecipeTypes {
    public static final IRecipeHolderType<CraftingRecipe> CRAFTING = IRecipeHolderType.create(Identifier.withDefaultNamespace("crafting"));

    private RecipeTypes() {}
}
