/*
 * Defines the loom recipe: an ingredient, a minimum stack count and a result template, read from
 * data by MAP_CODEC and sent to clients by STREAM_CODEC. matches requires both the ingredient and
 * the count. options filters by ingredient alone and sorts by result item id, which gives the menu
 * a fixed list to cycle through. findAll and find scan every recipe held by the server's recipe
 * manager and keep the WeavingRecipe instances.
 */
package com.garterix.farming.weaving;

import com.garterix.farming.FarmingRecipes;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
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
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.SingleRecipeInput;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

/**
 * Loom weaving recipe: a stack of fibre in, a woven product out.
 */
public final class WeavingRecipe implements Recipe<SingleRecipeInput> {
  /**
   * count is optional in data and defaults to 1; values outside 1..64 fail to decode.
   */
  public static final MapCodec<WeavingRecipe> MAP_CODEC =
      RecordCodecBuilder.mapCodec(
          instance ->
              instance
                  .group(
                      Ingredient.CODEC.fieldOf("input").forGetter(WeavingRecipe::input),
                      Codec.intRange(1, 64).optionalFieldOf("count", 1).forGetter(WeavingRecipe::count),
                      ItemStackTemplate.CODEC.fieldOf("result").forGetter(WeavingRecipe::result))
                  .apply(instance, WeavingRecipe::new));

  /**
   * Encodes the same three fields in the order the constructor takes them, with count as a
   * variable-length int.
   */
  public static final StreamCodec<RegistryFriendlyByteBuf, WeavingRecipe> STREAM_CODEC =
      StreamCodec.composite(
          Ingredient.CONTENTS_STREAM_CODEC,
          WeavingRecipe::input,
          ByteBufCodecs.VAR_INT,
          WeavingRecipe::count,
          ItemStackTemplate.STREAM_CODEC,
          WeavingRecipe::result,
          WeavingRecipe::new);

  private final Ingredient input;
  private final int count;
  private final ItemStackTemplate result;
  /**
   * Built from input on first request and cached; it is not part of either codec.
   */
  private @Nullable PlacementInfo placementInfo;

  public WeavingRecipe(Ingredient input, int count, ItemStackTemplate result) {
    this.input = input;
    this.count = count;
    this.result = result;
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

  @Override
  public boolean matches(SingleRecipeInput input, Level level) {
    // A stack that matches the ingredient but holds 2 items fails against a count of 3.
    return this.input.test(input.item()) && input.item().getCount() >= this.count;
  }

  @Override
  public ItemStack assemble(SingleRecipeInput input) {
    // Ignores the input; the result is always a fresh stack made from the template.
    return result.create();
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
  public RecipeSerializer<WeavingRecipe> getSerializer() {
    return FarmingRecipes.WEAVING_SERIALIZER.get();
  }

  @Override
  public RecipeType<WeavingRecipe> getType() {
    return FarmingRecipes.WEAVING_TYPE.get();
  }

  @Override
  public PlacementInfo placementInfo() {
    if (placementInfo == null) placementInfo = PlacementInfo.create(input);
    return placementInfo;
  }

  @Override
  public RecipeBookCategory recipeBookCategory() {
    return FarmingRecipes.WEAVING_CATEGORY.get();
  }

  /** Every recipe weaving this input, in a stable (result-id) order so the screen's cycle button
   *  scrolls a deterministic list. Empty input matches nothing. */
  public static List<WeavingRecipe> options(
      Collection<WeavingRecipe> candidates, ItemStack input) {
    if (input.isEmpty()) return List.of();
    // Sorting by the result item's registry id string keeps recipes with different results in the
    // same positions across calls, whatever order the candidates come in. The count is not checked
    // here.
    return candidates.stream()
        .filter(recipe -> recipe.input().test(input))
        .sorted(Comparator.comparing(r ->
            BuiltInRegistries.ITEM
                .getKey(r.result().item().value()).toString()))
        .toList();
  }

  /** All weaving recipes that accept {@code input} on this server, stable order; empty if none. */
  public static List<WeavingRecipe> findAll(ServerLevel level, ItemStack input) {
    List<WeavingRecipe> all = new ArrayList<>();
    // Collects every WeavingRecipe from the recipe manager before filtering.
    for (var holder : level.getServer().getRecipeManager().getRecipes()) {
      if (holder.value() instanceof WeavingRecipe recipe) all.add(recipe);
    }
    return options(all, input);
  }

  /** Looks up the weaving recipe matching a single-stack input on this server, or null if none. */
  public static @Nullable WeavingRecipe find(ServerLevel level, ItemStack input) {
    if (input.isEmpty()) return null;
    SingleRecipeInput recipeInput = new SingleRecipeInput(input);
    // Returns the first recipe, in the recipe manager's iteration order, whose ingredient and
    // count both match. Unlike findAll, it checks the count and does not sort.
    for (var holder : level.getServer().getRecipeManager().getRecipes()) {
      if (holder.value() instanceof WeavingRecipe recipe && recipe.matches(recipeInput, level))
        return recipe;
    }
    return null;
  }
}
