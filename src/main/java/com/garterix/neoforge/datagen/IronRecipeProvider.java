/*
 * Generates the iron and steel recipes as data: brick and iron crafting for the bloomery and
 * anvil, bloomery smelting of raw iron into a bloom, anvil forging of wrought iron and steel
 * parts, tool assembly, mill machinery and the cementation box chain. Runner is the only way in;
 * the base runner calls createRecipeProvider with resolved registries, and buildRecipes then
 * writes every recipe to the shared output. Hand-built recipe types go straight to output.accept
 * under keys from recipeKey, while the shaped and shapeless builders add their own has_* unlock
 * criteria. The iron, steel and assembly helpers fold the repeated constructor arguments for each
 * recipe family.
 */
package com.garterix.neoforge.datagen;

import com.garterix.core.BR;
import com.garterix.core.data.BRTags;
import com.garterix.farming.FarmingItems;
import com.garterix.tech.TechItems;
import com.garterix.tech.anvil.AnvilRecipe;
import com.garterix.tech.anvil.ForgeRule;
import com.garterix.tech.assembly.ToolAssemblyRecipe;
import com.garterix.tech.bloomery.BloomeryRecipe;
import com.garterix.tech.kiln.PitKilnRecipe;
import com.garterix.tech.metal.Metal;

import java.util.Arrays;
import java.util.List;
import java.util.Optional;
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
import net.minecraft.world.item.crafting.CraftingBookCategory;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.level.ItemLike;

public final class IronRecipeProvider extends RecipeProvider {
    /**
     * Private so that instances come only from Runner, which supplies the registries and output
     * that buildRecipes uses.
     */
    private IronRecipeProvider(HolderLookup.Provider registries, RecipeOutput output) {
        super(registries, output);
    }

