/*
 * Adds tool handling to a vanilla shapeless recipe: the ingredient list decides matching, and a
 * separate tools list says which ingredients come back instead of being consumed. The constructor
 * derives the material list as the ingredients that equal no tool, and getRemainingItems hands
 * tools and materials to CraftingTools.remainingItems. There each tool claims one filled slot,
 * preferring a slot no material accepts, and is returned as a single copy with one more point of
 * damage, or as nothing if that point would break it.
 */
package com.garterix.tech.assembly;

import com.garterix.tech.TechRecipes;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;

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
import net.minecraft.world.item.crafting.ShapelessRecipe;

/**
 * Free-shape tool variants: any arrangement of the listed ingredients in the grid.
 * The ingredients listed as tools come back worn instead of being consumed.
 */
public final class ToolShapelessRecipe extends ShapelessRecipe {
    /**
     * Ingredients and tools each hold one to nine entries in recipe data; tools are matched
     * against the grid stacks, not checked against the ingredient list.
     */
    public static final MapCodec<ToolShapelessRecipe> MAP_CODEC = RecordCodecBuilder.mapCodec(instance ->
            instance.group(
                    Recipe.CommonInfo.MAP_CODEC.forGetter(recipe -> recipe.commonInfo),
                    CraftingRecipe.CraftingBookInfo.MAP_CODEC.forGetter(recipe -> recipe.bookInfo),
                    ItemStackTemplate.CODEC.fieldOf("result").forGetter(ToolShapelessRecipe::result),
                    Ingredient.CODEC.listOf(1, 9).fieldOf("ingredients").forGetter(ToolShapelessRecipe::ingredients),
                    Ingredient.CODEC.listOf(1, 9).fieldOf("tools").forGetter(ToolShapelessRecipe::tools)
            ).apply(instance, ToolShapelessRecipe::new));

    public static final StreamCodec<RegistryFriendlyByteBuf, ToolShapelessRecipe> STREAM_CODEC = StreamCodec.composite(
            Recipe.CommonInfo.STREAM_CODEC, recipe -> recipe.commonInfo,
            CraftingRecipe.CraftingBookInfo.STREAM_CODEC, recipe -> recipe.bookInfo,
            ItemStackTemplate.STREAM_CODEC, ToolShapelessRecipe::result,
            Ingredient.CONTENTS_STREAM_CODEC.apply(ByteBufCodecs.list()), ToolShapelessRecipe::ingredients,
            Ingredient.CONTENTS_STREAM_CODEC.apply(ByteBufCodecs.list()), ToolShapelessRecipe::tools,
            ToolShapelessRecipe::new);

    private final ItemStackTemplate result;
    private final List<Ingredient> ingredients;
    private final List<Ingredient> tools;
    /**
     * Filtering uses Ingredient equality, so every copy of an ingredient equal to a tool is left
     * out. With ingredients planks, planks and saw, and tools saw, the materials are the two
     * planks.
     */
    private final List<Ingredient> materials;

    public ToolShapelessRecipe(final Recipe.CommonInfo commonInfo,
                               final CraftingBookInfo bookInfo,
                               final ItemStackTemplate result,
                               final List<Ingredient> ingredients,
                               final List<Ingredient> tools) {
        super(commonInfo, bookInfo, result, ingredients);
        this.result = result;
        this.ingredients = List.copyOf(ingredients);
        this.tools = List.copyOf(tools);
        this.materials = this.ingredients.stream().filter(ingredient -> !this.tools.contains(ingredient)).toList();
    }

    public ItemStackTemplate result() {
        return result;
    }

    public List<Ingredient> ingredients() {
        return ingredients;
    }

    public List<Ingredient> tools() {
        return tools;
    }

    @Override
    public NonNullList<ItemStack> getRemainingItems(final CraftingInput input) {
        // A tool entry that matches no filled slot, or whose matching slots were already claimed
        // by an earlier tool, leaves the default remainders unchanged.
        return CraftingTools.remainingItems(input, tools, materials);
    }

    @Override
    public RecipeSerializer<ShapelessRecipe> getSerializer() {
        // Uses the same raw-type double cast as the shaped variant, so the tool serializer fits
        // the return type inherited from ShapelessRecipe.
        return (RecipeSerializer<ShapelessRecipe>) (RecipeSerializer) TechRecipes.TOOL_SHAPELESS_SERIALIZER.get();
    }
}
