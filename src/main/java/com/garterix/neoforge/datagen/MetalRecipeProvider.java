/*
 * Generates the metal-chain recipe data at data-generation time. The nested Runner creates a
 * MetalRecipeProvider, whose buildRecipes uses the inherited shaped and shapeless builders for
 * ordinary crafting and hands the mod's own recipe records (knapping, pit kiln, casting, tool
 * assembly, anvil) straight to the shared RecipeOutput under ids from recipeKey. The recipes form
 * a chain: clay is knapped into unfired molds, the pit kiln fires those into molds, casting fills
 * molds with metal, and assembly or the anvil turn heads and ingots into finished items. Shape
 * strings tie these stages together, serving as keys both to MOLD_MB and to the mold maps in
 * TechItems.
 */
package com.garterix.neoforge.datagen;

import com.garterix.core.BR;
import com.garterix.core.data.BRTags;
import com.garterix.food.FoodItems;
import com.garterix.tech.TechItems;
import com.garterix.tech.anvil.AnvilRecipe;
import com.garterix.tech.anvil.ForgeRule;
import com.garterix.tech.assembly.ToolAssemblyRecipe;
import com.garterix.tech.casting.CastingRecipe;
import com.garterix.tech.kiln.PitKilnRecipe;
import com.garterix.tech.knapping.KnappingPattern;
import com.garterix.tech.knapping.KnappingRecipe;
import com.garterix.tech.metal.Metal;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.CompletableFuture;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.data.PackOutput;
import net.minecraft.data.recipes.RecipeCategory;
import net.minecraft.data.recipes.RecipeOutput;
import net.minecraft.data.recipes.RecipeProvider;
import net.minecraft.data.recipes.ShapelessRecipeBuilder;
import net.minecraft.resources.Identifier;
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

/**
 * Recipes for the metal chain: workstations, storage blocks, clay mold knapping, pit-kiln firing,
 * casting, tool assembly and anvil forging.
 */
public final class MetalRecipeProvider extends RecipeProvider {

    /** Amount of metal poured into each mold shape. */
    private static final Map<String, Integer> MOLD_MB = Map.of(
            "ingot", 100, "axe", 200, "pickaxe", 100, "sword", 200, "hammer", 100,
            "knife", 50, "hoe", 100, "shovel", 100, "spearhead", 50, "chisel", 50);

    /**
     * Private so that only Runner builds it; RecipeProvider keeps the registries and the output
     * that buildRecipes later writes to.
     */
    private MetalRecipeProvider(HolderLookup.Provider registries, RecipeOutput output) {
        super(registries, output);
    }

