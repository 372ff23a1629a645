// Stand-in for JEI's mezz.jei.api.recipe.category.AbstractRecipeCategory, written from the mod's callers.
package mezz.jei.api.recipe.category;

public class AbstractRecipeCategory<T0> {
}
