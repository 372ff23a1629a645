/*
 * Generates this mod's food recipes during data generation. Stations and tools are shaped crafting
 * recipes, and there are shapeless and campfire recipes too. The mod's own recipe types (carving,
 * mortar, cooking pot and pit kiln) are passed straight to the RecipeOutput. The data generator
 * creates the nested Runner, whose base class calls createRecipeProvider with a resolved registry
 * lookup and an output, and then calls buildRecipes. Builder-made recipes save into the inherited
 * output field. The custom types call output.accept with a key from BR.id and a null advancement,
 * so no unlock advancement is written for them.
 */
package com.garterix.neoforge.datagen;

import com.garterix.body.BodyItems;
import com.garterix.core.BR;
import com.garterix.core.data.BRTags;
import com.garterix.food.FoodItems;
import com.garterix.food.cooking.CookingPotRecipe;
import com.garterix.food.cooking.MortarRecipe;
import com.garterix.tech.TechItems;
import com.garterix.tech.carving.CarvingRecipe;
import com.garterix.tech.kiln.PitKilnRecipe;

import java.util.List;
import java.util.concurrent.CompletableFuture;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.Registries;
import net.minecraft.data.PackOutput;
import net.minecraft.data.recipes.RecipeCategory;
import net.minecraft.data.recipes.RecipeOutput;
import net.minecraft.data.recipes.RecipeProvider;
import net.minecraft.data.recipes.SimpleCookingRecipeBuilder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStackTemplate;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.ItemLike;

public final class FoodRecipeProvider extends RecipeProvider {
    /**
     * Private, so instances come only from Runner.createRecipeProvider, which supplies the
     * registries and the output that every save and accept below writes to.
     */
    private FoodRecipeProvider(HolderLookup.Provider registries, RecipeOutput output) {
        super(registries, output);
    }

