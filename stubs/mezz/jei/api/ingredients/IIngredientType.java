// Stand-in for JEI's mezz.jei.api.ingredients.IIngredientType, written from the mod's callers.
package mezz.jei.api.ingredients;

@FunctionalInterface
public interface IIngredientType<T> {
    Class<? extends T> getIngredientClass();
}
