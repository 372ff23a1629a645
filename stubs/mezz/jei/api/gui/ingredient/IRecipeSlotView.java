// Stand-in for JEI's mezz.jei.api.gui.ingredient.IRecipeSlotView, written from the mod's callers.
package mezz.jei.api.gui.ingredient;

import java.util.Optional;
import mezz.jei.api.recipe.RecipeIngredientRole;
import net.minecraft.world.item.ItemStack;

public interface IRecipeSlotView {
    RecipeIngredientRole getRole();

    Optional<ItemStack> getDisplayedItemStack();
}
