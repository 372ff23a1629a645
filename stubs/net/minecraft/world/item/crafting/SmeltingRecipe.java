// Stand-in for Minecraft's net.minecraft.world.item.crafting.SmeltingRecipe, written from the mod's callers.
package net.minecraft.world.item.crafting;

import com.mojang.serialization.MapCodec;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.ItemStackTemplate;

public class SmeltingRecipe extends AbstractCookingRecipe {
    public static final MapCodec<SmeltingRecipe> MAP_CODEC = AbstractCookingRecipe.cookingMapCodec(SmeltingRecipe::new, 200);
    public static final StreamCodec<RegistryFriendlyByteBuf, SmeltingRecipe> STREAM_CODEC = AbstractCookingRecipe.cookingStreamCodec(SmeltingRecipe::new);
    public static final RecipeSerializer<SmeltingRecipe> SERIALIZER = new RecipeSerializer<>(MAP_CODEC, STREAM_CODEC);

    public SmeltingRecipe(String group, CookingBookCategory category, Ingredient input, ItemStackTemplate result,
            float experience, int cookingTime) {
        super(group, category, input, result, experience, cookingTime);
    }

    @Override
    public RecipeSerializer<SmeltingRecipe> getSerializer() {
        return SERIALIZER;
    }

    @Override
    public RecipeType<SmeltingRecipe> getType() {
        return RecipeType.SMELTING;
    }

    @Override
    public RecipeBookCategory recipeBookCategory() {
        // Always the misc furnace tab here, whatever the cooking category; the game picks the
        // food, blocks or misc tab from that category.
        return RecipeBookCategories.FURNACE_MISC;
    }
}
