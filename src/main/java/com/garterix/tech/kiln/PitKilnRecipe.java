/*
 * Holds one pit kiln firing: an ingredient, a result template and a crack chance. MAP_CODEC reads
 * it from recipe data and STREAM_CODEC sends it over the network; both build it through the
 * three-argument constructor. find asks the server's recipe manager for a recipe of the pit kiln
 * type that matches one stack. matches tests only the ingredient, and assemble builds a fresh
 * result whatever the input stack holds.
 */
package com.garterix.tech.kiln;

import com.garterix.tech.TechRecipes;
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

import org.jspecify.annotations.Nullable;

/**
 * A single-item pit kiln firing: one ingredient becomes the result, with a
 * chance (default 0.1) that the piece cracks and is lost.
 */
public final class PitKilnRecipe implements Recipe<SingleRecipeInput>
{
    /**
     * crack_chance may be left out, giving 0.1; a given value outside 0 to 1 fails decoding.
     */
    public static final MapCodec<PitKilnRecipe> MAP_CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
            Ingredient.CODEC.fieldOf("ingredient").forGetter(PitKilnRecipe::input),
            ItemStackTemplate.CODEC.fieldOf("result").forGetter(PitKilnRecipe::result),
            Codec.floatRange(0f, 1f).optionalFieldOf("crack_chance", 0.1f).forGetter(PitKilnRecipe::crackChance)
    ).apply(instance, PitKilnRecipe::new));

    /**
     * The network form writes the three fields in constructor order, with the float sent as is and
     * no range check.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, PitKilnRecipe> STREAM_CODEC = StreamCodec.composite(
            Ingredient.CONTENTS_STREAM_CODEC, PitKilnRecipe::input,
            ItemStackTemplate.STREAM_CODEC, PitKilnRecipe::result,
            ByteBufCodecs.FLOAT, PitKilnRecipe::crackChance,
            PitKilnRecipe::new
    );

    private final Ingredient input;
    private final ItemStackTemplate result;
    private final float crackChance;
    /**
     * Built lazily from the ingredient on the first placementInfo call and cached, so it is
     * neither encoded nor shared between instances.
     */
    @Nullable private PlacementInfo placementInfo;

    public PitKilnRecipe(Ingredient input, ItemStackTemplate result, float crackChance)
    {
        this.input = input;
        this.result = result;
        this.crackChance = crackChance;
    }

    public Ingredient input() { return input; }
    public ItemStackTemplate result() { return result; }
    public float crackChance() { return crackChance; }

    @Override
    public boolean matches(SingleRecipeInput recipeInput, Level level)
    {
        // Only the ingredient test decides a match; the level is not used.
        return input.test(recipeInput.item());
    }

    @Override
    public ItemStack assemble(SingleRecipeInput recipeInput)
    {
        // Each call creates a new stack from the template, so nothing from the input stack is
        // carried into the result.
        return result.create();
    }

    /**
     * No unlock notification is shown, and the empty group puts the recipe in no recipe-book
     * group.
     */
    @Override public boolean showNotification() { return false; }
    @Override public String group() { return ""; }
    @Override public RecipeSerializer<PitKilnRecipe> getSerializer() { return TechRecipes.PIT_KILN_SERIALIZER.get(); }
    @Override public RecipeType<PitKilnRecipe> getType() { return TechRecipes.PIT_KILN_TYPE.get(); }

    @Override
    public PlacementInfo placementInfo()
    {
        if (placementInfo == null) placementInfo = PlacementInfo.create(input);
        return placementInfo;
    }

    @Override public RecipeBookCategory recipeBookCategory() { return TechRecipes.PIT_KILN_CATEGORY.get(); }

    /** Looks up a pit-kiln recipe for a single input stack. */
    public static Optional<RecipeHolder<PitKilnRecipe>> find(ServerLevel level, ItemStack stack)
    {
        // An empty stack short-circuits to no recipe, so empty kiln slots never reach the recipe
        // manager.
        if (stack.isEmpty()) return Optional.empty();
        // The lookup is limited to the pit kiln recipe type and wraps the stack as a single-item
        // input, matching what matches expects.
        return level.getServer().getRecipeManager()
                .getRecipeFor(TechRecipes.PIT_KILN_TYPE.get(), new SingleRecipeInput(stack), level);
    }
}