    @Override
    protected void buildRecipes() {
        // save(output) with no id names the recipe after its result item, so each station here
        // needs a distinct result. Recipes whose result could repeat take an explicit id further
        // down.
        shaped(RecipeCategory.DECORATIONS, FoodItems.SPIT_ROAST.get())
                .pattern("S S")
                .pattern("SCS")
                .pattern("S S")
                .define('S', Items.STICK)
                .define('C', TechItems.FIBER_CORD.get())
                .unlockedBy("has_fiber_cord", has(TechItems.FIBER_CORD.get()))
                .save(output);

        shaped(RecipeCategory.DECORATIONS, FoodItems.COOKING_POT.get())
                .pattern("P P")
                .pattern("PPP")
                .define('P', TechItems.CLAY_POT.get())
                .unlockedBy("has_clay_pot", has(TechItems.CLAY_POT.get()))
                .save(output);

        shaped(RecipeCategory.DECORATIONS, FoodItems.MORTAR.get())
                .pattern(" S ")
                .pattern("C C")
                .pattern("CCC")
                .define('C', Items.COBBLESTONE)
                .define('S', Items.STICK)
                .unlockedBy("has_cobblestone", has(Items.COBBLESTONE))
                .save(output);

        shaped(RecipeCategory.DECORATIONS, FoodItems.DRYING_RACK.get())
                .pattern("SCS")
                .pattern("S S")
                .pattern("S S")
                .define('S', Items.STICK)
                .define('C', TechItems.FIBER_CORD.get())
                .unlockedBy("has_fiber_cord", has(TechItems.FIBER_CORD.get()))
                .save(output);
        shaped(RecipeCategory.DECORATIONS, FoodItems.SMOKING_RACK.get())
                .pattern("SSS")
                .pattern("L L")
                .pattern("L L")
                .define('S', Items.STICK)
                .define('L', ItemTags.LOGS)
                .unlockedBy("has_logs", has(ItemTags.LOGS))
                .save(output);
        shaped(RecipeCategory.DECORATIONS, FoodItems.SALTING_BARREL.get())
                .pattern("P P")
                .pattern("P P")
                .pattern("PSP")
                .define('P', ItemTags.PLANKS)
                .define('S', ItemTags.WOODEN_SLABS)
                .unlockedBy("has_planks", has(ItemTags.PLANKS))
                .save(output);
        shaped(RecipeCategory.DECORATIONS, FoodItems.LARDER.get())
                .pattern("PPP")
                .pattern("SCS")
                .pattern("PPP")
                .define('P', ItemTags.PLANKS)
                .define('S', Items.STICK)
                .define('C', Items.CHEST)
                .unlockedBy("has_chest", has(Items.CHEST))
                .save(output);
        // The unlock trigger is ice, which is not part of the grid. The recipe appears in the
        // recipe book once the player holds ice, not when they hold a chest or planks.
        shaped(RecipeCategory.DECORATIONS, FoodItems.ICE_BOX.get())
                .pattern("PPP")
                .pattern("WCW")
                .pattern("PPP")
                .define('P', ItemTags.PLANKS)
                .define('W', ItemTags.WOOL)
                .define('C', Items.CHEST)
                .unlockedBy("has_ice", has(Items.ICE))
                .save(output);
        shaped(RecipeCategory.DECORATIONS, FoodItems.WATER_FILTER.get())
                .pattern("S S")
                .pattern("GJG")
                .pattern("SCS")
                .define('S', Items.STICK)
                .define('G', Items.GRAVEL)
                .define('J', TechItems.CLAY_JUG.get())
                .define('C', Items.CHARCOAL)
                .unlockedBy("has_clay_jug", has(TechItems.CLAY_JUG.get()))
                .save(output);
        // A two-row pattern, so it fits in the 2x2 inventory grid as well as a crafting table:
        // clay balls at both top corners and across the bottom row.
        shaped(RecipeCategory.DECORATIONS, FoodItems.SALT_PAN.get())
                .pattern("C C")
                .pattern("CCC")
                .define('C', Items.CLAY_BALL)
                .unlockedBy("has_clay_ball", has(Items.CLAY_BALL))
                .save(output);
        shaped(RecipeCategory.DECORATIONS, FoodItems.FISH_TRAP.get())
                .pattern("SCS")
                .pattern("C C")
                .pattern("SCS")
                .define('S', Items.STICK)
                .define('C', TechItems.FIBER_CORD.get())
                .unlockedBy("has_fiber_cord", has(TechItems.FIBER_CORD.get()))
                .save(output);
        shaped(RecipeCategory.DECORATIONS, FoodItems.COPPER_STILL.get())
                .pattern("C C")
                .pattern("CJC")
                .pattern("CCC")
                .define('C', Items.COPPER_INGOT)
                .define('J', TechItems.CLAY_JUG.get())
                .unlockedBy("has_copper_ingot", has(Items.COPPER_INGOT))
                .save(output);
        // The sticks run diagonally from bottom-left to top-right. The twine hangs from the stick
        // in column 3 down to the hook in the bottom-right corner, so the hook must be carved
        // first (see the bone_hook carving below).
        shaped(RecipeCategory.TOOLS, FoodItems.CRUDE_FISHING_ROD.get())
                .pattern("  S")
                .pattern(" ST")
                .pattern("S H")
                .define('S', Items.STICK)
                .define('T', TechItems.FIBER_TWINE.get())
                .define('H', FoodItems.BONE_HOOK.get())
                .unlockedBy("has_bone_hook", has(FoodItems.BONE_HOOK.get()))
                .save(output);

        // The arguments after the result are the stack count and base chance. For example, one
        // salmon carves into 3 fillets and one cod into 2, each at base chance 1.0.
        carving("carving/bone_hook", Ingredient.of(TechItems.BONE_SHARD.get()), FoodItems.BONE_HOOK.get(), 1, 1.0f);
        carving("carving/fish_fillet_from_cod", Ingredient.of(Items.COD), FoodItems.FISH_FILLET.get(), 2, 1.0f);
        carving("carving/fish_fillet_from_salmon", Ingredient.of(Items.SALMON), FoodItems.FISH_FILLET.get(), 3, 1.0f);

        // Takes an explicit id because the default would be the salt item's own name. One crystal
        // block gives 4 salt here; the mortar recipe below gives 6 from the same block.
        shapeless(RecipeCategory.MISC, FoodItems.SALT.get(), 4)
                .requires(FoodItems.SALT_CRYSTAL_BLOCK.get())
                .unlockedBy("has_salt_crystal", has(FoodItems.SALT_CRYSTAL_BLOCK.get()))
                .save(output, BR.id("salt_from_crystal").toString());
        // Written inline rather than through campfire() because it uses its own values: 0.2
        // experience and 800 cooking ticks, against the helper's fixed 0.35 and 1200.
        SimpleCookingRecipeBuilder.campfireCooking(
                        Ingredient.of(FoodItems.FLOUR.get()),
                        RecipeCategory.FOOD,
                        new ItemStackTemplate(FoodItems.FLATBREAD.get()),
                        0.2f,
                        800
                )
                .unlockedBy("has_flour", has(FoodItems.FLOUR.get()))
                .save(output, BR.id("flatbread_from_campfire_cooking").toString());
        // Two flour and one salt make two hardtack. The unlock fires on salt, not flour.
        shapeless(RecipeCategory.FOOD, FoodItems.HARDTACK.get(), 2)
                .requires(FoodItems.FLOUR.get(), 2)
                .requires(FoodItems.SALT.get())
                .unlockedBy("has_salt", has(FoodItems.SALT.get()))
                .save(output);

        // These ids match vanilla's own campfire recipe ids. The generated files therefore take
        // the place of those recipes and use this helper's 1200-tick time, instead of adding
        // second recipes for the same meats.
        campfire(Items.BEEF, Items.COOKED_BEEF, "minecraft:cooked_beef_from_campfire_cooking");
        campfire(Items.PORKCHOP, Items.COOKED_PORKCHOP, "minecraft:cooked_porkchop_from_campfire_cooking");
        campfire(Items.MUTTON, Items.COOKED_MUTTON, "minecraft:cooked_mutton_from_campfire_cooking");
        campfire(Items.CHICKEN, Items.COOKED_CHICKEN, "minecraft:cooked_chicken_from_campfire_cooking");
        campfire(Items.RABBIT, Items.COOKED_RABBIT, "minecraft:cooked_rabbit_from_campfire_cooking");
        campfire(Items.COD, Items.COOKED_COD, "minecraft:cooked_cod_from_campfire_cooking");
        campfire(Items.SALMON, Items.COOKED_SALMON, "minecraft:cooked_salmon_from_campfire_cooking");
        // The mod's meats get ids in the mod namespace through BR.id. Each one still goes through
        // the same helper, so every campfire meat shares the 0.35 experience and 1200 ticks.
        campfire(FoodItems.RAW_VENISON.get(), FoodItems.COOKED_VENISON.get(), BR.id("cooked_venison_from_campfire_cooking").toString());
        campfire(FoodItems.RAW_BOAR_MEAT.get(), FoodItems.COOKED_BOAR_MEAT.get(), BR.id("cooked_boar_meat_from_campfire_cooking").toString());
        campfire(FoodItems.RAW_HARE.get(), FoodItems.COOKED_HARE.get(), BR.id("cooked_hare_from_campfire_cooking").toString());
        campfire(FoodItems.RAW_GROUSE.get(), FoodItems.COOKED_GROUSE.get(), BR.id("cooked_grouse_from_campfire_cooking").toString());
        campfire(FoodItems.RAW_BEAR_MEAT.get(), FoodItems.COOKED_BEAR_MEAT.get(), BR.id("cooked_bear_meat_from_campfire_cooking").toString());
        campfire(FoodItems.RAW_HORSE_MEAT.get(), FoodItems.COOKED_HORSE_MEAT.get(), BR.id("cooked_horse_meat_from_campfire_cooking").toString());
        campfire(FoodItems.RAW_WOLF_MEAT.get(), FoodItems.COOKED_WOLF_MEAT.get(), BR.id("cooked_wolf_meat_from_campfire_cooking").toString());
        campfire(FoodItems.RAW_OFFAL.get(), FoodItems.COOKED_OFFAL.get(), BR.id("cooked_offal_from_campfire_cooking").toString());

        // First step of a two-step chain: six clay balls make an unfired crock, which the pit kiln
        // recipe right after turns into a fermentation crock.
        shapeless(RecipeCategory.MISC, FoodItems.UNFIRED_CROCK.get())
                .requires(Items.CLAY_BALL, 6)
                .unlockedBy("has_clay_ball", has(Items.CLAY_BALL))
                .save(output);
        // Passed directly to output.accept because there is no builder for this type. The null
        // advancement leaves the recipe with no unlock trigger.
        output.accept(
                ResourceKey.create(Registries.RECIPE, BR.id("pit_kiln/fermentation_crock")),
                new PitKilnRecipe(Ingredient.of(FoodItems.UNFIRED_CROCK.get()), new ItemStackTemplate(FoodItems.FERMENTATION_CROCK.get(), 1), 0.1f),
                null
        );

        // The arguments are id, input, input count, result, result count and pounds. For example,
        // 2 wheat pounded 3 times gives 1 flour, and 1 salt crystal block pounded 4 times gives 6
        // salt.
        mortar("mortar/flour", Ingredient.of(Items.WHEAT), 2, FoodItems.FLOUR.get(), 1, 3);
        mortar("mortar/bone_meal", Ingredient.of(Items.BONE), 1, Items.BONE_MEAL, 3, 3);
        mortar("mortar/charcoal_powder", Ingredient.of(Items.CHARCOAL), 1, BodyItems.CHARCOAL_POWDER.get(), 2, 3);
        mortar("mortar/sugar", Ingredient.of(Items.SUGAR_CANE), 1, Items.SUGAR, 2, 3);
        mortar("mortar/salt", Ingredient.of(FoodItems.SALT_CRYSTAL_BLOCK.get()), 1, FoodItems.SALT.get(), 6, 4);

        // Each list entry is one ingredient slot, so repeating tag(BRTags.Items.MEATS_RAW) asks
        // for two raw meats, either the same kind or different ones. tag() is the inherited helper
        // that turns an item tag into an Ingredient.
        pot("cooking_pot/game_stew", List.of(tag(BRTags.Items.MEATS_RAW), tag(BRTags.Items.MEATS_RAW), Ingredient.of(Items.CARROT), Ingredient.of(Items.POTATO)), FoodItems.GAME_STEW.get(), 4, 3600);
        pot("cooking_pot/vegetable_soup", List.of(Ingredient.of(Items.CARROT), Ingredient.of(Items.POTATO), Ingredient.of(Items.BEETROOT)), FoodItems.VEGETABLE_SOUP.get(), 4, 2400);
        pot("cooking_pot/bone_broth", List.of(Ingredient.of(Items.BONE), Ingredient.of(Items.BONE), Ingredient.of(Items.BONE)), FoodItems.BONE_BROTH.get(), 4, 4800);
        pot("cooking_pot/porridge", List.of(Ingredient.of(Items.WHEAT), Ingredient.of(Items.WHEAT)), FoodItems.PORRIDGE.get(), 4, 2400);
        pot("cooking_pot/fish_glue", List.of(tag(ItemTags.FISHES), tag(ItemTags.FISHES), Ingredient.of(Items.BONE)), TechItems.FISH_GLUE.get(), 2, 3600);
        pot("cooking_pot/fish_stew", List.of(tag(ItemTags.FISHES), tag(ItemTags.FISHES), Ingredient.of(Items.POTATO)), FoodItems.FISH_STEW.get(), 4, 3000);
        // Both mushroom slots accept either a brown mushroom or the mod's edible mushroom, because
        // Ingredient.of with several items matches any one of them.
        pot("cooking_pot/mushroom_soup", List.of(Ingredient.of(Items.BROWN_MUSHROOM, FoodItems.EDIBLE_MUSHROOM.get()), Ingredient.of(Items.BROWN_MUSHROOM, FoodItems.EDIBLE_MUSHROOM.get()), Ingredient.of(FoodItems.WILD_ONION.get())), FoodItems.MUSHROOM_SOUP.get(), 4, 2400);
        pot("cooking_pot/tallow", List.of(Ingredient.of(FoodItems.ANIMAL_FAT.get()), Ingredient.of(FoodItems.ANIMAL_FAT.get())), BodyItems.TALLOW.get(), 2, 1200);
    }

