/*
 * Generates the mod's primitive-tier recipes at data-generation time. The nested Runner builds one
 * provider, and buildRecipes writes every recipe into the inherited output field. Crafting and
 * campfire recipes go through the vanilla builder chains, which take their id from the result item
 * unless an explicit id is passed. Knapping, carving and pit kiln recipes are built directly and
 * handed to output.accept under a key made by recipeKey. Each hafted tool and the spear get a
 * plain recipe and a glued recipe whose result carries a raised max-damage component; the glued
 * one needs its own id because both produce the same item.
 */
package com.garterix.neoforge.datagen;

import com.garterix.core.BR;
import com.garterix.core.data.BRTags;
import com.garterix.fire.FireItems;
import com.garterix.tech.TechItems;
import com.garterix.tech.carving.CarvingRecipe;
import com.garterix.tech.kiln.PitKilnRecipe;
import com.garterix.tech.knapping.KnappingPattern;
import com.garterix.tech.knapping.KnappingRecipe;

import java.util.concurrent.CompletableFuture;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponentPatch;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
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
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.level.ItemLike;

/**
 * Generates the Primitive tier's recipes: crafting-grid recipes for stations, cords, pots and
 * hafted tools (each with a glued, reinforced variant), a campfire recipe for pitch glue, and the
 * mod's own knapping, carving and pit kiln recipes.
 */
public final class TechRecipeProvider extends RecipeProvider {
    /**
     * Private so that instances come only from Runner.createRecipeProvider, which supplies the
     * registry lookup and output that the inherited helpers and the output field depend on.
     */
    private TechRecipeProvider(HolderLookup.Provider registries, RecipeOutput output) {
        super(registries, output);
    }

