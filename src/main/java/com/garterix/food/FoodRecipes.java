/*
 * Registers recipe types, serializers and recipe book categories for two custom recipes, the
 * cooking pot and the mortar, each kept as a supplier from the platform registry. The types come
 * from the private type helper. The serializers pair each recipe's map and stream codecs. The
 * empty init only forces the class to load.
 */
package com.garterix.food;

import com.garterix.food.cooking.CookingPotRecipe;
import com.garterix.food.cooking.MortarRecipe;
import com.garterix.platform.PlatformServices;

import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeBookCategory;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;

public final class FoodRecipes {

    private FoodRecipes() {
    }

    public static final Supplier<RecipeType<CookingPotRecipe>> COOKING_POT_TYPE =
            PlatformServices.REGISTRY.register(Registries.RECIPE_TYPE, "cooking_pot",
                    () -> FoodRecipes.<CookingPotRecipe>type("cooking_pot"));

    /**
     * The map codec reads the data-driven form of the recipe, and the stream codec carries it over
     * the network.
     */
    public static final Supplier<RecipeSerializer<CookingPotRecipe>> COOKING_POT_SERIALIZER =
            PlatformServices.REGISTRY.register(Registries.RECIPE_SERIALIZER, "cooking_pot",
                    () -> new RecipeSerializer<>(CookingPotRecipe.MAP_CODEC, CookingPotRecipe.STREAM_CODEC));

    public static final Supplier<RecipeBookCategory> COOKING_POT_CATEGORY =
            PlatformServices.REGISTRY.register(Registries.RECIPE_BOOK_CATEGORY, "cooking_pot", RecipeBookCategory::new);

    public static final Supplier<RecipeType<MortarRecipe>> MORTAR_TYPE =
            PlatformServices.REGISTRY.register(Registries.RECIPE_TYPE, "mortar",
                    () -> FoodRecipes.<MortarRecipe>type("mortar"));

    public static final Supplier<RecipeSerializer<MortarRecipe>> MORTAR_SERIALIZER =
            PlatformServices.REGISTRY.register(Registries.RECIPE_SERIALIZER, "mortar",
                    () -> new RecipeSerializer<>(MortarRecipe.MAP_CODEC, MortarRecipe.STREAM_CODEC));

    public static final Supplier<RecipeBookCategory> MORTAR_CATEGORY =
            PlatformServices.REGISTRY.register(Registries.RECIPE_BOOK_CATEGORY, "mortar", RecipeBookCategory::new);

    /**
     * Builds an anonymous RecipeType whose only override is toString, which returns the namespaced
     * id. For example, mortar gives brutally_realistic:mortar. The namespace is written out here
     * as a literal, separately from the registry call.
     */
    private static <T extends Recipe<?>> RecipeType<T> type(String name) {
        String id = "brutally_realistic:" + name;
        return new RecipeType<>() {
            @Override
            public String toString() {
                return id;
            }
        };
    }

    public static void init() {
    }
}
