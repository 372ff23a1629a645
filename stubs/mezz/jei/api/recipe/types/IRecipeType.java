// Stand-in for JEI's mezz.jei.api.recipe.types.IRecipeType, written from the mod's callers.
package mezz.jei.api.recipe.types;

public class IRecipeType<T0> {
}
