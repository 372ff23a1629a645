// Stand-in for Minecraft's net.minecraft.world.item.crafting.RecipeSerializer, written from the mod's callers.
package net.minecraft.world.item.crafting;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.Identifier;

/** How a recipe is read from data files and sent over the network. */
public record RecipeSerializer<T extends Recipe<?>>(MapCodec<T> codec, StreamCodec<RegistryFriendlyByteBuf, T> streamCodec) {
    public static final RecipeSerializer<ShapedRecipe> SHAPED_RECIPE = register("crafting_shaped", ShapedRecipe.SERIALIZER);
    public static final RecipeSerializer<ShapelessRecipe> SHAPELESS_RECIPE = register("crafting_shapeless", ShapelessRecipe.SERIALIZER);
    public static final RecipeSerializer<SmeltingRecipe> SMELTING_RECIPE = register("smelting", SmeltingRecipe.SERIALIZER);
    public static final RecipeSerializer<CampfireCookingRecipe> CAMPFIRE_COOKING_RECIPE = register("campfire_cooking", CampfireCookingRecipe.SERIALIZER);

    /** Puts a vanilla serializer in the registry under minecraft:name, unless the registry no longer takes entries. */
    private static <S extends Recipe<?>> RecipeSerializer<S> register(String name, RecipeSerializer<S> serializer) {
        try {
            Registry.register(BuiltInRegistries.RECIPE_SERIALIZER, Identifier.withDefaultNamespace(name), serializer);
        } catch (RuntimeException frozen) {
            // Already registered or registry closed: the serializer still works when named directly.
        }
        return serializer;
    }
}
