/*
 * Generates the crafting recipes for the weather items. RecipeProvider.Runner receives the pack
 * output and the future registry lookup, then calls createRecipeProvider once the registries are
 * ready. That call builds this provider, whose buildRecipes() writes each shaped recipe to the
 * inherited output.
 */
package com.garterix.neoforge.datagen;

import com.garterix.core.data.BRTags;
import com.garterix.food.FoodItems;
import com.garterix.tech.TechItems;
import com.garterix.weather.WeatherItems;

import java.util.concurrent.CompletableFuture;

import net.minecraft.core.HolderLookup;
import net.minecraft.data.PackOutput;
import net.minecraft.data.recipes.RecipeCategory;
import net.minecraft.data.recipes.RecipeOutput;
import net.minecraft.data.recipes.RecipeProvider;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.item.Items;

public final class WeatherRecipeProvider extends RecipeProvider {
    /**
     * Private, so the Runner's createRecipeProvider is the only way to build this provider.
     */
    private WeatherRecipeProvider(HolderLookup.Provider registries, RecipeOutput output) {
        super(registries, output);
    }

    /**
     * Each recipe's unlockedBy criterion lets the recipe book unlock it once the player holds the
     * named item or any item in the named tag. The wooden vane, rain barrel and storm shutter take
     * any item in the planks tag, not one wood type.
     */
    @Override
    protected void buildRecipes() {
        shaped(RecipeCategory.DECORATIONS, WeatherItems.WOODEN_WIND_VANE.get())
                .pattern(" P ").pattern("SSS").pattern(" S ")
                .define('P', tag(ItemTags.PLANKS)).define('S', Items.STICK)
                .unlockedBy("has_planks", has(ItemTags.PLANKS)).save(output);

        shaped(RecipeCategory.DECORATIONS, WeatherItems.WIND_VANE.get())
                .pattern(" N ").pattern("III").pattern(" I ")
                .define('N', Items.IRON_NUGGET).define('I', TechItems.WROUGHT_IRON_INGOT.get())
                .unlockedBy("has_wrought_iron", has(TechItems.WROUGHT_IRON_INGOT.get())).save(output);

        shaped(RecipeCategory.DECORATIONS, WeatherItems.BAROMETER.get())
                .pattern(" P ").pattern("GBG").pattern(" P ")
                .define('P', tag(ItemTags.PLANKS)).define('G', Items.GLASS_PANE)
                .define('B', TechItems.BRONZE_INGOT.get())
                .unlockedBy("has_bronze", has(TechItems.BRONZE_INGOT.get())).save(output);

        // The U of seven planks leaves the top middle slot empty.
        shaped(RecipeCategory.DECORATIONS, WeatherItems.RAIN_BARREL.get())
                .pattern("P P").pattern("P P").pattern("PPP")
                .define('P', tag(ItemTags.PLANKS))
                .unlockedBy("has_planks", has(ItemTags.PLANKS)).save(output);

        // The only recipe here whose result count is above one: eight planks and one stick craft
        // two shutters.
        shaped(RecipeCategory.DECORATIONS, WeatherItems.STORM_SHUTTER.get(), 2)
                .pattern("P P").pattern("PSP").pattern("P P")
                .define('P', tag(ItemTags.PLANKS)).define('S', Items.STICK)
                .unlockedBy("has_planks", has(ItemTags.PLANKS)).save(output);

        // C matches any item in the mod's bindings tag, and the unlock condition uses the same
        // tag, so any of those items unlocks the recipe.
        shaped(RecipeCategory.TOOLS, WeatherItems.SNOWSHOES.get())
                .pattern("SCS").pattern("S S").pattern("SCS")
                .define('S', Items.STICK).define('C', tag(BRTags.Items.BINDINGS))
                .unlockedBy("has_binding", has(BRTags.Items.BINDINGS)).save(output);

        shaped(RecipeCategory.COMBAT, WeatherItems.RAIN_CLOAK.get())
                .pattern(" H ").pattern("HFH").pattern(" H ")
                .define('H', TechItems.CURED_HIDE.get()).define('F', FoodItems.ANIMAL_FAT.get())
                .unlockedBy("has_cured_hide", has(TechItems.CURED_HIDE.get())).save(output);
    }

    /**
     * Registered with data generation; getName gives the label that data generation reports for
     * this provider.
     */
    public static final class Runner extends RecipeProvider.Runner {
        public Runner(PackOutput output, CompletableFuture<HolderLookup.Provider> registries) {
            super(output, registries);
        }

        @Override
        protected RecipeProvider createRecipeProvider(HolderLookup.Provider registries, RecipeOutput output) {
            return new WeatherRecipeProvider(registries, output);
        }

        @Override
        public String getName() {
            return "Brutally Realistic weather recipes";
        }
    }
}
