// Stand-in for JEI's mezz.jei.api.recipe.category.extensions.vanilla.crafting.ICraftingCategoryExtension, written from the mod's callers.
package mezz.jei.api.recipe.category.extensions.vanilla.crafting;

import java.util.List;
import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.ingredient.ICraftingGridHelper;
import mezz.jei.api.recipe.IFocusGroup;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.display.SlotDisplay;

/** How JEI's crafting category lays out one kind of crafting recipe. */
public interface ICraftingCategoryExtension<R extends CraftingRecipe> {
    default List<SlotDisplay> getIngredients(RecipeHolder<R> recipeHolder) { return List.of(); }

    default int getWidth(RecipeHolder<R> recipeHolder) { return 0; }

    default int getHeight(RecipeHolder<R> recipeHolder) { return 0; }

    void setRecipe(RecipeHolder<R> recipeHolder, IRecipeLayoutBuilder builder, ICraftingGridHelper craftingGridHelper, IFocusGroup focuses);
}