    @Override
    protected void buildRecipes() {
        // Eight bricks around an empty centre; the chimney below uses six bricks in two columns
        // with the middle column open.
        shaped(RecipeCategory.DECORATIONS, TechItems.BLOOMERY.get())
                .pattern("BBB").pattern("B B").pattern("BBB")
                .define('B', Items.BRICKS).unlockedBy("has_bricks", has(Items.BRICKS)).save(output);
        shaped(RecipeCategory.DECORATIONS, TechItems.BLOOMERY_CHIMNEY.get())
                .pattern("B B").pattern("B B").pattern("B B")
                .define('B', Items.BRICKS).unlockedBy("has_bricks", has(Items.BRICKS)).save(output);
        // Three iron blocks on top, one ingot centred below them, then three ingots across the
        // bottom, seven items in all.
        shaped(RecipeCategory.DECORATIONS, TechItems.IRON_ANVIL.get())
                .pattern("III").pattern(" i ").pattern("iii")
                .define('I', Items.IRON_BLOCK).define('i', Items.IRON_INGOT)
                .unlockedBy("has_iron_block", has(Items.IRON_BLOCK))
                .save(output);
        // Written without a builder, so the null third argument means no unlock advancement is
        // generated; the same holds for every output.accept call in this method. 200 * 72
        // evaluates to 14400, and the other numbers pass through unchanged.
        output.accept(recipeKey("bloomery/iron_bloom"),
                new BloomeryRecipe(Ingredient.of(Items.RAW_IRON), 4, tag(ItemTags.COALS), 4, 200 * 72,
                        new ItemStackTemplate(TechItems.IRON_BLOOM.get()), 2), null);
        // Consolidation is the only anvil recipe here that uses the eleven-argument constructor.
        // Its extra Optional holds a single wrought iron ingot beside the main two-ingot result,
        // and the int after the metal id is 0, as in the bronze anvil.
        output.accept(recipeKey("anvil/consolidate_bloom"),
                new AnvilRecipe(Ingredient.of(TechItems.IRON_BLOOM.get()), 1, Metal.WROUGHT_IRON.id(), 0,
                        List.of(), 6, new ItemStackTemplate(TechItems.WROUGHT_IRON_INGOT.get(), 2),
                        false, Optional.empty(), Optional.of(new ItemStackTemplate(TechItems.WROUGHT_IRON_INGOT.get(), 1)), true), null);
        // Three bronze ingots on Metal.BRONZE, with an UPSET rule ordered ANY and a HIT_HARD rule
        // ordered LAST, and 16 passed as the optimal value.
        output.accept(recipeKey("anvil/bronze_anvil"),
                new AnvilRecipe(Ingredient.of(TechItems.BRONZE_INGOT.get()), 3, Metal.BRONZE.id(), 0,
                        List.of(rule(ForgeRule.Type.UPSET, ForgeRule.Order.ANY),
                                rule(ForgeRule.Type.HIT_HARD, ForgeRule.Order.LAST)),
                        16, new ItemStackTemplate(TechItems.BRONZE_ANVIL.get()), false, Optional.empty()), null);
        // Shared ingot for the iron helper calls below; the refine recipe and the packed
        // cementation box also use it.
        var wroughtIron = TechItems.WROUGHT_IRON_INGOT.get();
        // Each iron call takes the ingredient, the ingot count, the result, the optimal value,
        // then the forge rules in the order given; here that is three ingots, PUNCH last, DRAW not
        // last, HIT anywhere, and optimal 14.
        iron("anvil/iron_pickaxe_head", wroughtIron, 3, TechItems.IRON_PICKAXE_HEAD.get(), 14,
                rule(ForgeRule.Type.PUNCH, ForgeRule.Order.LAST),
                rule(ForgeRule.Type.DRAW, ForgeRule.Order.NOT_LAST),
                rule(ForgeRule.Type.HIT, ForgeRule.Order.ANY));
        iron("anvil/iron_axe_head", wroughtIron, 3, TechItems.IRON_AXE_HEAD.get(), 12,
                rule(ForgeRule.Type.SHRINK, ForgeRule.Order.ANY),
                rule(ForgeRule.Type.PUNCH, ForgeRule.Order.LAST));
        iron("anvil/iron_sword_blade", wroughtIron, 2, TechItems.IRON_SWORD_BLADE.get(), 16,
                rule(ForgeRule.Type.DRAW, ForgeRule.Order.LAST),
                rule(ForgeRule.Type.HIT_LIGHT, ForgeRule.Order.NOT_LAST));
        iron("anvil/iron_knife_blade", wroughtIron, 1, TechItems.IRON_KNIFE_BLADE.get(), 8,
                rule(ForgeRule.Type.DRAW, ForgeRule.Order.LAST));
        iron("anvil/iron_hammer_head", wroughtIron, 3, TechItems.IRON_HAMMER_HEAD.get(), 12,
                rule(ForgeRule.Type.UPSET, ForgeRule.Order.SECOND_LAST),
                rule(ForgeRule.Type.HIT_HARD, ForgeRule.Order.LAST));
        iron("anvil/iron_shovel_head", wroughtIron, 1, TechItems.IRON_SHOVEL_HEAD.get(), 8,
                rule(ForgeRule.Type.BEND, ForgeRule.Order.LAST));
        iron("anvil/iron_hoe_head", wroughtIron, 2, TechItems.IRON_HOE_HEAD.get(), 10,
                rule(ForgeRule.Type.BEND, ForgeRule.Order.SECOND_LAST),
                rule(ForgeRule.Type.HIT_MEDIUM, ForgeRule.Order.LAST));
        iron("anvil/iron_spearhead", wroughtIron, 1, TechItems.IRON_SPEARHEAD.get(), 9,
                rule(ForgeRule.Type.DRAW, ForgeRule.Order.LAST),
                rule(ForgeRule.Type.PUNCH, ForgeRule.Order.ANY));
        iron("anvil/iron_chisel_head", wroughtIron, 1, TechItems.IRON_CHISEL_HEAD.get(), 6,
                rule(ForgeRule.Type.HIT_HARD, ForgeRule.Order.LAST));
        iron("anvil/iron_tongs", wroughtIron, 2, TechItems.IRON_TONGS.get(), 12,
                rule(ForgeRule.Type.BEND, ForgeRule.Order.ANY),
                rule(ForgeRule.Type.DRAW, ForgeRule.Order.ANY));
        // Armour costs scale with the piece: the helmet and boots take 4 ingots, the leggings 7
        // and the chestplate 8.
        iron("anvil/iron_helmet", wroughtIron, 4, Items.IRON_HELMET, 18,
                rule(ForgeRule.Type.SHRINK, ForgeRule.Order.ANY),
                rule(ForgeRule.Type.BEND, ForgeRule.Order.LAST));
        iron("anvil/iron_chestplate", wroughtIron, 8, Items.IRON_CHESTPLATE, 24,
                rule(ForgeRule.Type.UPSET, ForgeRule.Order.ANY),
                rule(ForgeRule.Type.BEND, ForgeRule.Order.NOT_LAST),
                rule(ForgeRule.Type.HIT_MEDIUM, ForgeRule.Order.LAST));
        iron("anvil/iron_leggings", wroughtIron, 7, Items.IRON_LEGGINGS, 22,
                rule(ForgeRule.Type.BEND, ForgeRule.Order.ANY),
                rule(ForgeRule.Type.DRAW, ForgeRule.Order.LAST));
        iron("anvil/iron_boots", wroughtIron, 4, Items.IRON_BOOTS, 16,
                rule(ForgeRule.Type.BEND, ForgeRule.Order.ANY),
                rule(ForgeRule.Type.HIT_LIGHT, ForgeRule.Order.LAST));
        // The vanilla bucket is also forged here: three ingots, BEND anywhere and HIT_MEDIUM last.
        iron("anvil/bucket", wroughtIron, 3, Items.BUCKET, 12,
                rule(ForgeRule.Type.BEND, ForgeRule.Order.ANY),
                rule(ForgeRule.Type.HIT_MEDIUM, ForgeRule.Order.LAST));
        // Unlike the helpers, refining uses Metal.IRON with 2 after the metal id, and its Optional
        // carries sand; the output is a vanilla iron ingot rather than a tool part.
        output.accept(recipeKey("anvil/refine_iron"),
                new AnvilRecipe(Ingredient.of(wroughtIron), 2, Metal.IRON.id(), 2,
                        List.of(rule(ForgeRule.Type.SHRINK, ForgeRule.Order.LAST),
                                rule(ForgeRule.Type.DRAW, ForgeRule.Order.NOT_LAST)),
                        10, new ItemStackTemplate(Items.IRON_INGOT), false,
                        Optional.of(Ingredient.of(Items.SAND))), null);
        // Accepts any item in the iron tools tag rather than a single item. It sets the boolean
        // flag to true, unlike every other anvil recipe in this file, and puts an iron ingot in
        // the Optional.
        output.accept(recipeKey("anvil/repair_iron"),
                new AnvilRecipe(tag(BRTags.Items.IRON_TOOLS), 1, Metal.WROUGHT_IRON.id(), 1, List.of(),
                        4, new ItemStackTemplate(Items.IRON_INGOT), true,
                        Optional.of(Ingredient.of(Items.IRON_INGOT))), null);
        // Handle and strap are shared by most assemblies; the chisel omits the strap, and the
        // spear swaps the handle for two sticks.
        var handle = TechItems.WOODEN_HANDLE.get();
        var strap = TechItems.LEATHER_STRAP.get();
        assembly("assembly/iron_pickaxe", TechItems.IRON_PICKAXE_HEAD.get(), Items.IRON_PICKAXE, handle, strap);
        assembly("assembly/iron_axe", TechItems.IRON_AXE_HEAD.get(), Items.IRON_AXE, handle, strap);
        assembly("assembly/iron_sword", TechItems.IRON_SWORD_BLADE.get(), Items.IRON_SWORD, handle, strap);
        assembly("assembly/iron_shovel", TechItems.IRON_SHOVEL_HEAD.get(), Items.IRON_SHOVEL, handle, strap);
        assembly("assembly/iron_hoe", TechItems.IRON_HOE_HEAD.get(), Items.IRON_HOE, handle, strap);
        assembly("assembly/iron_knife", TechItems.IRON_KNIFE_BLADE.get(), TechItems.IRON_KNIFE.get(), handle, strap);
        assembly("assembly/iron_hammer", TechItems.IRON_HAMMER_HEAD.get(), TechItems.IRON_HAMMER.get(), handle, strap);
        assembly("assembly/iron_chisel", TechItems.IRON_CHISEL_HEAD.get(), TechItems.IRON_CHISEL.get(), handle);
        // Passing STICK twice yields two separate stick ingredients, because assembly maps each
        // vararg to its own Ingredient.
        assembly("assembly/iron_spear", TechItems.IRON_SPEARHEAD.get(), Items.IRON_SPEAR, Items.STICK, Items.STICK, strap);
        // Most machinery below, and the blowpipe, unlock on holding wrought iron; the sail unlocks
        // on linen and the potter wheel on clay balls.
        shaped(RecipeCategory.DECORATIONS, TechItems.WATER_WHEEL.get())
                .pattern("LPL").pattern("PIP").pattern("LPL")
                .define('P', tag(ItemTags.PLANKS)).define('L', tag(ItemTags.LOGS))
                .define('I', TechItems.WROUGHT_IRON_INGOT.get())
                .unlockedBy("has_wrought_iron", has(TechItems.WROUGHT_IRON_INGOT.get())).save(output);
        shaped(RecipeCategory.DECORATIONS, TechItems.WINDMILL.get())
                .pattern("LIL").pattern("PAP").pattern("CCC")
                .define('L', tag(ItemTags.LOGS)).define('I', TechItems.WROUGHT_IRON_INGOT.get())
                .define('P', tag(ItemTags.PLANKS)).define('A', TechItems.AXLE.get())
                .define('C', Items.COBBLESTONE)
                .unlockedBy("has_wrought_iron", has(TechItems.WROUGHT_IRON_INGOT.get())).save(output);
        // Yields six sails per craft from two rows of three sticks around a row of three linen.
        shaped(RecipeCategory.DECORATIONS, TechItems.WINDMILL_SAIL.get(), 6)
                .pattern("SSS").pattern("CCC").pattern("SSS")
                .define('C', FarmingItems.LINEN.get()).define('S', Items.STICK)
                .unlockedBy("has_linen", has(FarmingItems.LINEN.get())).save(output);
        shaped(RecipeCategory.DECORATIONS, TechItems.GEARBOX.get())
                .pattern("PPP").pattern("PIP").pattern("PPP")
                .define('P', tag(ItemTags.PLANKS)).define('I', TechItems.WROUGHT_IRON_INGOT.get())
                .unlockedBy("has_wrought_iron", has(TechItems.WROUGHT_IRON_INGOT.get())).save(output);
        // Yields three axles from a log, ingot, log column; the windmill above consumes one axle
        // each.
        shaped(RecipeCategory.DECORATIONS, TechItems.AXLE.get(), 3)
                .pattern("L").pattern("I").pattern("L")
                .define('L', tag(ItemTags.LOGS)).define('I', TechItems.WROUGHT_IRON_INGOT.get())
                .unlockedBy("has_wrought_iron", has(TechItems.WROUGHT_IRON_INGOT.get())).save(output);
        // Only two rows: smooth stone over a log, ingot, log row.
        shaped(RecipeCategory.DECORATIONS, TechItems.MILLSTONE.get())
                .pattern("SSS").pattern("LIL")
                .define('S', Items.SMOOTH_STONE).define('L', tag(ItemTags.LOGS))
                .define('I', TechItems.WROUGHT_IRON_INGOT.get())
                .unlockedBy("has_wrought_iron", has(TechItems.WROUGHT_IRON_INGOT.get())).save(output);
        shaped(RecipeCategory.DECORATIONS, TechItems.SAWMILL.get())
                .pattern("PIP").pattern("L L")
                .define('P', tag(ItemTags.PLANKS)).define('L', tag(ItemTags.LOGS))
                .define('I', TechItems.WROUGHT_IRON_INGOT.get())
                .unlockedBy("has_wrought_iron", has(TechItems.WROUGHT_IRON_INGOT.get())).save(output);
        shaped(RecipeCategory.DECORATIONS, TechItems.POTTER_WHEEL.get())
                .pattern(" S ").pattern("PLP")
                .define('S', Items.SMOOTH_STONE).define('P', tag(ItemTags.PLANKS))
                .define('L', tag(ItemTags.LOGS)).unlockedBy("has_clay_ball", has(Items.CLAY_BALL)).save(output);
        shaped(RecipeCategory.TOOLS, TechItems.BLOWPIPE.get())
                .pattern("  I").pattern(" I ").pattern("S  ")
                .define('I', TechItems.WROUGHT_IRON_INGOT.get()).define('S', Items.STICK)
                .unlockedBy("has_wrought_iron", has(TechItems.WROUGHT_IRON_INGOT.get())).save(output);
        // Starts the cementation chain: five clay balls make the unfired box, the pit kiln turns
        // it into a fired box, and the packed box adds two wrought iron and two charcoal to that.
        shapeless(RecipeCategory.MISC, TechItems.UNFIRED_CEMENTATION_BOX.get())
                .requires(Items.CLAY_BALL, 5)
                .unlockedBy("has_wrought_iron", has(TechItems.WROUGHT_IRON_INGOT.get())).save(output);
        // 1.0F / 10.0F evaluates to 0.1F.
        output.accept(recipeKey("pit_kiln/cementation_box"),
                new PitKilnRecipe(Ingredient.of(TechItems.UNFIRED_CEMENTATION_BOX.get()),
                        new ItemStackTemplate(TechItems.CEMENTATION_BOX.get(), 1), 1.0F / 10.0F), null);
        shapeless(RecipeCategory.MISC, TechItems.PACKED_CEMENTATION_BOX.get())
                .requires(TechItems.CEMENTATION_BOX.get()).requires(wroughtIron, 2).requires(Items.CHARCOAL, 2)
                .unlockedBy("has_cementation_box", has(TechItems.CEMENTATION_BOX.get())).save(output);
        // Steel parts reuse the matching iron rule sets, except the knife blade, which adds
        // HIT_LIGHT. Ingot counts stay the same or drop, while each optimal value is 2 higher;
        // e.g. the pickaxe head goes from 3 ingots and 14 to 2 ingots and 16.
        var steel = TechItems.STEEL_INGOT.get();
        steel("anvil/steel_pickaxe_head", steel, 2, TechItems.STEEL_PICKAXE_HEAD.get(), 16,
                rule(ForgeRule.Type.PUNCH, ForgeRule.Order.LAST),
                rule(ForgeRule.Type.DRAW, ForgeRule.Order.NOT_LAST),
                rule(ForgeRule.Type.HIT, ForgeRule.Order.ANY));
        steel("anvil/steel_axe_head", steel, 2, TechItems.STEEL_AXE_HEAD.get(), 14,
                rule(ForgeRule.Type.SHRINK, ForgeRule.Order.ANY),
                rule(ForgeRule.Type.PUNCH, ForgeRule.Order.LAST));
        steel("anvil/steel_sword_blade", steel, 2, TechItems.STEEL_SWORD_BLADE.get(), 18,
                rule(ForgeRule.Type.DRAW, ForgeRule.Order.LAST),
                rule(ForgeRule.Type.HIT_LIGHT, ForgeRule.Order.NOT_LAST));
        steel("anvil/steel_shovel_head", steel, 1, TechItems.STEEL_SHOVEL_HEAD.get(), 10,
                rule(ForgeRule.Type.BEND, ForgeRule.Order.LAST));
        steel("anvil/steel_hoe_head", steel, 1, TechItems.STEEL_HOE_HEAD.get(), 12,
                rule(ForgeRule.Type.BEND, ForgeRule.Order.SECOND_LAST),
                rule(ForgeRule.Type.HIT_MEDIUM, ForgeRule.Order.LAST));
        steel("anvil/steel_knife_blade", steel, 1, TechItems.STEEL_KNIFE_BLADE.get(), 10,
                rule(ForgeRule.Type.DRAW, ForgeRule.Order.LAST),
                rule(ForgeRule.Type.HIT_LIGHT, ForgeRule.Order.ANY));
        // Steel tools assemble with the same handle and strap as iron ones, but the results are
        // the mod's steel tools rather than vanilla items.
        assembly("assembly/steel_pickaxe", TechItems.STEEL_PICKAXE_HEAD.get(), TechItems.STEEL_PICKAXE.get(), handle, strap);
        assembly("assembly/steel_axe", TechItems.STEEL_AXE_HEAD.get(), TechItems.STEEL_AXE.get(), handle, strap);
        assembly("assembly/steel_sword", TechItems.STEEL_SWORD_BLADE.get(), TechItems.STEEL_SWORD.get(), handle, strap);
        assembly("assembly/steel_shovel", TechItems.STEEL_SHOVEL_HEAD.get(), TechItems.STEEL_SHOVEL.get(), handle, strap);
        assembly("assembly/steel_hoe", TechItems.STEEL_HOE_HEAD.get(), TechItems.STEEL_HOE.get(), handle, strap);
        assembly("assembly/steel_knife", TechItems.STEEL_KNIFE_BLADE.get(), TechItems.STEEL_KNIFE.get(), handle, strap);
    }

