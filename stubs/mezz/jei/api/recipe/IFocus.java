// Stand-in for JEI's mezz.jei.api.recipe.IFocus, written from the mod's callers.
package mezz.jei.api.recipe;

public interface IFocus<V> {
    RecipeIngredientRole getRole();

    V getValue();
}
