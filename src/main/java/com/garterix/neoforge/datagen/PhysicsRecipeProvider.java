/*
 * Generates the crafting recipes for the physics items during data generation. The data generator
 * builds a Runner with the pack output and a future of registry lookups. Once those resolve, the
 * Runner's factory makes a provider bound to a RecipeOutput. buildRecipes then writes each recipe
 * into that output through the inherited shaped and shapeless builders. The recipes mix vanilla
 * items and tags with items from the tech module, so those registry entries must exist when
 * generation runs.
 */
package com.garterix.neoforge.datagen;

import com.garterix.physics.PhysicsItems;
import com.garterix.tech.TechItems;

import java.util.concurrent.CompletableFuture;

import net.minecraft.core.HolderLookup;
import net.minecraft.data.PackOutput;
import net.minecraft.data.recipes.RecipeCategory;
import net.minecraft.data.recipes.RecipeOutput;
import net.minecraft.data.recipes.RecipeProvider;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.item.Items;

/** Crafting recipes for the physics items. */
public final class PhysicsRecipeProvider extends RecipeProvider {

    /**
     * Private so that only the nested Runner builds it; the base class keeps the registries and
     * output for the builder helpers and for save(output).
     */
    private PhysicsRecipeProvider(HolderLookup.Provider registries, RecipeOutput output) {
        super(registries, output);
    }

    @Override
    protected void buildRecipes() {
        // Two logs of any type plus a stick give four beams; the logs tag is listed twice because
        // each requires call adds one ingredient slot.
        shapeless(RecipeCategory.BUILDING_BLOCKS, PhysicsItems.SUPPORT_BEAM.get(), 4)
                .requires(ItemTags.LOGS).requires(ItemTags.LOGS)
                .requires(Items.STICK)
                .unlockedBy("has_logs", has(ItemTags.LOGS))
                .save(output);

        // All four slots of a 2x2 grid hold stone bricks, so the recipe fits the player's
        // inventory crafting grid as well as a table.
        shaped(RecipeCategory.BUILDING_BLOCKS, PhysicsItems.STONE_PILLAR.get())
                .pattern("BB")
                .pattern("BB")
                .define('B', Items.STONE_BRICKS)
                .unlockedBy("has_stone_bricks", has(Items.STONE_BRICKS))
                .save(output);

        // The count argument adds four separate cured hide ingredients, so with the sinew the
        // recipe takes five inputs.
        shapeless(RecipeCategory.TOOLS, PhysicsItems.CRUDE_BACKPACK.get())
                .requires(TechItems.CURED_HIDE.get(), 4)
                .requires(TechItems.SINEW.get())
                .unlockedBy("has_cured_hide", has(TechItems.CURED_HIDE.get()))
                .save(output);

        shaped(RecipeCategory.TOOLS, PhysicsItems.LEATHER_BACKPACK.get())
                .pattern("TLT")
                .pattern("LLL")
                .pattern("LLL")
                .define('L', Items.LEATHER)
                .define('T', TechItems.LEATHER_STRAP.get())
                .unlockedBy("has_leather_strap", has(TechItems.LEATHER_STRAP.get()))
                .save(output);

        // In a shaped pattern a space is an empty slot and every other character must be given by
        // define; here sticks take the top corners and bronze the bottom corners.
        shaped(RecipeCategory.TOOLS, PhysicsItems.WHEELBARROW.get())
                .pattern("S S")
                .pattern("PPP")
                .pattern("BPB")
                .define('S', Items.STICK)
                .define('P', ItemTags.PLANKS)
                .define('B', TechItems.BRONZE_INGOT.get())
                .unlockedBy("has_bronze_ingot", has(TechItems.BRONZE_INGOT.get()))
                .save(output);

        shaped(RecipeCategory.TOOLS, PhysicsItems.TRAVOIS.get())
                .pattern("S S")
                .pattern("CHC")
                .pattern("S S")
                .define('S', Items.STICK)
                .define('C', TechItems.FIBER_CORD.get())
                .define('H', TechItems.CURED_HIDE.get())
                .unlockedBy("has_cured_hide", has(TechItems.CURED_HIDE.get()))
                .save(output);

        shaped(RecipeCategory.TOOLS, PhysicsItems.SLED.get())
                .pattern("PPP")
                .pattern("T T")
                .pattern("S S")
                .define('P', ItemTags.PLANKS)
                .define('T', TechItems.LEATHER_STRAP.get())
                .define('S', Items.STICK)
                .unlockedBy("has_leather_strap", has(TechItems.LEATHER_STRAP.get()))
                .save(output);

        // Draft gear: the cart and plow unlock once the player has a harness.
        shaped(RecipeCategory.TOOLS, PhysicsItems.HARNESS.get())
                .pattern("TLT")
                .pattern("L L")
                .pattern("T T")
                .define('L', Items.LEATHER)
                .define('T', TechItems.LEATHER_STRAP.get())
                .unlockedBy("has_leather_strap", has(TechItems.LEATHER_STRAP.get()))
                .save(output);

        // The harness only gates the unlock: holding one shows the recipe, but it is not in the
        // grid, so crafting the cart does not use it up.
        shaped(RecipeCategory.TRANSPORTATION, PhysicsItems.CART.get())
                .pattern("PPP")
                .pattern("PLP")
                .pattern("S S")
                .define('P', ItemTags.PLANKS)
                .define('L', ItemTags.LOGS)
                .define('S', Items.STICK)
                .unlockedBy("has_harness", has(PhysicsItems.HARNESS.get()))
                .save(output);

        // Logs run diagonally from the bottom left up to a stick in the top right corner, with
        // flint beside the lowest log; shaped recipes are also matched when mirrored.
        shaped(RecipeCategory.TOOLS, PhysicsItems.PLOW.get())
                .pattern("  S")
                .pattern(" L ")
                .pattern("LF ")
                .define('L', ItemTags.LOGS)
                .define('S', Items.STICK)
                .define('F', Items.FLINT)
                .unlockedBy("has_harness", has(PhysicsItems.HARNESS.get()))
                .save(output);

        // Sticks fill the corners and centre and fiber cord the four edges, so one frame costs
        // five sticks and four cords.
        shaped(RecipeCategory.TOOLS, PhysicsItems.CARRY_FRAME.get())
                .pattern("SCS")
                .pattern("CSC")
                .pattern("SCS")
                .define('S', Items.STICK)
                .define('C', TechItems.FIBER_CORD.get())
                .unlockedBy("has_fiber_cord", has(TechItems.FIBER_CORD.get()))
                .save(output);
    }

    public static final class Runner extends RecipeProvider.Runner {

        /**
         * The base Runner waits for the registries future before it calls createRecipeProvider.
         */
        public Runner(PackOutput output, CompletableFuture<HolderLookup.Provider> registries) {
            super(output, registries);
        }

        @Override
        protected RecipeProvider createRecipeProvider(HolderLookup.Provider registries, RecipeOutput output) {
            return new PhysicsRecipeProvider(registries, output);
        }

        @Override
        public String getName() {
            // Name used in data generator logs; it must differ from every other provider's name,
            // or registering the provider fails.
            return "Brutally Realistic physics recipes";
        }
    }
}
