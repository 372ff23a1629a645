/*
 * Generates the single downed-path recipe: one bone pile crafted shapelessly into three bones,
 * unlocked once the player holds a bone pile. The nested Runner is what datagen registers; it
 * builds the provider for each run from the supplied registries and output, since the provider's
 * own constructor is private.
 */
package com.garterix.neoforge.datagen;

import com.garterix.core.BR;
import com.garterix.downed.DownedItems;

import java.util.concurrent.CompletableFuture;

import net.minecraft.core.HolderLookup;
import net.minecraft.data.PackOutput;
import net.minecraft.data.recipes.RecipeCategory;
import net.minecraft.data.recipes.RecipeOutput;
import net.minecraft.data.recipes.RecipeProvider;
import net.minecraft.world.item.Items;

/** Downed-path recipes: a bone pile breaks down into bones. */
public final class DownedRecipeProvider extends RecipeProvider {

    /**
     * This constructor is private, so instances only come from Runner.createRecipeProvider.
     */
    private DownedRecipeProvider(HolderLookup.Provider registries, RecipeOutput output) {
        super(registries, output);
    }

    @Override
    protected void buildRecipes() {
        // The output count is 3 bones per bone pile, and the recipe is saved under the mod
        // namespace as bones_from_bone_pile.
        shapeless(RecipeCategory.MISC, Items.BONE, 3)
                .requires(DownedItems.BONE_PILE.get())
                .unlockedBy("has_bone_pile", has(DownedItems.BONE_PILE.get()))
                .save(output, BR.id("bones_from_bone_pile").toString());
    }

    public static final class Runner extends RecipeProvider.Runner {

        public Runner(PackOutput output, CompletableFuture<HolderLookup.Provider> registries) {
            super(output, registries);
        }

        @Override
        protected RecipeProvider createRecipeProvider(HolderLookup.Provider registries, RecipeOutput output) {
            return new DownedRecipeProvider(registries, output);
        }

        @Override
        public String getName() {
            // This label is how the data generator identifies this provider.
            return "Brutally Realistic downed recipes";
        }
    }
}