    /**
     * Same layout as iron but on Metal.STEEL with 2 after the metal id; the ingot is taken from
     * the parameter, so callers choose it.
     */
    private void steel(String id, Item ingot, int count, Item result, int optimal, ForgeRule... rules) {
        output.accept(recipeKey(id), new AnvilRecipe(Ingredient.of(ingot), count, Metal.STEEL.id(), 2,
                List.of(rules), optimal, new ItemStackTemplate(result), false, Optional.empty()), null);
    }

    /**
     * Wraps the ForgeRule constructor to keep the rule lists in buildRecipes compact.
     */
    private static ForgeRule rule(ForgeRule.Type type, ForgeRule.Order order) {
        return new ForgeRule(type, order);
    }

    /**
     * Builds an anvil recipe on Metal.WROUGHT_IRON with 1 after the metal id, false for the flag
     * and an empty Optional; List.of keeps the rules in argument order and rejects a null entry.
     */
    private void iron(String id, Item ingot, int count, Item result, int optimal, ForgeRule... rules) {
        output.accept(recipeKey(id), new AnvilRecipe(Ingredient.of(ingot), count, Metal.WROUGHT_IRON.id(), 1,
                List.of(rules), optimal, new ItemStackTemplate(result), false, Optional.empty()), null);
    }

