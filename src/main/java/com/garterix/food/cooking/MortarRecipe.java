/*
 * Describes one grinding rule: an ingredient, how many items make a batch, a result template and
 * how many pounds it takes. The JSON map codec and the network stream codec carry the same four
 * fields in constructor order. A match requires both the ingredient test and enough items in the
 * stack. Building the result ignores the input and creates a fresh stack from the template. The
 * static find method is how the mortar block looks up a recipe, both when loading a batch and when
 * finishing it.
 */
package com.garterix.food.cooking;

import com.garterix.food.FoodRecipes;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Optional;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemStackTemplate;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.PlacementInfo;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeBookCategory;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.SingleRecipeInput;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

/**
 * Mortar & pestle recipe: grinds a batch of an ingredient into a result after a number of pounds.
 *
 * <p>The mortar uses this single recipe type both to accept a batch and to produce
 * its grinding result.
 */
public final class MortarRecipe implements Recipe<SingleRecipeInput> {

    /**
     * count and pounds are optional in data, defaulting to 1 and 3, and decoding rejects values
     * outside 1 to 64.
     */
    public static final MapCodec<MortarRecipe> MAP_CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
            Ingredient.CODEC.fieldOf("ingredient").forGetter(MortarRecipe::input),
            Codec.intRange(1, 64).optionalFieldOf("count", 1).forGetter(MortarRecipe::count),
            ItemStackTemplate.CODEC.fieldOf("result").forGetter(MortarRecipe::result),
            Codec.intRange(1, 64).optionalFieldOf("pounds", 3).forGetter(MortarRecipe::pounds)
    ).apply(i, MortarRecipe::new));

    /**
     * The composite takes pairs of codec and getter in the same order as the constructor
     * parameters; the 1 to 64 range is applied only by the map codec.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, MortarRecipe> STREAM_CODEC = StreamCodec.composite(
            Ingredient.CONTENTS_STREAM_CODEC, MortarRecipe::input,
            ByteBufCodecs.VAR_INT, MortarRecipe::count,
            ItemStackTemplate.STREAM_CODEC, MortarRecipe::result,
            ByteBufCodecs.VAR_INT, MortarRecipe::pounds,
            MortarRecipe::new);

    private final Ingredient input;

    private final int count;

    private final ItemStackTemplate result;

    private final int pounds;
    /**
     * Built on first request from the ingredient and then reused.
     */
    @Nullable
    private PlacementInfo placementInfo;

    public MortarRecipe(Ingredient input, int count, ItemStackTemplate result, int pounds) {
        this.input = input;
        this.count = count;
        this.result = result;
        this.pounds = pounds;
    }

    public Ingredient input() {
        return input;
    }

    public int count() {
        return count;
    }

    public ItemStackTemplate result() {
        return result;
    }

    public int pounds() {
        return pounds;
    }

    @Override
    public boolean matches(SingleRecipeInput input, Level level) {
        // Example: with count 4, a stack of 3 matching items returns false, so find returns no
        // recipe for it.
        return this.input.test(input.item()) && input.item().getCount() >= this.count;
    }

    @Override
    public ItemStack assemble(SingleRecipeInput input) {
        // The result's item and count come from the template alone, whatever the input.
        return result.create();
    }

    @Override
    public boolean showNotification() {
        // No recipe-unlock toast is shown for mortar recipes.
        return false;
    }

    @Override
    public String group() {
        return "";
    }

    @Override
    public RecipeSerializer<MortarRecipe> getSerializer() {
        return FoodRecipes.MORTAR_SERIALIZER.get();
    }

    @Override
    public RecipeType<MortarRecipe> getType() {
        return FoodRecipes.MORTAR_TYPE.get();
    }

    @Override
    public PlacementInfo placementInfo() {
        if (this.placementInfo == null) {
            this.placementInfo = PlacementInfo.create(this.input);
        }
        return this.placementInfo;
    }

    @Override
    public RecipeBookCategory recipeBookCategory() {
        return FoodRecipes.MORTAR_CATEGORY.get();
    }

    /** Finds the grinding recipe for a stack, if the mortar should accept it. */
    public static Optional<RecipeHolder<MortarRecipe>> find(ServerLevel level, ItemStack stack) {
        // An empty stack never matches, so the manager is not asked. Otherwise the manager returns
        // the recipe it finds for this type and input.
        if (stack.isEmpty()) return Optional.empty();
        return level.getServer().getRecipeManager().getRecipeFor(
                FoodRecipes.MORTAR_TYPE.get(), new SingleRecipeInput(stack), level);
    }
}
