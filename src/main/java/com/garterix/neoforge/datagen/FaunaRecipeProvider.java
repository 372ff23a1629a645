/*
 * Generates the fauna crafting recipes: traps, hunting gear and the feeding trough, plus an arrow
 * recipe that uses grouse feathers. Ingredients from BRTags.Items.BINDINGS accept any item in that
 * tag. The constructor is private, so only the nested Runner builds the provider for data
 * generation.
 */
package com.garterix.neoforge.datagen;

import com.garterix.core.data.BRTags;
import com.garterix.fauna.FaunaItems;

import java.util.concurrent.CompletableFuture;

import net.minecraft.core.HolderLookup;
import net.minecraft.data.PackOutput;
import net.minecraft.data.recipes.RecipeCategory;
import net.minecraft.data.recipes.RecipeOutput;
import net.minecraft.data.recipes.RecipeProvider;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.item.Items;

public final class FaunaRecipeProvider extends RecipeProvider {

    private FaunaRecipeProvider(final HolderLookup.Provider registries, final RecipeOutput output) {
        super(registries, output);
    }

    @Override
    protected void buildRecipes() {
        // Two bindings flank the top stick, and two more sticks run down the middle column,
        // forming a T of five slots.
        shaped(RecipeCategory.TOOLS, FaunaItems.SNARE_TRAP.get())
                .pattern("CSC").pattern(" S ").pattern(" S ")
                .define('C', tag(BRTags.Items.BINDINGS)).define('S', Items.STICK)
                .unlockedBy("has_binding", has(BRTags.Items.BINDINGS))
                .save(output);

        // The two-row pattern uses five planks to make an open-topped trough.
        shaped(RecipeCategory.DECORATIONS, FaunaItems.FEEDING_TROUGH.get())
                .pattern("P P").pattern("PPP")
                .define('P', tag(ItemTags.PLANKS))
                .unlockedBy("has_planks", has(ItemTags.PLANKS))
                .save(output);

        shaped(RecipeCategory.DECORATIONS, FaunaItems.HUNTING_BLIND.get())
                .pattern("LSL").pattern("SLS").pattern("S S")
                .define('L', tag(ItemTags.LEAVES)).define('S', Items.STICK)
                .unlockedBy("has_leaves", has(ItemTags.LEAVES))
                .save(output);

        // Two leaves and three sticks. This one unlocks when the player holds sticks, not leaves
        // as the hunting blind above does.
        shaped(RecipeCategory.TOOLS, FaunaItems.PIT_TRAP.get())
                .pattern("LSL").pattern("S S")
                .define('L', tag(ItemTags.LEAVES)).define('S', Items.STICK)
                .unlockedBy("has_sticks", has(Items.STICK))
                .save(output);

        // One flint over two sticks yields four stakes.
        shaped(RecipeCategory.TOOLS, FaunaItems.SHARPENED_STAKE.get(), 4)
                .pattern("F").pattern("S").pattern("S")
                .define('F', Items.FLINT).define('S', Items.STICK)
                .unlockedBy("has_flint", has(Items.FLINT))
                .save(output);

        shapeless(RecipeCategory.TOOLS, FaunaItems.DEER_CALL.get())
                .requires(Items.BONE).requires(tag(BRTags.Items.BINDINGS)).requires(FaunaItems.ANTLER.get())
                .unlockedBy("has_antler", has(FaunaItems.ANTLER.get()))
                .save(output);

        // This uses the same bone-and-binding base as the deer call above, with the grouse feather
        // in place of the antler. Each recipe unlocks when the player holds its distinctive part.
        shapeless(RecipeCategory.TOOLS, FaunaItems.GROUSE_LURE.get())
                .requires(Items.BONE).requires(tag(BRTags.Items.BINDINGS))
                .requires(FaunaItems.GROUSE_FEATHER.get())
                .unlockedBy("has_grouse_feather", has(FaunaItems.GROUSE_FEATHER.get()))
                .save(output);

        // Grouse feathers serve as fletching in the flint-and-stick arrow recipe.
        shaped(RecipeCategory.COMBAT, Items.ARROW, 4)
                .pattern("F").pattern("S").pattern("G")
                .define('F', Items.FLINT).define('S', Items.STICK)
                .define('G', FaunaItems.GROUSE_FEATHER.get())
                .unlockedBy("has_grouse_feather", has(FaunaItems.GROUSE_FEATHER.get()))
                .save(output, "brutally_realistic:arrow_from_grouse_feather");
    }

    public static final class Runner extends RecipeProvider.Runner {

        public Runner(final PackOutput output, final CompletableFuture<HolderLookup.Provider> registries) {
            super(output, registries);
        }

        @Override
        protected RecipeProvider createRecipeProvider(
                final HolderLookup.Provider registries, final RecipeOutput output) {
            // Each run gets a fresh FaunaRecipeProvider bound to the registries and output that
            // the vanilla runner supplies.
            return new FaunaRecipeProvider(registries, output);
        }

        @Override
        public String getName() {
            // Provider names must be unique across the data generator, so this one differs from
            // the farming recipes runner's name.
            return "Brutally Realistic fauna recipes";
        }
    }
}