    /**
     * Every recipe written here needs a distinct id: builder recipes saved without a name take the
     * result item's id, the storage pairs pass explicit names, and the custom records use
     * recipeKey paths grouped by prefix.
     */
    @Override
    protected void buildRecipes() {
        // Charcoal pile — any eight logs that can burn.
        ShapelessRecipeBuilder pile = shapeless(RecipeCategory.DECORATIONS, TechItems.CHARCOAL_PILE.get());
        // Each requires call adds one slot, so the loop makes eight separate slots and each may
        // hold a different log from the tag.
        for (int i = 0; i < 8; i++) {
            pile.requires(ItemTags.LOGS_THAT_BURN);
        }
        pile.unlockedBy("has_logs", has(ItemTags.LOGS_THAT_BURN)).save(output);

        shaped(RecipeCategory.DECORATIONS, TechItems.FORGE_HEARTH.get())
                .pattern(" B ").pattern("SCS").pattern("SSS")
                .define('B', Items.BRICK).define('C', Items.CHARCOAL).define('S', ItemTags.STONE_CRAFTING_MATERIALS)
                .unlockedBy("has_charcoal", has(Items.CHARCOAL)).save(output);

        shaped(RecipeCategory.DECORATIONS, TechItems.BELLOWS.get())
                .pattern("PP ").pattern("LLS").pattern("PP ")
                .define('P', ItemTags.PLANKS).define('L', Items.LEATHER).define('S', Items.STICK)
                .unlockedBy("has_leather", has(Items.LEATHER)).save(output);

        shapeless(RecipeCategory.MISC, TechItems.UNFIRED_CRUCIBLE.get())
                .requires(Items.CLAY_BALL, 4).requires(Items.SAND).requires(Items.BONE_MEAL)
                .unlockedBy("has_clay", has(Items.CLAY_BALL)).save(output);

        shaped(RecipeCategory.DECORATIONS, TechItems.CASTING_TABLE.get())
                .pattern("SSS").pattern("B B")
                .define('S', Items.STONE).define('B', Items.BRICKS)
                .unlockedBy("has_bricks", has(Items.BRICKS)).save(output);

        shaped(RecipeCategory.DECORATIONS, TechItems.QUENCHING_TROUGH.get())
                .pattern("P P").pattern("P P").pattern("PPP")
                .define('P', ItemTags.PLANKS)
                .unlockedBy("has_planks", has(ItemTags.PLANKS)).save(output);

        shaped(RecipeCategory.DECORATIONS, TechItems.STONE_ANVIL.get())
                .pattern(" S ").pattern("SSS").pattern("SSS")
                .define('S', Items.STONE)
                .unlockedBy("has_stone", has(Items.STONE)).save(output);

        // The nugget pairs reuse the block logic one level down: nine tin nuggets make a tin ingot
        // and a tin ingot splits into nine nuggets. The last argument is the unpacked item's name
        // as it appears in the recipe ids.
        storage(TechItems.RAW_TIN.get(), TechItems.RAW_TIN_BLOCK.get(), "raw_tin");
        storage(TechItems.TIN_INGOT.get(), TechItems.TIN_BLOCK.get(), "tin_ingot");
        storage(TechItems.BRONZE_INGOT.get(), TechItems.BRONZE_BLOCK.get(), "bronze_ingot");
        storage(TechItems.TIN_NUGGET.get(), TechItems.TIN_INGOT.get(), "tin_nugget");
        storage(TechItems.BRONZE_NUGGET.get(), TechItems.BRONZE_INGOT.get(), "bronze_nugget");

        // Clay mold knapping patterns, 5x5.
        moldKnapping("ingot",      ".....", ".###.", ".###.", ".....", ".....");
        // Each shape string picks the unfired mold item from TechItems.UNFIRED_MOLDS and names the
        // recipe id, so it must match a key there; the five strings are the grid rows from top to
        // bottom.
        moldKnapping("axe",        "..##.", ".###.", "..##.", "..#..", ".....");
        moldKnapping("pickaxe",    "#####", "..#..", "..#..", ".....", ".....");
        moldKnapping("sword",      "..#..", "..#..", "..#..", ".###.", "..#..");
        moldKnapping("hammer",     ".###.", ".###.", "..#..", "..#..", ".....");
        moldKnapping("knife",      "..#..", "..#..", ".##..", ".#...", ".....");
        moldKnapping("hoe",        "###..", "..#..", "..#..", ".....", ".....");
        moldKnapping("shovel",     ".###.", ".###.", "..#..", "..#..", "..#..");
        moldKnapping("spearhead",  "..#..", ".###.", ".###.", "..#..", ".....");
        moldKnapping("chisel",     "..#..", "..#..", "..#..", ".###.", ".....");

        // Pit firing of the unfired molds and the crucible.
        for (String shape : TechItems.MOLD_SHAPES) {
            // Runs over TechItems.MOLD_SHAPES, so every shape listed there needs both an unfired
            // and a fired mold entry. Molds pass a crack chance of 0.05, half the 0.10 given to
            // the crucible.
            pitKiln("pit_kiln/clay_mold_" + shape, TechItems.UNFIRED_MOLDS.get(shape).get(),
                    TechItems.MOLDS.get(shape).get(), 0.05f);
        }
        pitKiln("pit_kiln/clay_crucible", TechItems.UNFIRED_CRUCIBLE.get(),
                TechItems.CLAY_CRUCIBLE.get(), 0.10f);

        // Casting, per mold shape and metal.
        casting("ingot",     Metal.COPPER, Items.COPPER_INGOT);
        // Copper is cast into seven shapes and has no hammer, spearhead or chisel recipe. The
        // poured amount is looked up from MOLD_MB by shape, so the copper axe head takes 200 and
        // the copper knife blade 50.
        casting("axe",       Metal.COPPER, TechItems.COPPER_AXE_HEAD.get());
        casting("pickaxe",   Metal.COPPER, TechItems.COPPER_PICKAXE_HEAD.get());
        casting("sword",     Metal.COPPER, TechItems.COPPER_SWORD_BLADE.get());
        casting("knife",     Metal.COPPER, TechItems.COPPER_KNIFE_BLADE.get());
        casting("hoe",       Metal.COPPER, TechItems.COPPER_HOE_HEAD.get());
        casting("shovel",    Metal.COPPER, TechItems.COPPER_SHOVEL_HEAD.get());

        // Tin is cast only as ingots, while bronze covers all ten shapes in MOLD_MB.
        casting("ingot",     Metal.TIN,    TechItems.TIN_INGOT.get());
        casting("ingot",     Metal.BRONZE, TechItems.BRONZE_INGOT.get());
        casting("axe",       Metal.BRONZE, TechItems.BRONZE_AXE_HEAD.get());
        casting("pickaxe",   Metal.BRONZE, TechItems.BRONZE_PICKAXE_HEAD.get());
        casting("sword",     Metal.BRONZE, TechItems.BRONZE_SWORD_BLADE.get());
        casting("hammer",    Metal.BRONZE, TechItems.BRONZE_HAMMER_HEAD.get());
        casting("knife",     Metal.BRONZE, TechItems.BRONZE_KNIFE_BLADE.get());
        casting("hoe",       Metal.BRONZE, TechItems.BRONZE_HOE_HEAD.get());
        casting("shovel",    Metal.BRONZE, TechItems.BRONZE_SHOVEL_HEAD.get());
        casting("spearhead", Metal.BRONZE, TechItems.BRONZE_SPEARHEAD.get());
        casting("chisel",    Metal.BRONZE, TechItems.BRONZE_CHISEL_HEAD.get());

        // Tool assembly: head plus handle and strap; the chisel needs only a handle,
        // the spear takes two sticks and the strap.
        Item handle = TechItems.WOODEN_HANDLE.get();
        // Fetched once and shared; each assembly call turns the same Item into a fresh Ingredient.
        Item strap = TechItems.LEATHER_STRAP.get();
        // Copper heads assemble into the vanilla copper tools; the knife is the one copper result
        // that is the mod's own item.
        assembly("assembly/copper_axe",     TechItems.COPPER_AXE_HEAD.get(),     Items.COPPER_AXE, handle, strap);
        assembly("assembly/copper_pickaxe", TechItems.COPPER_PICKAXE_HEAD.get(), Items.COPPER_PICKAXE, handle, strap);
        assembly("assembly/copper_sword",   TechItems.COPPER_SWORD_BLADE.get(),  Items.COPPER_SWORD, handle, strap);
        assembly("assembly/copper_hoe",     TechItems.COPPER_HOE_HEAD.get(),     Items.COPPER_HOE, handle, strap);
        assembly("assembly/copper_shovel",  TechItems.COPPER_SHOVEL_HEAD.get(),  Items.COPPER_SHOVEL, handle, strap);
        assembly("assembly/copper_knife",   TechItems.COPPER_KNIFE_BLADE.get(),  TechItems.COPPER_KNIFE.get(), handle, strap);
        assembly("assembly/bronze_axe",     TechItems.BRONZE_AXE_HEAD.get(),     TechItems.BRONZE_AXE.get(), handle, strap);
        assembly("assembly/bronze_pickaxe", TechItems.BRONZE_PICKAXE_HEAD.get(), TechItems.BRONZE_PICKAXE.get(), handle, strap);
        assembly("assembly/bronze_sword",   TechItems.BRONZE_SWORD_BLADE.get(),  TechItems.BRONZE_SWORD.get(), handle, strap);
        assembly("assembly/bronze_hoe",     TechItems.BRONZE_HOE_HEAD.get(),     TechItems.BRONZE_HOE.get(), handle, strap);
        assembly("assembly/bronze_shovel",  TechItems.BRONZE_SHOVEL_HEAD.get(),  TechItems.BRONZE_SHOVEL.get(), handle, strap);
        assembly("assembly/bronze_knife",   TechItems.BRONZE_KNIFE_BLADE.get(),  TechItems.BRONZE_KNIFE.get(), handle, strap);
        assembly("assembly/bronze_hammer",  TechItems.BRONZE_HAMMER_HEAD.get(),  TechItems.BRONZE_HAMMER.get(), handle, strap);
        assembly("assembly/bronze_chisel",  TechItems.BRONZE_CHISEL_HEAD.get(),  TechItems.BRONZE_CHISEL.get(), handle);
        // Each vararg becomes its own Ingredient, so passing the stick twice asks for two sticks
        // in the parts list.
        assembly("assembly/bronze_spear",   TechItems.BRONZE_SPEARHEAD.get(),    TechItems.BRONZE_SPEAR.get(),
                Items.STICK, Items.STICK, strap);

        // Anvil forging of bronze pieces, each with its finishing rules.
        anvil("anvil/bronze_tongs", TechItems.BRONZE_INGOT.get(), 2, TechItems.BRONZE_TONGS.get(), 12,
                rule(ForgeRule.Type.BEND, ForgeRule.Order.ANY),
                rule(ForgeRule.Type.DRAW, ForgeRule.Order.ANY));
        // Arguments in order: recipe path, input ingot, how many ingots are taken, result item,
        // the optimal value, then the forge rules, kept in the order listed. This blade takes one
        // ingot with an optimal value of 8 and a single rule, a draw that must come last.
        anvil("anvil/bronze_knife_blade", TechItems.BRONZE_INGOT.get(), 1, TechItems.BRONZE_KNIFE_BLADE.get(), 8,
                rule(ForgeRule.Type.DRAW, ForgeRule.Order.LAST));
        anvil("anvil/bronze_spearhead", TechItems.BRONZE_INGOT.get(), 1, TechItems.BRONZE_SPEARHEAD.get(), 9,
                rule(ForgeRule.Type.DRAW, ForgeRule.Order.LAST),
                rule(ForgeRule.Type.PUNCH, ForgeRule.Order.ANY));
        anvil("anvil/bronze_sword_blade", TechItems.BRONZE_INGOT.get(), 2, TechItems.BRONZE_SWORD_BLADE.get(), 16,
                rule(ForgeRule.Type.DRAW, ForgeRule.Order.LAST),
                rule(ForgeRule.Type.HIT_LIGHT, ForgeRule.Order.NOT_LAST));
        anvil("anvil/bronze_hammer_head", TechItems.BRONZE_INGOT.get(), 3, TechItems.BRONZE_HAMMER_HEAD.get(), 12,
                rule(ForgeRule.Type.UPSET, ForgeRule.Order.SECOND_LAST),
                rule(ForgeRule.Type.HIT_HARD, ForgeRule.Order.LAST));
        anvil("anvil/bronze_chisel_head", TechItems.BRONZE_INGOT.get(), 1, TechItems.BRONZE_CHISEL_HEAD.get(), 6,
                rule(ForgeRule.Type.HIT_HARD, ForgeRule.Order.LAST));
        anvil("anvil/bronze_axe_head", TechItems.BRONZE_INGOT.get(), 2, TechItems.BRONZE_AXE_HEAD.get(), 12,
                rule(ForgeRule.Type.SHRINK, ForgeRule.Order.ANY),
                rule(ForgeRule.Type.PUNCH, ForgeRule.Order.LAST));
        // The cooking pot is the only anvil result taken from FoodItems and takes the most ingots,
        // four.
        anvil("anvil/bronze_cooking_pot", TechItems.BRONZE_INGOT.get(), 4, FoodItems.BRONZE_COOKING_POT.get(), 14,
                rule(ForgeRule.Type.UPSET, ForgeRule.Order.ANY),
                rule(ForgeRule.Type.HIT_MEDIUM, ForgeRule.Order.LAST));
        // Repairing bronze tools on the anvil with a bronze ingot.
        output.accept(recipeKey("anvil/repair_bronze"), new AnvilRecipe(
                tag(BRTags.Items.BRONZE_TOOLS), 1, Metal.BRONZE.id(), 0, List.of(),
                4, new ItemStackTemplate(TechItems.BRONZE_INGOT.get()), true, Optional.of(Ingredient.of(TechItems.BRONZE_INGOT.get()))), null);
    }