    /**
     * Shared by every meat recipe above, with a fixed 0.35 experience, 1200 ticks and the FOOD
     * category. The unlock fires on holding the raw input. The id comes from the caller because
     * the recipes span two namespaces.
     */
    private void campfire(ItemLike input, ItemLike result, String id) {
        SimpleCookingRecipeBuilder.campfireCooking(Ingredient.of(input), RecipeCategory.FOOD, new ItemStackTemplate(result.asItem()), 0.35f, 1200)
                .unlockedBy("has_input", has(input))
                .save(output, id);
    }

    /**
     * Wraps BR.id(id) into a recipe key and packs the result and count into an ItemStackTemplate.
     * baseChance is passed through unchanged, and the last constructor argument is always 1 from
     * this helper.
     */
    private void carving(String id, Ingredient input, Item result, int count, float baseChance) {
        output.accept(
                ResourceKey.create(Registries.RECIPE, BR.id(id)),
                new CarvingRecipe(input, new ItemStackTemplate(result, count), baseChance, 1),
                null
        );
    }

    /**
     * inputCount is how many input items one recipe consumes, and count is the size of the
     * resulting stack. pounds is handed to MortarRecipe unchanged.
     */
    private void mortar(String id, Ingredient input, int inputCount, Item result, int count, int pounds) {
        output.accept(
                ResourceKey.create(Registries.RECIPE, BR.id(id)),
                new MortarRecipe(input, inputCount, new ItemStackTemplate(result, count), pounds),
                null
        );
    }

    /**
     * The ingredient list is passed to CookingPotRecipe as given, so its order and its repeated
     * entries decide which slots the recipe expects.
     */
    private void pot(String id, java.util.List<Ingredient> ingredients, Item result, int count, int cookingTime) {
        output.accept(
                ResourceKey.create(Registries.RECIPE, BR.id(id)),
                new CookingPotRecipe(ingredients, new ItemStackTemplate(result, count), cookingTime),
                null
        );
    }

    /**
     * The class the data generator registers. The base runner resolves the registry future and
     * then calls createRecipeProvider once to produce the recipes.
     */
    public static final class Runner extends RecipeProvider.Runner {
        public Runner(PackOutput output, CompletableFuture<HolderLookup.Provider> registries) {
            super(output, registries);
        }

        @Override
        protected RecipeProvider createRecipeProvider(HolderLookup.Provider registries, RecipeOutput output) {
            return new FoodRecipeProvider(registries, output);
        }

        @Override
        public String getName() {
            return "Brutally Realistic food recipes";
        }
    }
}