    @Override
    protected void buildRecipes() {
        // Shapeless, so the two cobblestone may sit anywhere in the grid; saved under the default
        // id taken from the result item.
        shapeless(RecipeCategory.DECORATIONS, TechItems.KNAPPING_STONE.get())
                .requires(Items.COBBLESTONE, 2)
                .unlockedBy("has_cobblestone", has(Items.COBBLESTONE))
                .save(output);
        shaped(RecipeCategory.DECORATIONS, TechItems.TANNING_RACK.get())
                .pattern("S S")
                .pattern("SCS")
                .pattern("S S")
                .define('S', Items.STICK)
                .define('C', TechItems.FIBER_CORD.get())
                .unlockedBy("has_fiber_cord", has(TechItems.FIBER_CORD.get()))
                .save(output);
        // Three plant fibers make one cord, and two cords make one twine below, so one twine costs
        // six plant fibers in all.
        shapeless(RecipeCategory.MISC, TechItems.FIBER_CORD.get())
                .requires(TechItems.PLANT_FIBER.get(), 3)
                .unlockedBy("has_plant_fiber", has(TechItems.PLANT_FIBER.get()))
                .save(output);
        shapeless(RecipeCategory.MISC, TechItems.FIBER_TWINE.get())
                .requires(TechItems.FIBER_CORD.get(), 2)
                .unlockedBy("has_fiber_cord", has(TechItems.FIBER_CORD.get()))
                .save(output);
        // Unfired vessels are shaped from clay balls; they are fired in the pit kiln below.
        shaped(RecipeCategory.MISC, TechItems.UNFIRED_CLAY_POT.get())
                .define('C', Items.CLAY_BALL)
                .pattern("C C")
                .pattern("C C")
                .unlockedBy("has_clay_ball", has(Items.CLAY_BALL))
                .save(output);
        // Three clay balls make a jug while the pot takes four in a shaped layout, so the jug is
        // the cheaper vessel.
        shapeless(RecipeCategory.MISC, TechItems.UNFIRED_CLAY_JUG.get())
                .requires(Items.CLAY_BALL, 3)
                .unlockedBy("has_clay_ball", has(Items.CLAY_BALL))
                .save(output);
        shapeless(RecipeCategory.TOOLS, TechItems.DIGGING_STICK.get())
                .requires(Items.STICK, 2)
                .unlockedBy("has_stick", has(Items.STICK))
                .save(output);

        // Each call emits two recipes, and the base durability only affects the glued one: 60
        // becomes Math.round(60 × 1.3f) = 78 on the crude axe, pickaxe and shovel.
        hafted(TechItems.FLINT_KNIFE.get(), 45, TechItems.FLINT_BLADE.get(), 1, TechItems.WOODEN_HANDLE.get());
        hafted(TechItems.CRUDE_AXE.get(), 60, TechItems.FLINT_HAND_AXE.get(), 1, TechItems.WOODEN_HANDLE.get());
        // The pickaxe consumes two knapped flints as its head and the shovel one, in both the
        // plain and the glued recipe.
        hafted(TechItems.CRUDE_PICKAXE.get(), 60, TechItems.KNAPPED_FLINT.get(), 2, TechItems.WOODEN_HANDLE.get());
        hafted(TechItems.CRUDE_SHOVEL.get(), 60, TechItems.KNAPPED_FLINT.get(), 1, TechItems.WOODEN_HANDLE.get());

        // Written out rather than passed to hafted because the shaft is two sticks, not a single
        // handle item.
        shapeless(RecipeCategory.COMBAT, TechItems.CRUDE_SPEAR.get())
                .requires(TechItems.FLINT_SPEARHEAD.get())
                .requires(Items.STICK, 2)
                .requires(BRTags.Items.BINDINGS)
                .unlockedBy("has_flint_spearhead", has(TechItems.FLINT_SPEARHEAD.get()))
                .save(output);
        // Same ingredients as the plain spear plus a glue; the explicit id keeps it from colliding
        // with the plain spear's default id, since both yield the same item.
        shapeless(RecipeCategory.COMBAT, reinforced(TechItems.CRUDE_SPEAR.get(), 40))
                .requires(TechItems.FLINT_SPEARHEAD.get())
                .requires(Items.STICK, 2)
                .requires(BRTags.Items.BINDINGS)
                .requires(BRTags.Items.GLUES)
                .unlockedBy("has_flint_spearhead", has(TechItems.FLINT_SPEARHEAD.get()))
                .save(output, BR.id("crude_spear_glued").toString());

        // Sticks form the curved limb in the left two columns and three bindings fill the right
        // column as the string; the recipe unlocks on any item in the bindings tag.
        shaped(RecipeCategory.COMBAT, TechItems.CRUDE_BOW.get())
                .pattern(" SB")
                .pattern("S B")
                .pattern(" SB")
                .define('S', Items.STICK)
                .define('B', BRTags.Items.BINDINGS)
                .unlockedBy("has_binding", has(BRTags.Items.BINDINGS))
                .save(output);

        // Vanilla arrows from a knapped flint arrowhead, a stick and a feather.
        shapeless(RecipeCategory.COMBAT, Items.ARROW, 4)
                .requires(TechItems.FLINT_ARROWHEAD.get())
                .requires(Items.STICK)
                .requires(Items.FEATHER)
                .unlockedBy("has_flint_arrowhead", has(TechItems.FLINT_ARROWHEAD.get()))
                .save(output, BR.id("arrow_from_flint_arrowhead").toString());

        // Resin is heated over a campfire into pitch glue.
        SimpleCookingRecipeBuilder.campfireCooking(Ingredient.of(TechItems.RESIN.get()),
                        RecipeCategory.MISC, new ItemStackTemplate(TechItems.PITCH_GLUE.get()), 0.1f, 600)
                .unlockedBy("has_resin", has(TechItems.RESIN.get()))
                .save(output, BR.id("pitch_glue_from_campfire").toString());

        // Knapping patterns are given as five rows of five cells each.
        knapping("knapping/knapped_flint", Items.FLINT, TechItems.KNAPPED_FLINT.get(), 1, 2,
                ".....", ".###.", ".###.", "..#..", ".....");
        // The numbers after the result are the output count and the shards value passed to
        // KnappingRecipe, followed by the five pattern rows.
        knapping("knapping/flint_blade", Items.FLINT, TechItems.FLINT_BLADE.get(), 1, 2,
                "....#", "...#.", "..#..", ".#...", "#....");
        knapping("knapping/flint_hand_axe", Items.FLINT, TechItems.FLINT_HAND_AXE.get(), 1, 3,
                ".###.", "#####", "#####", ".###.", "..#..");
        knapping("knapping/flint_spearhead", Items.FLINT, TechItems.FLINT_SPEARHEAD.get(), 1, 2,
                "..#..", ".###.", ".###.", "..#..", "..#..");
        // The only knapping recipe here with an output count above one: each knap yields three
        // arrowheads.
        knapping("knapping/flint_arrowhead", Items.FLINT, TechItems.FLINT_ARROWHEAD.get(), 3, 1,
                "..#..", ".###.", "#.#.#", "..#..", ".....");
        // The stone hammer and the whetstone are knapped from cobblestone, not flint.
        knapping("knapping/stone_hammer", Items.COBBLESTONE, TechItems.STONE_HAMMER.get(), 1, 1,
                ".....", ".###.", ".###.", ".###.", ".....");
        knapping("knapping/whetstone", Items.COBBLESTONE, TechItems.WHETSTONE.get(), 1, 1,
                ".....", ".....", "#####", "#####", ".....");

        // The trailing arguments are output count, chance and tool damage, all forwarded unchanged
        // to CarvingRecipe.
        carving("carving/wooden_handle", Ingredient.of(Items.STICK), TechItems.WOODEN_HANDLE.get(), 1, 1.0f, 1);
        carving("carving/leather", Ingredient.of(TechItems.CURED_HIDE.get()), Items.LEATHER, 1, 1.0f, 1);
        carving("carving/leather_strap", Ingredient.of(Items.LEATHER), TechItems.LEATHER_STRAP.get(), 3, 1.0f, 1);
        // Takes any item in the vanilla logs tag, so every wood type gives two bark strips.
        carving("carving/bark_strip", tag(ItemTags.LOGS), TechItems.BARK_STRIP.get(), 2, 1.0f, 1);
        // Only spruce yields resin, and only on some carvings.
        carving("carving/resin",
                Ingredient.of(Items.SPRUCE_LOG, Items.SPRUCE_WOOD),
                TechItems.RESIN.get(), 1, 0.35f, 1);
        // Bone carves into two shards, and each shard carves into one needle, so one bone gives
        // two needles.
        carving("carving/bone_shard", Ingredient.of(Items.BONE), TechItems.BONE_SHARD.get(), 2, 1.0f, 1);
        carving("carving/bone_needle", Ingredient.of(TechItems.BONE_SHARD.get()),
                TechItems.BONE_NEEDLE.get(), 1, 1.0f, 1);
        // Firewood gives two handles where a stick gives one, so both recipes have distinct ids.
        carving("carving/wooden_handle_from_firewood", Ingredient.of(FireItems.FIREWOOD.get()),
                TechItems.WOODEN_HANDLE.get(), 2, 1.0f, 1);

        // The last argument is the crack chance stored on the recipe; the pots use 0.1.
        pitKiln("pit_kiln/clay_pot", Ingredient.of(TechItems.UNFIRED_CLAY_POT.get()),
                TechItems.CLAY_POT.get(), 0.1f);
        pitKiln("pit_kiln/clay_jug", Ingredient.of(TechItems.UNFIRED_CLAY_JUG.get()),
                TechItems.CLAY_JUG.get(), 0.1f);
        // Raw clay balls fire straight into bricks with half the pots' crack chance.
        pitKiln("pit_kiln/brick", Ingredient.of(Items.CLAY_BALL), Items.BRICK, 0.05f);
    }

