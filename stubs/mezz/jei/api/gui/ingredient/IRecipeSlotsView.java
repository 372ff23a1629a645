// Stand-in for JEI's mezz.jei.api.gui.ingredient.IRecipeSlotsView, written from the mod's callers.
package mezz.jei.api.gui.ingredient;

import java.util.List;

public interface IRecipeSlotsView {
    List<IRecipeSlotView> getSlotViews();
}