    /** Nine-to-one storage recipes in both directions. */
    private void storage(Item unpacked, Item packed, String unpackedName) {
        // The packed item's registry path names both recipes, so the packed item must already be
        // registered when data generation runs.
        String packedName = BuiltInRegistries.ITEM.getKey(packed).getPath();
        // Explicit ids are needed because the default id is the result item's: the tin ingot is
        // the result of both the nugget packing recipe and the tin block unpacking recipe, and the
        // two would collide. With unpackedName "tin_nugget", the ids become <ingot
        // path>_from_tin_nugget and tin_nugget_from_<ingot path>.
        shaped(RecipeCategory.MISC, packed)
                .pattern("UUU").pattern("UUU").pattern("UUU")
                .define('U', unpacked)
                .unlockedBy("has_" + unpackedName, has(unpacked))
                .save(output, BR.id(packedName + "_from_" + unpackedName).toString());
        shapeless(RecipeCategory.MISC, unpacked, 9)
                .requires(packed)
                .unlockedBy("has_" + packedName, has(packed))
                .save(output, BR.id(unpackedName + "_from_" + packedName).toString());
    }

    private static ForgeRule rule(ForgeRule.Type type, ForgeRule.Order order) {
        return new ForgeRule(type, order);
    }

    /**
     * Every recipe made here is tied to the bronze metal id, passes 0 and false, and has no extra
     * ingredient; the bronze repair entry in buildRecipes is built inline instead because it takes
     * a tool tag, no rules, true and a bronze ingot ingredient. List.of turns the rules into an
     * immutable list and rejects null elements.
     */
    private void anvil(String id, Item ingot, int count, Item result, int optimal, ForgeRule... rules) {
        output.accept(recipeKey(id), new AnvilRecipe(
                Ingredient.of(ingot), count, Metal.BRONZE.id(), 0, List.of(rules),
                optimal, new ItemStackTemplate(result), false, Optional.empty()), null);
    }

