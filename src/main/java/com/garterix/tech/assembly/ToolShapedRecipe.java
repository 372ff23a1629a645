/*
 * Adds tool handling to a vanilla shaped recipe: the pattern still decides matching and output,
 * while a separate list names which pattern ingredients are tools. The constructor splits the
 * pattern ingredients into tools and materials, and getRemainingItems passes both lists to
 * CraftingTools.remainingItems, which hands each matched tool back worn by one point instead of
 * consuming it. Both codecs rebuild recipes through the same constructor, so the derived material
 * list exists after any decode.
 */
package com.garterix.tech.assembly;

import com.garterix.tech.TechRecipes;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;
import java.util.Optional;

import net.minecraft.core.NonNullList;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemStackTemplate;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.ShapedRecipe;
import net.minecraft.world.item.crafting.ShapedRecipePattern;

/**
 * Shaped tool variants: the vanilla pattern must match, and the recipe knows
 * which pattern ingredients are tools; those come back worn instead of being consumed.
 */
public final class ToolShapedRecipe extends ShapedRecipe {
    /**
     * Adds a required tools list of one to nine ingredients beside the usual pattern and result
     * fields.
     */
    public static final MapCodec<ToolShapedRecipe> MAP_CODEC = RecordCodecBuilder.mapCodec(instance ->
            instance.group(
                    Recipe.CommonInfo.MAP_CODEC.forGetter(recipe -> recipe.commonInfo),
                    CraftingRecipe.CraftingBookInfo.MAP_CODEC.forGetter(recipe -> recipe.bookInfo),
                    ShapedRecipePattern.MAP_CODEC.forGetter(ToolShapedRecipe::shape),
                    ItemStackTemplate.CODEC.fieldOf("result").forGetter(ToolShapedRecipe::result),
                    Ingredient.CODEC.listOf(1, 9).fieldOf("tools").forGetter(ToolShapedRecipe::tools)
            ).apply(instance, ToolShapedRecipe::new));

    public static final StreamCodec<RegistryFriendlyByteBuf, ToolShapedRecipe> STREAM_CODEC = StreamCodec.composite(
            Recipe.CommonInfo.STREAM_CODEC, recipe -> recipe.commonInfo,
            CraftingRecipe.CraftingBookInfo.STREAM_CODEC, recipe -> recipe.bookInfo,
            ShapedRecipePattern.STREAM_CODEC, ToolShapedRecipe::shape,
            ItemStackTemplate.STREAM_CODEC, ToolShapedRecipe::result,
            Ingredient.CONTENTS_STREAM_CODEC.apply(ByteBufCodecs.list()), ToolShapedRecipe::tools,
            ToolShapedRecipe::new);

    private final ShapedRecipePattern shape;
    private final ItemStackTemplate result;
    private final List<Ingredient> tools;
    /**
     * Built with Ingredient equality, so a pattern entry counts as a tool only if it equals a
     * listed tool; empty pattern cells are dropped, and a material that fills several cells
     * appears once per cell.
     */
    private final List<Ingredient> materials;

    public ToolShapedRecipe(final Recipe.CommonInfo commonInfo,
                            final CraftingBookInfo bookInfo,
                            final ShapedRecipePattern shape,
                            final ItemStackTemplate result,
                            final List<Ingredient> tools) {
        super(commonInfo, bookInfo, shape, result);
        this.shape = shape;
        this.result = result;
        this.tools = List.copyOf(tools);
        // Every pattern ingredient that is not a tool counts as a material.
        this.materials = shape.ingredients().stream()
                .flatMap(Optional::stream)
                .filter(ingredient -> !this.tools.contains(ingredient))
                .toList();
    }

    public ShapedRecipePattern shape() {
        return shape;
    }

    public ItemStackTemplate result() {
        return result;
    }

    public List<Ingredient> tools() {
        return tools;
    }

    @Override
    public NonNullList<ItemStack> getRemainingItems(final CraftingInput input) {
        // Example: a tool stack with damage 5 of 60 comes back at 6, while one at 59 comes back
        // empty because reaching 60 would break it. When a tool ingredient could match several
        // slots, a slot that no material accepts is taken first, and each slot serves at most one
        // tool.
        return CraftingTools.remainingItems(input, tools, materials);
    }

    @Override
    public RecipeSerializer<ShapedRecipe> getSerializer() {
        // The double cast through the raw type lets the tool serializer satisfy the return type
        // inherited from ShapedRecipe.
        return (RecipeSerializer<ShapedRecipe>) (RecipeSerializer) TechRecipes.TOOL_SHAPED_SERIALIZER.get();
    }
}
