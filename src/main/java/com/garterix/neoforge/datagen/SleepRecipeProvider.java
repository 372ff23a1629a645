/*
 * Generates this mod's sleep-related recipe data. Datagen builds a Runner from the pack output and
 * a future registry lookup, and the Runner creates a SleepRecipeProvider through
 * createRecipeProvider. buildRecipes then writes each recipe to the inherited output: most go
 * through the vanilla shaped and shapeless builders, and one pit kiln recipe is built by hand in
 * pitKiln, which gets its registry key from recipeKey.
 */
package com.garterix.neoforge.datagen;

import com.garterix.body.BodyItems;
import com.garterix.core.BR;
import com.garterix.core.data.BRTags;
import com.garterix.farming.FarmingItems;
import com.garterix.sleep.SleepItems;
import com.garterix.tech.TechItems;
import com.garterix.tech.kiln.PitKilnRecipe;

import java.util.concurrent.CompletableFuture;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.Registries;
import net.minecraft.data.PackOutput;
import net.minecraft.data.recipes.RecipeCategory;
import net.minecraft.data.recipes.RecipeOutput;
import net.minecraft.data.recipes.RecipeProvider;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStackTemplate;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;

public final class SleepRecipeProvider extends RecipeProvider {
    /**
     * Private, so instances come only from Runner.createRecipeProvider, which supplies the
     * registries and output that buildRecipes writes to.
     */
    private SleepRecipeProvider(HolderLookup.Provider registries, RecipeOutput output) {
        super(registries, output);
    }

    @Override
    protected void buildRecipes() {
        // Two rows of three: each column pairs cured hide with any item from the bindings tag, so
        // one bedroll takes 4 hide and 2 bindings.
        shaped(RecipeCategory.DECORATIONS, SleepItems.BEDROLL.get())
                .pattern("HCH")
                .pattern("HCH")
                .define('H', TechItems.CURED_HIDE.get())
                .define('C', tag(BRTags.Items.BINDINGS))
                .unlockedBy("has_cured_hide", has(TechItems.CURED_HIDE.get()))
                .save(output);
        // Same result as the hide bedroll, so it is saved under an explicit id; otherwise both
        // recipes would take the id derived from the bedroll item and clash.
        shaped(RecipeCategory.DECORATIONS, SleepItems.BEDROLL.get())
                .pattern("WWW")
                .pattern("WWW")
                .define('W', tag(ItemTags.WOOL))
                .unlockedBy("has_wool", has(ItemTags.WOOL))
                .save(output, "brutally_realistic:bedroll_from_wool");
        // The pattern needs 7 straw slots and 2 linen; each straw slot takes wheat or flax straw
        // on its own, so the two may be mixed.
        shaped(RecipeCategory.DECORATIONS, SleepItems.STRAW_MATTRESS.get())
                .pattern("SSS")
                .pattern("LSL")
                .pattern("SSS")
                .define('S', Ingredient.of(Items.WHEAT, FarmingItems.FLAX_STRAW.get()))
                .define('L', FarmingItems.LINEN.get())
                .unlockedBy("has_linen", has(FarmingItems.LINEN.get()))
                .save(output);
        // Shapeless, so the two clay balls can sit in any grid slots.
        shapeless(RecipeCategory.DECORATIONS, SleepItems.UNFIRED_OIL_LAMP.get())
                .requires(Items.CLAY_BALL, 2)
                .unlockedBy("has_clay", has(Items.CLAY_BALL))
                .save(output);
        // Fires the unfired lamp into a finished lamp, passing 0.10 as the recipe's crack chance.
        pitKiln("pit_kiln/oil_lamp", Ingredient.of(SleepItems.UNFIRED_OIL_LAMP.get()), SleepItems.OIL_LAMP.get(), 0.10f);
        shaped(RecipeCategory.DECORATIONS, SleepItems.FUR_BLANKET.get())
                .pattern("HH")
                .pattern("HH")
                .define('H', TechItems.CURED_HIDE.get())
                .unlockedBy("has_cured_hide", has(TechItems.CURED_HIDE.get()))
                .save(output);
        // Needs three inputs in total: two linen plus one item from the bindings tag.
        shapeless(RecipeCategory.TOOLS, SleepItems.SLEEP_MASK.get())
                .requires(FarmingItems.LINEN.get(), 2)
                .requires(tag(BRTags.Items.BINDINGS))
                .unlockedBy("has_linen", has(FarmingItems.LINEN.get()))
                .save(output);
        // One tallow and one string give 2 candles; the explicit id keeps this apart from the id
        // that would otherwise be derived from the candle item.
        shapeless(RecipeCategory.DECORATIONS, Items.CANDLE, 2)
                .requires(BodyItems.TALLOW.get())
                .requires(Items.STRING)
                .unlockedBy("has_tallow", has(BodyItems.TALLOW.get()))
                .save(output, "brutally_realistic:candle_from_tallow");
    }

    /**
     * Wraps the result as a one-item stack template and passes null as the advancement, so no
     * unlock advancement is written for kiln recipes.
     */
    private void pitKiln(String id, Ingredient input, Item result, float crackChance) {
        PitKilnRecipe recipe = new PitKilnRecipe(input, new ItemStackTemplate(result, 1), crackChance);
        output.accept(recipeKey(id), recipe, null);
    }

    /**
     * Places the path under the mod namespace via BR.id in the recipe registry, e.g.
     * "pit_kiln/oil_lamp".
     */
    private static ResourceKey<net.minecraft.world.item.crafting.Recipe<?>> recipeKey(String path) {
        return ResourceKey.create(Registries.RECIPE, BR.id(path));
    }

    /**
     * Datagen entry point; the base runner resolves the registry lookup and then asks for the
     * provider below.
     */
    public static final class Runner extends RecipeProvider.Runner {
        public Runner(PackOutput output, java.util.concurrent.CompletableFuture<HolderLookup.Provider> registries) {
            super(output, registries);
        }

        @Override
        protected RecipeProvider createRecipeProvider(HolderLookup.Provider registries, RecipeOutput output) {
            return new SleepRecipeProvider(registries, output);
        }

        @Override
        public String getName() {
            // Label the data generator reports for this provider.
            return "Brutally Realistic sleep recipes";
        }
    }
}
