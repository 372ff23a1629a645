/*
 * Registers the weaving recipe type, its serializer and a recipe book category as static Suppliers
 * from the platform registry, all under the name "weaving". The serializer is built from
 * WeavingRecipe's map and stream codecs, and init only forces the class to load.
 */
package com.garterix.farming;

import com.garterix.farming.weaving.WeavingRecipe;
import com.garterix.platform.PlatformServices;

import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeBookCategory;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;

/** Recettes du module {@code agriculture} : type + serialiseur + categorie du tissage. */
public final class FarmingRecipes
{
    public static final Supplier<RecipeType<WeavingRecipe>> WEAVING_TYPE = PlatformServices.REGISTRY.register(
        Registries.RECIPE_TYPE, "weaving", () -> type("weaving"));

    public static final Supplier<RecipeSerializer<WeavingRecipe>> WEAVING_SERIALIZER = PlatformServices.REGISTRY.register(
        Registries.RECIPE_SERIALIZER, "weaving",
        () -> new RecipeSerializer<>(WeavingRecipe.MAP_CODEC, WeavingRecipe.STREAM_CODEC));

    /**
     * The RecipeBookCategory constructor reference is passed directly as the factory.
     */
    public static final Supplier<RecipeBookCategory> WEAVING_CATEGORY = PlatformServices.REGISTRY.register(
        Registries.RECIPE_BOOK_CATEGORY, "weaving", RecipeBookCategory::new);

    private FarmingRecipes() {}

    /**
     * Builds an anonymous RecipeType whose only override is toString, so type("weaving") prints as
     * brutally_realistic:weaving.
     */
    private static <T extends Recipe<?>> RecipeType<T> type(String name)
    {
        // The id is computed once and captured by the anonymous class.
        String id = "brutally_realistic:" + name;
        return new RecipeType<T>()
        {
            @Override
            public String toString()
            {
                return id;
            }
        };
    }

    public static void init()
    {
        // Charge la classe pour enregistrer les Supplier
    }
}