    /**
     * The recipe is passed to output.accept with a null advancement, so no unlock advancement is
     * generated for it, unlike the builder-saved recipes.
     */
    private void pitKiln(String id, Ingredient input, Item result, float crackChance) {
        PitKilnRecipe recipe = new PitKilnRecipe(input, new ItemStackTemplate(result, 1), crackChance);
        output.accept(recipeKey(id), recipe, null);
    }

    /**
     * name is the result's registry path, used to give the glued recipe the id name + "_glued"
     * through BR.id. The plain recipe keeps its default id. Both recipes unlock once the player
     * has the head item, and their criterion is named "has_" plus the head's path.
     */
    private void hafted(Item result, int baseDurability, Item head, int headCount, Item handle) {
        String name = key(result);
        shapeless(RecipeCategory.TOOLS, result)
                .requires(head, headCount)
                .requires(handle)
                .requires(BRTags.Items.BINDINGS)
                .unlockedBy("has_" + key(head), has(head))
                .save(output);
        shapeless(RecipeCategory.TOOLS, reinforced(result, baseDurability))
                .requires(head, headCount)
                .requires(handle)
                .requires(BRTags.Items.BINDINGS)
                .requires(BRTags.Items.GLUES)
                .unlockedBy("has_" + key(head), has(head))
                .save(output, BR.id(name + "_glued").toString());
    }

