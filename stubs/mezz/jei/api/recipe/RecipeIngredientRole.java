// Stand-in for JEI's mezz.jei.api.recipe.RecipeIngredientRole, written from the mod's callers.
package mezz.jei.api.recipe;

public class RecipeIngredientRole {
}
