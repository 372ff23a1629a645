/*
 * Defines a pot recipe as one to six ingredients, a result template and a cooking time in heat
 * ticks, and decides whether a pot's inputs match it. matches and the pot's finish step both rely
 * on assignment, which pairs each ingredient with a distinct non-empty slot; assemble then builds
 * a fresh result stack. The map codec loads recipes from data, and the stream codec sends them
 * over the network.
 */
package com.garterix.food.cooking;

import com.garterix.food.FoodRecipes;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemStackTemplate;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.PlacementInfo;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeBookCategory;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

/**
 * What a pot turns its contents into: one to six ingredients, a result, and a cooking time.
 * {@code time} is in heat ticks; defaults to 2400.
 */
public final class CookingPotRecipe implements Recipe<CookingPotInput> {

    /**
     * A data file must list 1 to INPUTS ingredients and a time from 20 to 72000; a missing time
     * becomes 2400.
     */
    public static final MapCodec<CookingPotRecipe> MAP_CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
            Ingredient.CODEC.listOf(1, CookingPotBlockEntity.INPUTS).fieldOf("ingredients").forGetter(CookingPotRecipe::ingredients),
            ItemStackTemplate.CODEC.fieldOf("result").forGetter(CookingPotRecipe::result),
            Codec.intRange(20, 72000).optionalFieldOf("time", 2400).forGetter(CookingPotRecipe::time)
    ).apply(instance, CookingPotRecipe::new));

    /**
     * The network form carries the same three fields but does not recheck the data ranges; time
     * goes as a variable-length int.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, CookingPotRecipe> STREAM_CODEC = StreamCodec.composite(
            Ingredient.CONTENTS_STREAM_CODEC.apply(ByteBufCodecs.list()), CookingPotRecipe::ingredients,
            ItemStackTemplate.STREAM_CODEC, CookingPotRecipe::result,
            ByteBufCodecs.VAR_INT, CookingPotRecipe::time,
            CookingPotRecipe::new
    );

    private final List<Ingredient> ingredients;
    private final ItemStackTemplate result;
    private final int time;
    private @Nullable PlacementInfo placementInfo;

    public CookingPotRecipe(List<Ingredient> ingredients, ItemStackTemplate result, int time) {
        this.ingredients = ingredients;
        this.result = result;
        this.time = time;
    }

    public List<Ingredient> ingredients() {
        return ingredients;
    }

    public ItemStackTemplate result() {
        return result;
    }

    public int time() {
        return time;
    }

    /**
     * Which non-empty slot feeds each ingredient (one-to-one, first matching slot in order), or
     * null when the input doesn't match this recipe.
     */
    public int @Nullable [] assignment(CookingPotInput input) {
        List<Integer> free = new ArrayList<>();
        for (int i = 0; i < input.size(); i++) {
            if (!input.getItem(i).isEmpty()) free.add(i);
        }
        // The counts must be equal, so a spare item in any slot blocks every recipe with fewer
        // ingredients; for example, three items against a two-ingredient recipe return null.
        if (free.size() != ingredients.size()) return null;

        int[] slots = new int[ingredients.size()];
        for (int i = 0; i < ingredients.size(); i++) {
            int found = -1;
            // Ingredients take slots greedily in list order, and the first free slot that passes
            // test wins.
            for (int slot : free) {
                if (ingredients.get(i).test(input.getItem(slot))) {
                    found = slot;
                    break;
                }
            }

            if (found < 0) return null;
            // Removes by value, not by index, so the taken slot cannot feed another ingredient.
            // For example, with ingredients A and B, slot 0 holding B and slot 3 holding A, A
            // takes slot 3 and B takes slot 0, giving [3, 0].
            free.remove(Integer.valueOf(found));
            slots[i] = found;
        }
        return slots;
    }

    @Override
    public boolean matches(CookingPotInput input, Level level) {
        return assignment(input) != null;
    }

    @Override
    public ItemStack assemble(CookingPotInput input) {
        // The input is not used; every match yields the same result stack.
        return portions();
    }

    /** A fresh stack of the result. */
    public ItemStack portions() {
        // A new stack is built on each call, so the output never shares state with the template.
        return new ItemStack(result.item(), result.count(), result.components());
    }

    @Override
    public boolean showNotification() {
        return false;
    }

    @Override
    public String group() {
        return "";
    }

    @Override
    public RecipeSerializer<CookingPotRecipe> getSerializer() {
        return FoodRecipes.COOKING_POT_SERIALIZER.get();
    }

    @Override
    public RecipeType<CookingPotRecipe> getType() {
        return FoodRecipes.COOKING_POT_TYPE.get();
    }

    @Override
    public PlacementInfo placementInfo() {
        // Built from the ingredient list on the first request and cached after that.
        if (placementInfo == null) placementInfo = PlacementInfo.create(ingredients);
        return placementInfo;
    }

    @Override
    public RecipeBookCategory recipeBookCategory() {
        return FoodRecipes.COOKING_POT_CATEGORY.get();
    }
}
