// Stand-in for JEI's mezz.jei.api.recipe.types.IRecipeHolderType, written from the mod's callers.
package mezz.jei.api.recipe.types;

public class IRecipeHolderType<T0> {
}
