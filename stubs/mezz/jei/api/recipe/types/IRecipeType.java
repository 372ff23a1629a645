// Stand-in for JEI's mezz.jei.api.recipe.types.IRecipeType, written from the mod's callers.
package mezz.jei.api.recipe.types;

import net.minecraft.resources.Identifier;

public interface IRecipeType<T> {
    Identifier getUid();

    Class<? extends T> getRecipeClass();

    static <T> IRecipeType<T> create(Identifier uid, Class<? extends T> recipeClass) {
        return new IRecipeType<>() {
            @Override
            public Identifier getUid() { return uid; }

            @Override
            public Class<? extends T> getRecipeClass() { return recipeClass; }

            @Override
            public String toString() { return "IRecipeType[" + uid + "]"; }
        };
    }
}
