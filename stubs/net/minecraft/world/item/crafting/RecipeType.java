// Stand-in for Minecraft's net.minecraft.world.item.crafting.RecipeType, written from the mod's callers.
package net.minecraft.world.item.crafting;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

/** A kind of recipe; recipes are looked up by it. */
public interface RecipeType<T extends Recipe<?>> {
    RecipeType<CraftingRecipe> CRAFTING = register("crafting");
    RecipeType<SmeltingRecipe> SMELTING = register("smelting");
    RecipeType<CampfireCookingRecipe> CAMPFIRE_COOKING = register("campfire_cooking");

    static <T extends Recipe<?>> RecipeType<T> simple(String name) {
        return new RecipeType<T>() {
            @Override
            public String toString() {
                return name;
            }
        };
    }

    /** A vanilla type, put in the registry under minecraft:name unless the registry no longer takes entries. */
    private static <T extends Recipe<?>> RecipeType<T> register(String name) {
        RecipeType<T> type = simple(name);
        try {
            Registry.register(BuiltInRegistries.RECIPE_TYPE, Identifier.withDefaultNamespace(name), type);
        } catch (RuntimeException frozen) {
            // The type still works when named directly.
        }
        return type;
    }
}