    /**
     * Parts keep their call order in the ingredient list; the recipe gets a CommonInfo flag of
     * true and goes under the equipment crafting book category with an empty group.
     */
    private void assembly(String id, Item head, Item result, ItemLike... parts) {
        List<Ingredient> ingredients = Arrays.stream(parts).map(Ingredient::of).toList();
        output.accept(recipeKey(id), new ToolAssemblyRecipe(new Recipe.CommonInfo(true),
                new CraftingRecipe.CraftingBookInfo(CraftingBookCategory.EQUIPMENT, ""),
                Ingredient.of(head), ingredients, new ItemStackTemplate(result)), null);
    }

    /**
     * Builds the id from the metal's path and the shape, so bronze plus "sword" becomes
     * casting/<bronze path>_sword, and reads the fill amount from MOLD_MB, 200 for a sword. The
     * shape must be a key of both MOLD_MB and TechItems.MOLDS.
     */
    private void casting(String shape, Metal metal, Item result) {
        Identifier metalId = metal.id();
        output.accept(recipeKey("casting/" + metalId.getPath() + "_" + shape), new CastingRecipe(
                Ingredient.of(TechItems.MOLDS.get(shape).get()), metalId, MOLD_MB.get(shape),
                new ItemStackTemplate(result)), null);
    }

