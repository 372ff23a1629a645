// Stand-in for JEI's mezz.jei.api.registration.IRecipeRegistration, written from the mod's callers.
package mezz.jei.api.registration;

import java.util.List;
import mezz.jei.api.helpers.IJeiHelpers;
import mezz.jei.api.recipe.types.IRecipeType;

public interface IRecipeRegistration {
    <T> void addRecipes(IRecipeType<T> recipeType, List<T> recipes);

    IJeiHelpers getJeiHelpers();
}
