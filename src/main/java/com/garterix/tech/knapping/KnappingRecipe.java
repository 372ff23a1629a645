/*
 * Defines a recipe that takes a single input item and produces a finished item, carrying a
 * knapping pattern and a shard count alongside. MAP_CODEC reads and writes the data form and
 * STREAM_CODEC the network form, and both rebuild the recipe through the four-argument
 * constructor. Matching only tests the ingredient, so the pattern and shard count are left for
 * other code to use. findAll scans every recipe the server knows, keeps the knapping recipes whose
 * ingredient accepts the given stone, and returns them sorted by id.
 */
package com.garterix.tech.knapping;

import com.garterix.tech.TechRecipes;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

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
 * Recette de taille de pierre.
 *
 * @param input    ingrédient (la pierre à tailler)
 * @param pattern  motif cible (masque de bits)
 * @param result   l'outil fini
 * @param shards   nombre d'éclats rendus (0 à 8, 2 par défaut)
 */
public final class KnappingRecipe implements Recipe<SingleRecipeInput> {

    /**
     * The data form requires "ingredient", "pattern" and "result"; "shards" may be left out and
     * then defaults to 2, while a value outside 0 to 8 fails to decode.
     */
    public static final MapCodec<KnappingRecipe> MAP_CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
            Ingredient.CODEC.fieldOf("ingredient").forGetter(KnappingRecipe::input),
            KnappingPattern.CODEC.fieldOf("pattern").forGetter(KnappingRecipe::pattern),
            ItemStackTemplate.CODEC.fieldOf("result").forGetter(KnappingRecipe::result),
            Codec.intRange(0, 8).optionalFieldOf("shards", 2).forGetter(KnappingRecipe::shards)
    ).apply(instance, KnappingRecipe::new));

    /**
     * Pairs are written in constructor order, and the pattern travels as its integer mask, rebuilt
     * with KnappingPattern::new on the receiving side.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, KnappingRecipe> STREAM_CODEC = StreamCodec.composite(
            Ingredient.CONTENTS_STREAM_CODEC, KnappingRecipe::input,
            ByteBufCodecs.VAR_INT.map(KnappingPattern::new, KnappingPattern::mask), KnappingRecipe::pattern,
            ItemStackTemplate.STREAM_CODEC, KnappingRecipe::result,
            ByteBufCodecs.VAR_INT, KnappingRecipe::shards,
            KnappingRecipe::new
    );

    private final Ingredient input;
    private final KnappingPattern pattern;
    private final ItemStackTemplate result;
    private final int shards;
    /**
     * Lazily built cache; it stays null until the first placementInfo() call.
     */
    private @Nullable PlacementInfo placementInfo;

    public KnappingRecipe(Ingredient input, KnappingPattern pattern, ItemStackTemplate result, int shards) {
        this.input = input;
        this.pattern = pattern;
        this.result = result;
        this.shards = shards;
    }

    public Ingredient input() { return input; }

    public KnappingPattern pattern() { return pattern; }

    public ItemStackTemplate result() { return result; }

    public int shards() { return shards; }

    @Override
    public boolean matches(SingleRecipeInput recipeInput, Level level) {
        // Only the ingredient is checked, and the level argument is not used.
        return input.test(recipeInput.item());
    }

    @Override
    public ItemStack assemble(SingleRecipeInput recipeInput) {
        // Each call builds a new stack from the template, so callers can modify the returned stack
        // freely.
        return result.create();
    }

    @Override
    public boolean showNotification() { return false; }

    @Override
    public String group() { return ""; }

    @Override
    public RecipeSerializer<KnappingRecipe> getSerializer() {
        return TechRecipes.KNAPPING_SERIALIZER.get();
    }

    @Override
    public RecipeType<KnappingRecipe> getType() {
        return TechRecipes.KNAPPING_TYPE.get();
    }

    @Override
    public PlacementInfo placementInfo() {
        // Built once from the ingredient on first use, then reused on later calls.
        if (this.placementInfo == null) this.placementInfo = PlacementInfo.create(input);
        return placementInfo;
    }

    @Override
    public RecipeBookCategory recipeBookCategory() {
        return TechRecipes.KNAPPING_CATEGORY.get();
    }

    /**
     * Toutes les recettes applicables à la pierre donnée, triées par id pour l'affichage.
     */
    public static List<RecipeHolder<KnappingRecipe>> findAll(ServerLevel level, ItemStack stone) {
        // An empty stack returns an immutable empty list without scanning any recipes.
        if (stone.isEmpty()) return List.of();
        SingleRecipeInput input = new SingleRecipeInput(stone);
        List<RecipeHolder<KnappingRecipe>> found = new ArrayList<>();
        // The scan covers recipes of every type, and the instanceof test keeps only knapping ones.
        for (RecipeHolder<?> holder : level.getServer().getRecipeManager().getRecipes()) {
            if (holder.value() instanceof KnappingRecipe recipe && recipe.matches(input, level)) {
                // The holder is rebuilt with the same id so the list can be typed as knapping
                // holders.
                found.add(new RecipeHolder<>(holder.id(), recipe));
            }
        }
        // The sort compares the full identifier string, namespace first, so "a:axe" comes before
        // "a:knife" and both come before "b:adze".
        found.sort(Comparator.comparing(holder -> holder.id().identifier().toString()));
        return found;
    }
}