    /**
     * The five rows go to KnappingPattern.of as given; the recipe consumes clay balls, yields one
     * unfired mold of the shape and is saved as knapping/unfired_clay_mold_<shape>.
     */
    private void moldKnapping(String shape, String r0, String r1, String r2, String r3, String r4) {
        KnappingRecipe recipe = new KnappingRecipe(Ingredient.of(Items.CLAY_BALL),
                KnappingPattern.of(r0, r1, r2, r3, r4),
                new ItemStackTemplate(TechItems.UNFIRED_MOLDS.get(shape).get(), 1), 0);
        output.accept(recipeKey("knapping/unfired_clay_mold_" + shape), recipe, null);
    }

    /**
     * Each pit-kiln recipe fires one input into exactly one result; crackChance is passed through
     * unchanged.
     */
    private void pitKiln(String id, Item input, Item result, float crackChance) {
        output.accept(recipeKey(id), new PitKilnRecipe(Ingredient.of(input),
                new ItemStackTemplate(result, 1), crackChance), null);
    }

    /**
     * All custom records go through here, which places them in the mod's namespace in the recipe
     * registry; two calls with the same path would produce the same key.
     */
    private static ResourceKey<Recipe<?>> recipeKey(String path) {
        return ResourceKey.create(Registries.RECIPE, BR.id(path));
    }

    /**
     * Registered with the data generator; once the registry lookup is ready, the generator calls
     * createRecipeProvider, the only place a MetalRecipeProvider is made.
     */
    public static final class Runner extends RecipeProvider.Runner {
        public Runner(PackOutput output, CompletableFuture<HolderLookup.Provider> registries) {
            super(output, registries);
        }

        @Override
        protected RecipeProvider createRecipeProvider(HolderLookup.Provider registries, RecipeOutput output) {
            return new MetalRecipeProvider(registries, output);
        }

        @Override
        public String getName() {
            return "Brutally Realistic metal recipes";
        }
    }
}
