/*
 * Describes one bloomery recipe: an ore ingredient and a fuel ingredient, each with a count, plus
 * a burn time, a result template and a slag amount. MAP_CODEC reads it from data files and
 * STREAM_CODEC sends it over the network, and both feed the same seven-argument constructor, so
 * their field order must follow the constructor's. Matching looks only at the ore ingredient. The
 * two static lookups scan every loaded recipe and return the first bloomery recipe whose ore or
 * fuel ingredient accepts a stack.
 */
package com.garterix.tech.bloomery;

import com.garterix.tech.TechRecipes;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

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

/** Ore plus fuel turns into a bloom; counts, burn time and slag live on the recipe. */
public final class BloomeryRecipe implements Recipe<SingleRecipeInput> {
    /**
     * Only input, fuel and result are required. A recipe file that omits the rest gets 4 ore, 4
     * fuel, 14,400 ticks and 2 slag. Values outside the stated ranges, for example input_count 0
     * or slag 17, fail to decode.
     */
    public static final MapCodec<BloomeryRecipe> MAP_CODEC =
            RecordCodecBuilder.mapCodec(i -> i.group(
                    Ingredient.CODEC.fieldOf("input").forGetter(BloomeryRecipe::input),
                    Codec.intRange(1, 64).optionalFieldOf("input_count", 4)
                            .forGetter(BloomeryRecipe::inputCount),
                    Ingredient.CODEC.fieldOf("fuel").forGetter(BloomeryRecipe::fuel),
                    Codec.intRange(1, 64).optionalFieldOf("fuel_count", 4)
                            .forGetter(BloomeryRecipe::fuelCount),
                    Codec.intRange(1, 1_000_000).optionalFieldOf("ticks", 14_400)
                            .forGetter(BloomeryRecipe::ticks),
                    ItemStackTemplate.CODEC.fieldOf("result").forGetter(BloomeryRecipe::result),
                    Codec.intRange(0, 16).optionalFieldOf("slag", 2).forGetter(BloomeryRecipe::slag)
            ).apply(i, BloomeryRecipe::new));
    /**
     * The composite passes the decoded values to BloomeryRecipe::new in exactly this sequence, so
     * the pairs must follow the constructor's parameter order; the counts travel as
     * variable-length ints.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, BloomeryRecipe> STREAM_CODEC = StreamCodec.composite(
            Ingredient.CONTENTS_STREAM_CODEC, BloomeryRecipe::input,
            ByteBufCodecs.VAR_INT, BloomeryRecipe::inputCount,
            Ingredient.CONTENTS_STREAM_CODEC, BloomeryRecipe::fuel,
            ByteBufCodecs.VAR_INT, BloomeryRecipe::fuelCount,
            ByteBufCodecs.VAR_INT, BloomeryRecipe::ticks,
            ItemStackTemplate.STREAM_CODEC, BloomeryRecipe::result,
            ByteBufCodecs.VAR_INT, BloomeryRecipe::slag,
            BloomeryRecipe::new);

    private final Ingredient input;
    private final int inputCount;
    private final Ingredient fuel;
    private final int fuelCount;
    private final int ticks;
    private final ItemStackTemplate result;
    private final int slag;
    /**
     * Filled on the first call to placementInfo and then reused; input is final, so the cached
     * value cannot go stale.
     */
    private @Nullable PlacementInfo placement;

    public BloomeryRecipe(Ingredient input, int inputCount, Ingredient fuel, int fuelCount,
            int ticks, ItemStackTemplate result, int slag) {
        this.input = input;
        this.inputCount = inputCount;
        this.fuel = fuel;
        this.fuelCount = fuelCount;
        this.ticks = ticks;
        this.result = result;
        this.slag = slag;
    }

    public Ingredient input() { return input; }
    public int inputCount() { return inputCount; }
    public Ingredient fuel() { return fuel; }
    public int fuelCount() { return fuelCount; }
    public int ticks() { return ticks; }
    public ItemStackTemplate result() { return result; }
    public int slag() { return slag; }

    @Override
    public boolean matches(SingleRecipeInput container, Level level) {
        // Only tests whether the item is accepted by the ore ingredient. Stack size, inputCount
        // and fuel are not checked here, so a caller that needs enough ore or fuel must compare
        // counts itself.
        return input.test(container.item());
    }

    @Override
    public ItemStack assemble(SingleRecipeInput container) {
        // Returns whatever stack the result template creates; the container is ignored.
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
    public RecipeSerializer<BloomeryRecipe> getSerializer() {
        return TechRecipes.BLOOMERY_SERIALIZER.get();
    }

    @Override
    public RecipeType<BloomeryRecipe> getType() {
        return TechRecipes.BLOOMERY_TYPE.get();
    }

    @Override
    public PlacementInfo placementInfo() {
        if (placement == null) {
            // Built from the ore ingredient alone, so the fuel plays no part in placement.
            placement = PlacementInfo.create(input);
        }
        return placement;
    }

    @Override
    public RecipeBookCategory recipeBookCategory() {
        return TechRecipes.BLOOMERY_CATEGORY.get();
    }

    /** Finds the bloomery recipe whose ore input matches the stack. */
    public static @Nullable BloomeryRecipe forInput(ServerLevel level, ItemStack stack) {
        // An empty stack returns null at once, without scanning any recipes.
        if (stack.isEmpty()) return null;
        var input = new SingleRecipeInput(stack);
        // Linear scan over every loaded recipe of any type, where the first matching bloomery
        // recipe wins. If two recipes accept the same ore, which one is returned depends on the
        // manager's iteration order.
        for (RecipeHolder<?> holder : level.getServer().getRecipeManager().getRecipes()) {
            if (holder.value() instanceof BloomeryRecipe recipe && recipe.matches(input, level)) {
                return recipe;
            }
        }
        return null;
    }

    /** Finds the bloomery recipe whose fuel matches the stack. */
    public static @Nullable BloomeryRecipe forFuel(ServerLevel level, ItemStack stack) {
        if (stack.isEmpty()) return null;
        for (RecipeHolder<?> holder : level.getServer().getRecipeManager().getRecipes()) {
            // Unlike forInput, this tests the fuel ingredient directly against the stack instead
            // of calling matches, because matches only checks the ore.
            if (holder.value() instanceof BloomeryRecipe recipe && recipe.fuel().test(stack)) {
                return recipe;
            }
        }
        return null;
    }
}
