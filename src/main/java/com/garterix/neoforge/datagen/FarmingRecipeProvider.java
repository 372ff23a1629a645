/*
 * Generates the farming data-pack recipes. Shaped and shapeless crafting recipes cover the farm
 * blocks and tools, and weaving and cooking-pot recipes go straight to the recipe output under
 * keys from recipeKey. The constructor is private, so only the nested Runner builds the provider,
 * handing it the registries and output that buildRecipes then writes to.
 */
package com.garterix.neoforge.datagen;

import com.garterix.core.BR;
import com.garterix.farming.FarmingItems;
import com.garterix.farming.weaving.WeavingRecipe;
import com.garterix.food.FoodItems;
import com.garterix.food.cooking.CookingPotRecipe;

import java.util.List;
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

public final class FarmingRecipeProvider extends RecipeProvider {

    private FarmingRecipeProvider(final HolderLookup.Provider registries, final RecipeOutput output) {
        super(registries, output);
    }

    @Override
    protected void buildRecipes() {
        // In a shaped pattern a space is an empty slot, so this ring of six planks and two sticks
        // leaves the centre open. tag(ItemTags.PLANKS) accepts any plank type.
        shaped(RecipeCategory.DECORATIONS, FarmingItems.COMPOST_BIN.get())
                .pattern("PSP").pattern("P P").pattern("PSP")
                .define('P', tag(ItemTags.PLANKS)).define('S', Items.STICK)
                .unlockedBy("has_planks", has(ItemTags.PLANKS))
                .save(output);

        // Three glass panes sit over five planks, with the middle slot of the second row left
        // empty.
        shaped(RecipeCategory.DECORATIONS, FarmingItems.COLD_FRAME.get())
                .pattern("GGG").pattern("P P").pattern("PPP")
                .define('G', Items.GLASS_PANE).define('P', tag(ItemTags.PLANKS))
                .unlockedBy("has_glass_pane", has(Items.GLASS_PANE))
                .save(output);

        shaped(RecipeCategory.DECORATIONS, FarmingItems.SCARECROW.get())
                .pattern(" C ").pattern("HSH").pattern(" S ")
                .define('C', Items.CARVED_PUMPKIN).define('H', Items.HAY_BLOCK).define('S', Items.STICK)
                .unlockedBy("has_pumpkin", has(Items.CARVED_PUMPKIN))
                .save(output);

        shaped(RecipeCategory.DECORATIONS, FarmingItems.SEASON_CALENDAR.get())
                .pattern("SPS").pattern("PWP").pattern("SPS")
                .define('S', Items.STICK).define('P', Items.PAPER).define('W', tag(ItemTags.PLANKS))
                .unlockedBy("has_paper", has(Items.PAPER))
                .save(output);

        // Four leaves of any kind plus two wheat give two mulch. Each requires call adds one slot,
        // so the calls are repeated to express the counts.
        shapeless(RecipeCategory.MISC, FarmingItems.MULCH.get(), 2)
                .requires(tag(ItemTags.LEAVES)).requires(tag(ItemTags.LEAVES))
                .requires(tag(ItemTags.LEAVES)).requires(tag(ItemTags.LEAVES))
                .requires(Items.WHEAT).requires(Items.WHEAT)
                .unlockedBy("has_wheat", has(Items.WHEAT))
                .save(output);

        shapeless(RecipeCategory.TOOLS, FarmingItems.SEED_POUCH.get())
                .requires(Items.LEATHER).requires(Items.LEATHER).requires(Items.STRING)
                .unlockedBy("has_leather", has(Items.LEATHER))
                .save(output);

        // Weaving: flax fibre -> textiles.
        output.accept(recipeKey("weaving/linen"),
              new WeavingRecipe(Ingredient.of(FarmingItems.FLAX_FIBER.get()), 4,
                    new ItemStackTemplate(FarmingItems.LINEN.get())), null);
        // These custom recipe types skip the builders and go straight to output.accept. The null
        // third argument supplies no advancement, so unlike the crafting recipes above they get no
        // unlock criterion.
        output.accept(recipeKey("weaving/string"),
              new WeavingRecipe(Ingredient.of(FarmingItems.FLAX_FIBER.get()), 2,
                    new ItemStackTemplate(Items.STRING)), null);

        // Cooking pot: harvested crops become warm meals.
        pot("cooking_pot/vegetable_soup_garden",
              List.of(Ingredient.of(FarmingItems.TURNIP.get()), Ingredient.of(FarmingItems.ONION.get()),
                    Ingredient.of(FarmingItems.CABBAGE.get())),
              FoodItems.VEGETABLE_SOUP.get(), 2, 1200);
        // Listing LENTILS twice asks for two separate lentil ingredients. 1200 ticks is one minute
        // at the game's 20 ticks per second.
        pot("cooking_pot/lentil_porridge",
              List.of(Ingredient.of(FarmingItems.LENTILS.get()), Ingredient.of(FarmingItems.LENTILS.get()),
                    Ingredient.of(FarmingItems.ONION.get())),
              FoodItems.PORRIDGE.get(), 2, 1200);
    }

    /**
     * Shared helper for cooking-pot recipes. count sets the stack size of the result, ticks passes
     * straight to CookingPotRecipe, and the recipe is stored under recipeKey(id) with no
     * advancement.
     */
    private void pot(final String id, final List<Ingredient> ingredients, final Item result,
                     final int count, final int ticks) {
        output.accept(recipeKey(id),
              new CookingPotRecipe(ingredients, new ItemStackTemplate(result, count), ticks), null);
    }

    /**
     * Wraps the path, passed through BR.id, in a key of the recipe registry. Each key should be
     * unique among the recipes written here, so two calls with the same path would clash.
     */
    private static ResourceKey<Recipe<?>> recipeKey(final String path) {
        return ResourceKey.create(Registries.RECIPE, BR.id(path));
    }

    public static final class Runner extends RecipeProvider.Runner {

        public Runner(final PackOutput output, final CompletableFuture<HolderLookup.Provider> registries) {
            super(output, registries);
        }

        /**
         * The vanilla runner calls this with the resolved registry lookup and its output, so
         * buildRecipes sees both ready to use.
         */
        @Override
        protected RecipeProvider createRecipeProvider(
                final HolderLookup.Provider registries, final RecipeOutput output) {
            return new FarmingRecipeProvider(registries, output);
        }

        @Override
        public String getName() {
            // This name labels the provider in data-generator logs. It must differ from every
            // other provider's name, because the generator rejects duplicates.
            return "Brutally Realistic farming recipes";
        }
    }
}
