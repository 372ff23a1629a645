/*
 * Defines a shapeless crafting recipe that needs one head ingredient plus up to eight part
 * ingredients and produces a tool built from a result template. The constructor joins head and
 * parts into one list, head first, and that joined list drives placement, matching and the recipe
 * book display. Assembly finds the grid stack the head accepts and hands it, with the fresh
 * output, to QualityApplier.inherit. Both codecs build instances through the same constructor, so
 * the joined list is rebuilt wherever a recipe is decoded.
 */
package com.garterix.tech.assembly;

import com.garterix.tech.TechRecipes;
import com.garterix.tech.quality.QualityApplier;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemStackTemplate;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.NormalCraftingRecipe;
import net.minecraft.world.item.crafting.PlacementInfo;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.display.RecipeDisplay;
import net.minecraft.world.item.crafting.display.ShapelessCraftingRecipeDisplay;
import net.minecraft.world.item.crafting.display.SlotDisplay;
import net.minecraft.world.level.Level;

/**
 * Shapeless recipe: a designated head part plus the other listed grid
 * parts produce an output tool whose quality is inherited from the head part.
 */
public final class ToolAssemblyRecipe extends NormalCraftingRecipe {
    /**
     * Reads a head, a list of zero to eight parts and a result template from recipe data, so a
     * decoded recipe expects one to nine filled grid slots.
     */
    public static final MapCodec<ToolAssemblyRecipe> MAP_CODEC = RecordCodecBuilder.mapCodec(instance ->
            instance.group(
                    Recipe.CommonInfo.MAP_CODEC.forGetter(recipe -> recipe.commonInfo),
                    CraftingRecipe.CraftingBookInfo.MAP_CODEC.forGetter(recipe -> recipe.bookInfo),
                    Ingredient.CODEC.fieldOf("head").forGetter(ToolAssemblyRecipe::head),
                    Ingredient.CODEC.listOf(0, 8).fieldOf("parts").forGetter(ToolAssemblyRecipe::parts),
                    ItemStackTemplate.CODEC.fieldOf("result").forGetter(ToolAssemblyRecipe::result)
            ).apply(instance, ToolAssemblyRecipe::new));

    /**
     * Sends the same five fields in the constructor's parameter order, so the receiving side
     * rebuilds the joined list through the constructor too.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, ToolAssemblyRecipe> STREAM_CODEC = StreamCodec.composite(
            Recipe.CommonInfo.STREAM_CODEC, recipe -> recipe.commonInfo,
            CraftingRecipe.CraftingBookInfo.STREAM_CODEC, recipe -> recipe.bookInfo,
            Ingredient.CONTENTS_STREAM_CODEC, ToolAssemblyRecipe::head,
            Ingredient.CONTENTS_STREAM_CODEC.apply(ByteBufCodecs.list()), ToolAssemblyRecipe::parts,
            ItemStackTemplate.STREAM_CODEC, ToolAssemblyRecipe::result,
            ToolAssemblyRecipe::new
    );

    private final Ingredient head;
    private final List<Ingredient> parts;
    private final ItemStackTemplate result;
    /**
     * Head followed by parts, copied into an unmodifiable list; its size is the exact number of
     * filled grid slots a match needs.
     */
    private final List<Ingredient> all;

    public ToolAssemblyRecipe(final Recipe.CommonInfo commonInfo,
                              final CraftingBookInfo bookInfo,
                              final Ingredient head,
                              final List<Ingredient> parts,
                              final ItemStackTemplate result) {
        super(commonInfo, bookInfo);
        this.head = head;
        this.parts = List.copyOf(parts);
        this.result = result;
        final List<Ingredient> all = new ArrayList<>(parts.size() + 1);
        all.add(head);
        all.addAll(parts);
        this.all = List.copyOf(all);
    }

    public Ingredient head() {
        return head;
    }

    public List<Ingredient> parts() {
        return parts;
    }

    public ItemStackTemplate result() {
        return result;
    }

    @Override
    public RecipeSerializer<? extends NormalCraftingRecipe> getSerializer() {
        return TechRecipes.TOOL_ASSEMBLY_SERIALIZER.get();
    }

    @Override
    protected PlacementInfo createPlacementInfo() {
        return PlacementInfo.create(all);
    }

    @Override
    public boolean matches(final CraftingInput input, final Level level) {
        // Counts filled slots first, so extra items fail before the more costly check, which asks
        // the stacked contents whether each stack can be assigned to a distinct ingredient of the
        // joined list. Example: a head plus two parts needs exactly three filled slots, and four
        // filled slots fail even if three of them would fit.
        return input.ingredientCount() == all.size() && input.stackedContents().canCraft(this, null);
    }

    @Override
    public ItemStack assemble(final CraftingInput input) {
        // Uses the first filled stack in slot order that the head accepts, even when that stack
        // was counted as a part during matching; if none is found, the plain template output is
        // returned without inheritance.
        final ItemStack output = result.create();
        for (final ItemStack stack : input.items()) {
            if (!stack.isEmpty() && head.test(stack)) {
                return QualityApplier.inherit(output, stack);
            }
        }
        return output;
    }

    @Override
    public List<RecipeDisplay> display() {
        // Shows the joined list, head first, then the result, with the crafting table as the
        // station.
        return List.of(new ShapelessCraftingRecipeDisplay(
                all.stream().map(Ingredient::display).toList(),
                new SlotDisplay.ItemStackSlotDisplay(result),
                new SlotDisplay.ItemSlotDisplay(Items.CRAFTING_TABLE)
        ));
    }
}
