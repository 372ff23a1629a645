/*
 * Generates the tribe module's crafting recipes at data-generation time, using the same
 * private-constructor and Runner arrangement as the tech recipe provider. Every recipe here is
 * saved under the default id derived from its result item, so each result item can have only one
 * recipe in this provider. Most slots take item tags (banners, logs, planks and the mod's bindings
 * and compost-green tags), so any member of the tag fits.
 */
package com.garterix.neoforge.datagen;

import com.garterix.core.data.BRTags;
import com.garterix.journal.JournalModule;
import com.garterix.tech.TechItems;
import com.garterix.tribe.TribeItems;

import java.util.concurrent.CompletableFuture;

import net.minecraft.core.HolderLookup;
import net.minecraft.data.PackOutput;
import net.minecraft.data.recipes.RecipeCategory;
import net.minecraft.data.recipes.RecipeOutput;
import net.minecraft.data.recipes.RecipeProvider;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.item.Items;

/**
 * Crafting recipes for the tribe's placeable furnishings, the carved mask, the smoke signal kit
 * and the journal.
 */
public final class TribeRecipeProvider extends RecipeProvider {
    /**
     * Private so that only Runner creates instances, with the lookup and output the inherited
     * helpers need.
     */
    private TribeRecipeProvider(HolderLookup.Provider registries, RecipeOutput output) {
        super(registries, output);
    }

    @Override
    protected void buildRecipes() {
        // Two separate binding requirements mean two binding items, which may be different members
        // of the tag.
        shapeless(RecipeCategory.DECORATIONS, TribeItems.CAMP_BANNER.get())
                .requires(tag(ItemTags.BANNERS))
                .requires(tag(BRTags.Items.BINDINGS))
                .requires(tag(BRTags.Items.BINDINGS))
                .unlockedBy("has_banner", has(ItemTags.BANNERS))
                .save(output);

        // Smoke signal kit: one rawhide and four compost greens.
        shapeless(RecipeCategory.TOOLS, TribeItems.SMOKE_SIGNAL_KIT.get())
                .requires(TechItems.RAWHIDE.get())
                .requires(tag(BRTags.Items.COMPOST_GREEN))
                .requires(tag(BRTags.Items.COMPOST_GREEN))
                .requires(tag(BRTags.Items.COMPOST_GREEN))
                .requires(tag(BRTags.Items.COMPOST_GREEN))
                .unlockedBy("has_rawhide", has(TechItems.RAWHIDE.get()))
                .save(output);
        // The log bench recipe yields two benches.
        shaped(RecipeCategory.DECORATIONS, TribeItems.LOG_BENCH.get(), 2)
                .pattern("LLL")
                .pattern("S S")
                .define('L', tag(ItemTags.LOGS))
                .define('S', Items.STICK)
                .unlockedBy("has_logs", has(ItemTags.LOGS))
                .save(output);
        // The middle row uses the burnable-logs tag rather than the plain logs tag used elsewhere
        // in this provider.
        shaped(RecipeCategory.DECORATIONS, TribeItems.CENTRAL_FIREPIT.get())
                .pattern("CCC")
                .pattern("LLL")
                .pattern("CCC")
                .define('C', Items.COBBLESTONE)
                .define('L', tag(ItemTags.LOGS_THAT_BURN))
                .unlockedBy("has_cobblestone", has(Items.COBBLESTONE))
                .save(output);
        // A one-column pattern, so the three stacked logs can sit in any column of the grid.
        shaped(RecipeCategory.DECORATIONS, TribeItems.TRIBE_TOTEM.get())
                .pattern("L")
                .pattern("L")
                .pattern("L")
                .define('L', tag(ItemTags.LOGS))
                .unlockedBy("has_logs", has(ItemTags.LOGS))
                .save(output);

        // A two-row pattern with a binding in the middle of the lower row; it fits either the top
        // or the bottom two rows of the grid.
        shaped(RecipeCategory.TOOLS, TribeItems.CARVED_MASK.get())
                .pattern("PPP")
                .pattern("PCP")
                .define('P', tag(ItemTags.PLANKS))
                .define('C', tag(BRTags.Items.BINDINGS))
                .unlockedBy("has_planks", has(ItemTags.PLANKS))
                .save(output);
        // Planks form the top, logs form the legs, and a binding sits in the centre; the recipe
        // unlocks on logs, not on planks.
        shaped(RecipeCategory.DECORATIONS, TribeItems.TRADING_POST.get())
                .pattern("PPP")
                .pattern("LCL")
                .pattern("L L")
                .define('P', tag(ItemTags.PLANKS))
                .define('L', tag(ItemTags.LOGS))
                .define('C', tag(BRTags.Items.BINDINGS))
                .unlockedBy("has_logs", has(ItemTags.LOGS))
                .save(output);

        // The journal: three bark strips bound with a fiber cord.
        shapeless(RecipeCategory.MISC, JournalModule.JOURNAL.get())
                .requires(TechItems.BARK_STRIP.get())
                .requires(TechItems.BARK_STRIP.get())
                .requires(TechItems.BARK_STRIP.get())
                .requires(TechItems.FIBER_CORD.get())
                .unlockedBy("has_bark_strip", has(TechItems.BARK_STRIP.get()))
                .save(output);
    }

    /**
     * Data-generation entry point; the base runner resolves the registries future, then calls
     * createRecipeProvider with the lookup and an output.
     */
    public static final class Runner extends RecipeProvider.Runner {
        public Runner(PackOutput output, CompletableFuture<HolderLookup.Provider> registries) {
            super(output, registries);
        }

        @Override
        protected RecipeProvider createRecipeProvider(HolderLookup.Provider registries, RecipeOutput output) {
            return new TribeRecipeProvider(registries, output);
        }

        @Override
        public String getName() {
            // Label for this provider in the data generator, kept distinct from the tech recipe
            // provider's label.
            return "Brutally Realistic tribe recipes";
        }
    }
}
