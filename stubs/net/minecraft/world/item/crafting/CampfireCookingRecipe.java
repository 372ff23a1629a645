// Stand-in for Minecraft's net.minecraft.world.item.crafting.CampfireCookingRecipe, written from the mod's callers.
package net.minecraft.world.item.crafting;

import com.mojang.serialization.MapCodec;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.ItemStackTemplate;

public class CampfireCookingRecipe extends AbstractCookingRecipe {
    /**
     * Recipes with no cookingtime get 200 ticks here, unlike the game's campfire serializer, which
     * defaults to 100.
     */
    public static final MapCodec<CampfireCookingRecipe> MAP_CODEC = AbstractCookingRecipe.cookingMapCodec(CampfireCookingRecipe::new, 200);
    public static final StreamCodec<RegistryFriendlyByteBuf, CampfireCookingRecipe> STREAM_CODEC = AbstractCookingRecipe.cookingStreamCodec(CampfireCookingRecipe::new);
    public static final RecipeSerializer<CampfireCookingRecipe> SERIALIZER = new RecipeSerializer<>(MAP_CODEC, STREAM_CODEC);

    public CampfireCookingRecipe(String group, CookingBookCategory category, Ingredient input, ItemStackTemplate result,
            float experience, int cookingTime) {
        super(group, category, input, result, experience, cookingTime);
    }

    @Override
    public RecipeSerializer<CampfireCookingRecipe> getSerializer() {
        return SERIALIZER;
    }

    @Override
    public RecipeType<CampfireCookingRecipe> getType() {
        return RecipeType.CAMPFIRE_COOKING;
    }

    @Override
    public RecipeBookCategory recipeBookCategory() {
        return RecipeBookCategories.CAMPFIRE;
    }
}