    /**
     * The head is a separate ingredient from the parts list; the parts keep their order and
     * duplicates, and an empty parts array gives an empty list. Every assembly shares the
     * EQUIPMENT book category, an empty group string and CommonInfo(true).
     */
    private void assembly(String id, Item head, Item result, ItemLike... parts) {
        List<Ingredient> ingredients = Arrays.stream(parts)
                .map(Ingredient::of)
                .toList();
        output.accept(recipeKey(id), new ToolAssemblyRecipe(new Recipe.CommonInfo(true),
                new CraftingRecipe.CraftingBookInfo(CraftingBookCategory.EQUIPMENT, ""),
                Ingredient.of(head), ingredients, new ItemStackTemplate(result)), null);
    }

    /**
     * Every hand-built recipe is keyed through here, so reusing a path would give two recipes the
     * same key.
     */
    private static ResourceKey<Recipe<?>> recipeKey(String path) {
        return ResourceKey.create(Registries.RECIPE, BR.id(path));
    }

    /**
     * Entry point handed to the data generator with the pack output and a future of registries;
     * the base runner builds the provider once the registries resolve.
     */
    public static final class Runner extends RecipeProvider.Runner {
        public Runner(PackOutput output, CompletableFuture<HolderLookup.Provider> registries) {
            super(output, registries);
        }

        @Override
        protected RecipeProvider createRecipeProvider(HolderLookup.Provider registries, RecipeOutput output) {
            return new IronRecipeProvider(registries, output);
        }

        @Override
        public String getName() {
            // Label the data generator shows for this provider.
            return "Brutally Realistic iron recipes";
        }
    }
}