    /** Glued variant: sets the result's {@code minecraft:max_damage} to 130% of the base durability. */
    private static ItemStackTemplate reinforced(Item item, int baseDurability) {
        // Only max damage is patched onto the stack template; the item's other components stay as
        // the item defines them.
        return new ItemStackTemplate(item, DataComponentPatch.builder()
                .set(DataComponents.MAX_DAMAGE,
                        Math.round(baseDurability * 1.3f)).build());
    }

    /**
     * Wraps the single input item in an Ingredient, turns the row strings into a pattern via
     * KnappingPattern.of, and outputs count copies of the result.
     */
    private void knapping(String id, ItemLike input, Item result, int count, int shards, String... rows) {
        KnappingRecipe recipe = new KnappingRecipe(Ingredient.of(input), KnappingPattern.of(rows),
                new ItemStackTemplate(result, count), shards);
        output.accept(recipeKey(id), recipe, null);
    }

    /**
     * Unlike knapping, the input arrives as a ready Ingredient, so callers can pass tags or
     * several items.
     */
    private void carving(String id, Ingredient input, Item result, int count, float chance, int toolDamage) {
        CarvingRecipe recipe = new CarvingRecipe(input, new ItemStackTemplate(result, count), chance, toolDamage);
        output.accept(recipeKey(id), recipe, null);
    }

    /**
     * Turns a path such as "carving/resin" into a key in the recipe registry, using BR.id for the
     * identifier.
     */
    private static ResourceKey<Recipe<?>> recipeKey(String path) {
        return ResourceKey.create(Registries.RECIPE, BR.id(path));
    }

    /**
     * Returns only the path of the item's registry id, dropping the namespace; it feeds criterion
     * names and glued recipe ids.
     */
    private static String key(Item item) {
        return BuiltInRegistries.ITEM.getKey(item).getPath();
    }

    /**
     * Data-generation entry point: the base runner waits for the registries future, then calls
     * createRecipeProvider with the lookup and an output.
     */
    public static final class Runner extends RecipeProvider.Runner {
        public Runner(PackOutput output, CompletableFuture<HolderLookup.Provider> registries) {
            super(output, registries);
        }

        @Override
        protected RecipeProvider createRecipeProvider(HolderLookup.Provider registries, RecipeOutput output) {
            return new TechRecipeProvider(registries, output);
        }

        @Override
        public String getName() {
            // Label for this provider in the data generator, distinct from the tribe recipe
            // provider's label.
            return "Brutally Realistic tech recipes";
        }
    }
}
