// Stand-in for JEI's mezz.jei.api.runtime.IRecipesGui, written from the mod's callers.
package mezz.jei.api.runtime;

import java.util.List;
import mezz.jei.api.recipe.IFocus;
import mezz.jei.api.recipe.types.IRecipeType;

public interface IRecipesGui {
    <V> void show(IFocus<V> focus);

    void show(List<IFocus<?>> focuses);

    void showTypes(List<IRecipeType<?>> recipeTypes);
}
