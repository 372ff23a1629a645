// Stand-in for JEI's mezz.jei.api.recipe.types.IRecipeHolderType, written from the mod's callers.
package mezz.jei.api.recipe.types;

import java.util.function.Supplier;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeType;

/** A JEI recipe type whose recipes are the game's RecipeHolders of one recipe type. */
public interface IRecipeHolderType<R extends Recipe<?>> extends IRecipeType<RecipeHolder<R>> {
    @SuppressWarnings({"unchecked", "rawtypes"})
    static <R extends Recipe<?>> IRecipeHolderType<R> create(Identifier uid) {
        return new IRecipeHolderType<>() {
            @Override
            public Identifier getUid() { return uid; }

            @Override
            public Class<? extends RecipeHolder<R>> getRecipeClass() { return (Class) RecipeHolder.class; }

            @Override
            public String toString() { return "IRecipeHolderType[" + uid + "]"; }
        };
    }

    /** The JEI type of a game recipe type that is registered later; resolved (once) on first get(). */
    static <R extends Recipe<?>> Supplier<IRecipeHolderType<R>> createDeferred(Supplier<RecipeType<R>> recipeType) {
        return new Supplier<>() {
            private IRecipeHolderType<R> value;

            @Override
            public synchronized IRecipeHolderType<R> get() {
                if (value == null) value = create(BuiltInRegistries.RECIPE_TYPE.getKey(recipeType.get()));
                return value;
            }
        };
    }
}
