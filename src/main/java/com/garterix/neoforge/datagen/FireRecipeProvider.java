/*
 * Generates crafting recipes for data generation. The nested Runner is the entry point: it creates
 * a fresh provider with the registries and output, and buildRecipes then writes each recipe to
 * that output. Two shared Ingredients let one slot accept any of several items. Most recipes take
 * the default id of their result, while the torch recipe and the firewood-to-stick recipe are
 * saved under explicit ids.
 */
package com.garterix.neoforge.datagen;

import com.garterix.core.BR;
import com.garterix.fire.FireItems;
import com.garterix.tech.TechItems;

import java.util.concurrent.CompletableFuture;

import net.minecraft.core.HolderLookup;
import net.minecraft.data.PackOutput;
import net.minecraft.data.recipes.RecipeCategory;
import net.minecraft.data.recipes.RecipeOutput;
import net.minecraft.data.recipes.RecipeProvider;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Ingredient;

/**
 * Fire recipes: the unlit torch craft (replacing the vanilla torch recipe),
 * campfire, fire drill, fire striker, tinder bundle, brick chimney, and
 * firewood back into sticks.
 */
public final class FireRecipeProvider extends RecipeProvider {
    /**
     * Private because instances are made only through Runner.createRecipeProvider.
     */
    private FireRecipeProvider(HolderLookup.Provider registries, RecipeOutput output) {
        super(registries, output);
    }

    @Override
    protected void buildRecipes() {
        // Any one of these three items fills the single binding slot; the tip works the same way.
        Ingredient binding = Ingredient.of(
                TechItems.PLANT_FIBER.get(),
                TechItems.FIBER_CORD.get(),
                Items.STRING);
        Ingredient tip = Ingredient.of(TechItems.RESIN.get(), Items.COAL, Items.CHARCOAL);

        // Three ingredients give 4 unlit torches; for example a stick, string and coal craft 4.
        // Saving under the id minecraft:torch makes this file take the vanilla torch recipe's
        // place.
        shapeless(RecipeCategory.DECORATIONS, FireItems.UNLIT_TORCH.get(), 4)
                .requires(Items.STICK)
                .requires(binding)
                .requires(tip)
                .unlockedBy("has_stick", has(Items.STICK))
                .save(output, "minecraft:torch");

        // The result is a vanilla item, so the default id is minecraft:campfire and this recipe
        // replaces the vanilla one. It uses three sticks over three burnable logs and leaves the
        // centre slot empty.
        shaped(RecipeCategory.DECORATIONS, Items.CAMPFIRE)
                .pattern(" S ")
                .pattern("S S")
                .pattern("LLL")
                .define('S', Items.STICK)
                .define('L', ItemTags.LOGS_THAT_BURN)
                .unlockedBy("has_stick", has(Items.STICK))
                .save(output);

        // The count of 2 adds two separate stick slots, giving four ingredients in all.
        shapeless(RecipeCategory.TOOLS, FireItems.FIRE_DRILL.get())
                .requires(ItemTags.PLANKS)
                .requires(Items.STICK, 2)
                .requires(TechItems.FIBER_CORD.get())
                .unlockedBy("has_fiber_cord", has(TechItems.FIBER_CORD.get()))
                .save(output);

        shapeless(RecipeCategory.TOOLS, FireItems.FIRE_STRIKER.get())
                .requires(Items.FLINT)
                .requires(FireItems.PYRITE.get())
                .unlockedBy("has_pyrite", has(FireItems.PYRITE.get()))
                .save(output);

        shapeless(RecipeCategory.MISC, FireItems.TINDER_BUNDLE.get())
                .requires(TechItems.PLANT_FIBER.get(), 3)
                .requires(TechItems.BARK_STRIP.get())
                .unlockedBy("has_plant_fiber", has(TechItems.PLANT_FIBER.get()))
                .save(output);

        // Brick chimney: four bricks in two columns, hollow through the middle.
        shaped(RecipeCategory.DECORATIONS, FireItems.BRICK_CHIMNEY.get())
                .pattern("B B")
                .pattern("B B")
                .define('B', Items.BRICK)
                .unlockedBy("has_brick", has(Items.BRICK))
                .save(output);

        // Saved under an explicit mod-namespace id, because the default id would be the stick's
        // own id and would replace the vanilla stick recipe. One firewood gives 2 sticks.
        shapeless(RecipeCategory.MISC, Items.STICK, 2)
                .requires(FireItems.FIREWOOD.get())
                .unlockedBy("has_firewood", has(FireItems.FIREWOOD.get()))
                .save(output, BR.id("stick_from_firewood").toString());
    }

    /**
     * Connects this provider to data generation; getName is the label reported for this provider.
     */
    public static final class Runner extends RecipeProvider.Runner {
        public Runner(PackOutput output, CompletableFuture<HolderLookup.Provider> registries) {
            super(output, registries);
        }

        @Override
        protected RecipeProvider createRecipeProvider(HolderLookup.Provider registries, RecipeOutput output) {
            return new FireRecipeProvider(registries, output);
        }

        @Override
        public String getName() {
            return "Brutally Realistic fire recipes";
        }
    }
}
