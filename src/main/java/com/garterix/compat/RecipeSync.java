package com.garterix.compat;

import com.garterix.building.bench.BenchRegistry;
import com.garterix.farming.FarmingRecipes;
import com.garterix.food.FoodRecipes;
import com.garterix.tech.TechRecipes;

import java.util.Collection;
import java.util.Comparator;
import java.util.List;

import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;

/** The recipe types and serializers of the mod's mechanics, and the client-side copy of
 *  their recipes for the recipe viewers. */
public final class RecipeSync {

    private RecipeSync() {}

    /** The recipe types synced to the client. */
    public static List<RecipeType<?>> types() {
        // Every type listed here needs its serializer in serializers() as well.
        return List.of(
                TechRecipes.KNAPPING_TYPE.get(),
                TechRecipes.CARVING_TYPE.get(),
                TechRecipes.PIT_KILN_TYPE.get(),
                TechRecipes.CASTING_TYPE.get(),
                TechRecipes.ANVIL_TYPE.get(),
                TechRecipes.BLOOMERY_TYPE.get(),
                FarmingRecipes.WEAVING_TYPE.get(),
                FoodRecipes.COOKING_POT_TYPE.get(),
                FoodRecipes.MORTAR_TYPE.get(),
                BenchRegistry.CARPENTRY_TYPE.get());
    }

    /** The serializers of the types above, plus the tool recipe serializers. */
    public static List<RecipeSerializer<?>> serializers() {
        // The three tool serializers have no type listed in types().
        return List.of(
                TechRecipes.KNAPPING_SERIALIZER.get(),
                TechRecipes.CARVING_SERIALIZER.get(),
                TechRecipes.PIT_KILN_SERIALIZER.get(),
                TechRecipes.CASTING_SERIALIZER.get(),
                TechRecipes.ANVIL_SERIALIZER.get(),
                TechRecipes.BLOOMERY_SERIALIZER.get(),
                TechRecipes.TOOL_ASSEMBLY_SERIALIZER.get(),
                TechRecipes.TOOL_SHAPED_SERIALIZER.get(),
                TechRecipes.TOOL_SHAPELESS_SERIALIZER.get(),
                FarmingRecipes.WEAVING_SERIALIZER.get(),
                FoodRecipes.COOKING_POT_SERIALIZER.get(),
                FoodRecipes.MORTAR_SERIALIZER.get(),
                BenchRegistry.CARPENTRY_SERIALIZER.get());
    }

    /** The recipes received from the server for the world being played. */
    private static volatile List<RecipeHolder<?>> clientRecipes = List.of();

    public static void receive(Collection<RecipeHolder<?>> recipes) {
        // immutable copy, swapped in whole
        clientRecipes = List.copyOf(recipes);
    }

    /**
     * Called when leaving a world, so that no stale recipes show in the next one.
     */
    public static void clear() {
        clientRecipes = List.of();
    }

    /** The current world's recipes of one type, sorted by id. */
    public static <T extends Recipe<?>> List<RecipeHolder<T>> byType(RecipeType<T> type) {
        // Matched by identity with the registered type, then sorted by id so the page order stays
        // the same each time; the unchecked cast holds because the type matched.
        return clientRecipes.stream()
                .filter(holder -> holder.value().getType() == type)
                .sorted(Comparator.comparing(h -> h.id().identifier().toString()))
                .map(holder -> (RecipeHolder<T>) holder)
                .toList();
    }
}
