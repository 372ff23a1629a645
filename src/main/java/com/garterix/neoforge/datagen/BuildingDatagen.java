/*
 * Builds the building data from the static BuildingCatalog lists ALL, LEGACY and TABS: bench
 * recipe JSON, furnace, shapeless and pit kiln recipes, block loot, block and item tags, and two
 * advancements. gather registers the bench JSON writer and the recipe runner as client data
 * providers. The loot sub-provider, the two tag methods and the advancement sub-provider are
 * public hooks that read the same catalog, so one entry yields its recipe, its drop and its tags.
 * A catalog value that none of the generators knows (tab, ingredient, result, roof covering,
 * insulation) throws IllegalStateException and stops generation instead of writing a bad file. No
 * mutable state is shared between the generators.
 */
package com.garterix.neoforge.datagen;

import com.garterix.body.BodyItems;
import com.garterix.building.BuildingCatalog;
import com.garterix.building.BuildingCatalog.BenchRecipe;
import com.garterix.building.BuildingCatalog.Entry;
import com.garterix.building.BuildingCatalog.Family;
import com.garterix.building.BuildingItems;
import com.garterix.building.BuildingMaterials;
import com.garterix.building.bench.BenchRegistry;
import com.garterix.core.BR;
import com.garterix.core.data.BRTags;
import com.garterix.habitat.LargePieceBlock;
import com.garterix.tech.assembly.ToolShapedRecipe;
import com.garterix.tech.kiln.PitKilnRecipe;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;
import java.util.function.Function;

import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.advancements.AdvancementType;
import net.minecraft.advancements.predicates.BlockPredicate;
import net.minecraft.advancements.predicates.LocationPredicate;
import net.minecraft.advancements.triggers.Criterion;
import net.minecraft.advancements.triggers.ItemUsedOnLocationTrigger;
import net.minecraft.core.HolderGetter;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;
import net.minecraft.data.advancements.AdvancementSubProvider;
import net.minecraft.data.loot.BlockLootSubProvider;
import net.minecraft.data.recipes.RecipeBuilder;
import net.minecraft.data.recipes.RecipeCategory;
import net.minecraft.data.recipes.RecipeOutput;
import net.minecraft.data.recipes.RecipeProvider;
import net.minecraft.data.recipes.RecipeUnlockAdvancementBuilder;
import net.minecraft.data.recipes.SimpleCookingRecipeBuilder;
import net.minecraft.data.tags.TagAppender;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.BlockItemTags;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.ItemTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.flag.FeatureFlags;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStackTemplate;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.CookingBookCategory;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.ShapedRecipePattern;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.storage.loot.predicates.LocationCheck;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.neoforged.neoforge.data.event.GatherDataEvent;

import org.jetbrains.annotations.Nullable;

import static com.garterix.building.BuildingCatalog.ALL;
import static com.garterix.building.BuildingCatalog.LEGACY;
import static com.garterix.building.BuildingCatalog.TABS;
import static com.garterix.building.BuildingCatalog.byId;

/**
 * Données des constructions : recettes (une d'établi par bloc, plus les
 * recettes de l'établi, de la chaux et des tuiles), loot des blocs, tags de
 * blocs et d'objets, advancements.
 *
 * <p>Tout part de {@link BuildingCatalog} : la matière, l'onglet et la quantité
 * d'une recette sont la même donnée que la définition du bloc, et les tags en
 * découlent par famille.</p>
 */
public final class BuildingDatagen {

    /**
     * Vanilla-namespace tag, built from its identifier; blockTagsOf appends every catalog block to
     * it.
     */
    private static final TagKey<Block> BLOCKS_MOTION_NO_LEAVES =
            TagKey.create(Registries.BLOCK, Identifier.withDefaultNamespace("blocks_motion_no_leaves"));
    private static final String CARPENTRY = "brutally_realistic:carpentry";

    private BuildingDatagen() {}

    /** Enregistre les providers côté client. */
    public static void gather(GatherDataEvent.Client event) {
        event.createProvider(Carpentry::new);
        event.createProvider(Recipes.Runner::new);
    }

    /**
     * Les recettes d'établi : un fichier par bloc du catalogue qui en a une,
     * plus un par ancien bloc (recettes de récupération).
     */
    public static final class Carpentry implements DataProvider {
        /**
         * Paths under the data pack's "recipe" folder; recipes.json(id) turns a recipe id into the
         * file location handed to saveStable.
         */
        private final PackOutput.PathProvider recipes;

        public Carpentry(PackOutput output) {
            this.recipes = output.createPathProvider(PackOutput.Target.DATA_PACK, "recipe");
        }

        @Override
        public CompletableFuture<?> run(CachedOutput cache) {
            // Valid tab ids, gathered once per run so json can reject a recipe whose tab is not
            // declared in TABS.
            var tabs = new HashSet<String>();
            for (var tab : TABS) tabs.add(tab.id());

            var writes = new ArrayList<CompletableFuture<?>>();
            for (var entry : ALL) {
                // Entries without a bench recipe get no file and cannot be made at the bench.
                if (entry.recipe() == null) continue;
                // Each file sits under carpentry/ and is named after the entry id, and the
                // recipe's result is the entry itself.
                writes.add(DataProvider.saveStable(cache, json(entry.recipe(), entry.id(), tabs),
                        recipes.json(BR.id("carpentry/" + entry.id()))));
            }
            // Legacy entries are not filtered for a null recipe, so each must carry one. The
            // result is legacy.to(), the current catalog block, while the file is named after the
            // old id under carpentry/salvage/, so two old blocks that salvage into the same block
            // still get separate files.
            for (var legacy : LEGACY) {
                writes.add(DataProvider.saveStable(cache, json(legacy.recipe(), legacy.to(), tabs),
                        recipes.json(BR.id("carpentry/salvage/" + legacy.id()))));
            }
            // The returned future completes once every write has finished, and it fails if any one
            // of them fails.
            return CompletableFuture.allOf(writes.toArray(CompletableFuture[]::new));
        }

        /**
         * Validates, then builds one bench recipe object. For example, tab "t", main
         * "minecraft:oak_planks" ×3, no second ingredient, count 2 gives type, tab, a main object
         * {ingredient "minecraft:oak_planks", count 3} and a result object {id of result, count
         * 2}.
         */
        static JsonObject json(BenchRecipe recipe, String result, Set<String> tabs) {
            if (!tabs.contains(recipe.tab()))
                throw new IllegalStateException("Recette d'établi de " + result + " : onglet inconnu " + recipe.tab());
            // The result must resolve through byId, which also checks legacy salvage targets
            // against the current catalog.
            if (byId(result) == null)
                throw new IllegalStateException("Recette d'établi : résultat hors catalogue " + result);

            var json = new JsonObject();
            json.addProperty("type", "brutally_realistic:carpentry");
            json.addProperty("tab", recipe.tab());
            json.add("main", ingredient(recipe.main(), recipe.mainCount(), result));
            // A null second ingredient omits the "second" key entirely, and secondCount is then
            // never read or checked.
            if (recipe.second() != null) {
                json.add("second", ingredient(recipe.second(), recipe.secondCount(), result));
            }
            var out = new JsonObject();
            out.addProperty("id", BR.id(result).toString());
            // Unlike ingredient counts, the result count goes into the file without a range check.
            out.addProperty("count", recipe.count());
            json.add("result", out);
            return json;
        }

        /**
         * Counts below 1 are rejected, so 0 or a negative value throws. A string starting with "#"
         * is taken as a tag reference and skips the registry lookup; any other string must be a
         * registered item id.
         */
        private static JsonObject ingredient(String ingredient, int count, String result) {
            if (count < 1)
                throw new IllegalStateException("Recette d'établi de " + result + " : quantité " + count + " pour " + ingredient);
            if (!ingredient.startsWith("#") && !BuiltInRegistries.ITEM.containsKey(Identifier.parse(ingredient)))
                throw new IllegalStateException("Recette d'établi de " + result + " : objet inconnu " + ingredient);
            var json = new JsonObject();
            json.addProperty("ingredient", ingredient);
            json.addProperty("count", count);
            return json;
        }

        @Override
        public String getName() {
            return "Brutally Realistic carpentry recipes";
        }
    }

    /** Les recettes hors établi : l'établi lui-même, la chaux vive, le plâtre et les tuiles. */
    public static final class Recipes extends RecipeProvider {

        private Recipes(HolderLookup.Provider registries, RecipeOutput output) {
            super(registries, output);
        }

        @Override
        protected void buildRecipes() {
            // La recette de l'établi même : le ciseau et la hache restent outils.
            var bench = new LinkedHashMap<Character, Ingredient>();
            // The bench pattern maps P to planks, L to logs, C to a chisel and A to a crafting
            // axe: rows "PPP", "LCL", "LAL" take three planks, four logs, one chisel and one axe.
            bench.put('P', tag(ItemTags.PLANKS));
            bench.put('L', tag(ItemTags.LOGS));
            bench.put('C', tag(BRTags.Items.CHISELS));
            bench.put('A', tag(BRTags.Items.CRAFTING_AXES));
            // The same key names both the recipe and its unlock advancement, which is granted once
            // the player holds any item tagged as a chisel.
            var benchKey = recipeKey("carpenters_bench");
            var benchUnlock = new RecipeUnlockAdvancementBuilder();
            benchUnlock.unlockedBy("has_chisel", has(BRTags.Items.CHISELS));
            // The final list hands ToolShapedRecipe the very Ingredient objects used for slots C
            // and A, so these two slots are the ones it is given as tools. The result is one
            // bench.
            output.accept(benchKey, new ToolShapedRecipe(
                    RecipeBuilder.createCraftingCommonInfo(true),
                    RecipeBuilder.createCraftingBookInfo(RecipeCategory.DECORATIONS, null),
                    ShapedRecipePattern.of(bench, "PPP", "LCL", "LAL"),
                    new ItemStackTemplate(BuildingItems.CARPENTERS_BENCH.get(), 1),
                    List.of(bench.get('C'), bench.get('A'))),
                    benchUnlock.build(output, benchKey, RecipeCategory.DECORATIONS));

            // Chaux vive : calcite ou bloc de stalactite au four.
            SimpleCookingRecipeBuilder.smelting(Ingredient.of(Items.CALCITE, Items.DRIPSTONE_BLOCK),
                            RecipeCategory.MISC, CookingBookCategory.MISC, BuildingMaterials.QUICKLIME.get(), 0.2f, 400)
                    .unlockedBy("has_calcite", has(Items.CALCITE))
                    .unlockedBy("has_dripstone_block", has(Items.DRIPSTONE_BLOCK))
                    .save(output, BR.id("quicklime_from_smelting").toString());

            // Plâtre de chaux : deux chaux vives, deux sables, du blé et de l'eau.
            shapeless(RecipeCategory.BUILDING_BLOCKS, BuildingItems.LIME_PLASTER.get(), 4)
                    .requires(BuildingMaterials.QUICKLIME.get(), 2)
                    .requires(Ingredient.of(Items.SAND, Items.RED_SAND), 2)
                    .requires(Items.WHEAT)
                    .requires(Ingredient.of(BodyItems.WATER_POT.get(), BodyItems.BOILED_WATER_POT.get(),
                            Items.WATER_BUCKET))
                    .unlockedBy("has_quicklime", has(BuildingMaterials.QUICKLIME.get()))
                    .save(output);

            // Tuile crue : quatre boules d'argile et du sable ; cuite au four
            // ou en fosse.
            shapeless(RecipeCategory.MISC, BuildingMaterials.UNFIRED_ROOF_TILE.get(), 4)
                    .requires(Items.CLAY_BALL, 4)
                    .requires(Ingredient.of(Items.SAND, Items.RED_SAND))
                    .unlockedBy("has_clay_ball", has(Items.CLAY_BALL))
                    .save(output);
            // One unfired tile smelts into one roof tile in 200 ticks for 0.1 experience. The
            // shapeless recipe above turns four clay balls and one sand into four unfired tiles,
            // so four clay balls end as four fired tiles. The explicit id names the file
            // roof_tile_from_smelting.
            SimpleCookingRecipeBuilder.smelting(Ingredient.of(BuildingMaterials.UNFIRED_ROOF_TILE.get()),
                            RecipeCategory.MISC, CookingBookCategory.MISC, BuildingMaterials.ROOF_TILE.get(), 0.1f, 200)
                    .unlockedBy("has_unfired_roof_tile", has(BuildingMaterials.UNFIRED_ROOF_TILE.get()))
                    .save(output, BR.id("roof_tile_from_smelting").toString());

            // Second route to the same tile, under its own id pit_kiln/roof_tile, with a crack
            // chance of 0.05 passed to PitKilnRecipe.
            pitKiln("pit_kiln/roof_tile", Ingredient.of(BuildingMaterials.UNFIRED_ROOF_TILE.get()),
                    BuildingMaterials.ROOF_TILE.get(), 0.05f);
        }

        /** Cuisson en fosse, avec un taux de casse. */
        private void pitKiln(String id, Ingredient input, Item result, float crackChance) {
            // The null advancement means this recipe is written with no unlock advancement.
            output.accept(recipeKey(id), new PitKilnRecipe(input, new ItemStackTemplate(result, 1), crackChance), null);
        }

        /**
         * Puts the path into the recipe registry key space; pitKiln and the bench recipe both name
         * their output through it.
         */
        private static ResourceKey<Recipe<?>> recipeKey(String path) {
            return ResourceKey.create(Registries.RECIPE, BR.id(path));
        }

        /** Le runner câble le générateur ci-dessus au provider de recettes. */
        public static final class Runner extends RecipeProvider.Runner {
            /**
             * The constructor of Recipes is private, so this runner is the only way a Recipes
             * instance is created; it builds a fresh one for each lookup and output.
             */
            public Runner(PackOutput output, CompletableFuture<HolderLookup.Provider> registries) {
                super(output, registries);
            }

            @Override
            protected RecipeProvider createRecipeProvider(HolderLookup.Provider registries, RecipeOutput output) {
                return new Recipes(registries, output);
            }

            @Override
            public String getName() {
                return "Brutally Realistic building recipes";
            }
        }
    }

    /** Le loot des blocs : chaque bloc se lâche lui-même, les portes par leur table de porte. */
    public static final class BlockLoot extends BlockLootSubProvider {
        /**
         * The empty set means no item is treated as explosion resistant by the base class, and
         * every feature flag is enabled, so no catalog block is dropped for being behind a
         * disabled feature.
         */
        public BlockLoot(HolderLookup.Provider registries) {
            super(Set.of(), FeatureFlags.REGISTRY.allFlags(), registries);
        }

        @Override
        protected void generate() {
            for (var entry : ALL) {
                var block = entry.block().get();
                // Doors use the vanilla door table, which drops the item only from the lower half
                // so a two-block door gives one item; every other family drops its own block.
                if (entry.family() == Family.DOOR) {
                    add(block, createDoorTable(block));
                } else {
                    dropSelf(block);
                }
            }
        }

        @Override
        protected Iterable<Block> getKnownBlocks() {
            var blocks = new ArrayList<Block>();
            for (var entry : ALL) blocks.add(entry.block().get());
            return blocks;
        }
    }

    /** Les tags de blocs : chaque bloc du catalogue reçoit les tags de sa famille. */
    public static void blockTags(Function<TagKey<Block>, TagAppender<Block>> tag) {
        for (var entry : ALL) {
            // Every tag returned by blockTagsOf gets this block, so the family switch there is the
            // single source of block tags.
            var block = key(entry.block().get());
            for (var t : blockTagsOf(entry)) tag.apply(t).add(block);
        }
        // Les anciennes grandes pièces restent insensibles à la gravité.
        for (var legacy : LEGACY) {
            // The block registry falls back to air for an unregistered id, so an old id that is
            // gone fails the instanceof test and gets no tag.
            var block = BuiltInRegistries.BLOCK.getValue(BR.id(legacy.id()));
            if (block instanceof LargePieceBlock) {
                tag.apply(BRTags.Blocks.GRAVITY_IMMUNE).add(key(block));
            }
        }
    }

    /** Les tags d'un bloc selon sa famille, sa couverture et son isolation. */
    static List<TagKey<Block>> blockTagsOf(Entry entry) {
        // Worked example: a ROOF entry with roof "thatch" and insulation "good" yields hoe and axe
        // mining tags, SPAN_8, STAIRS, FLAMMABLE_DRY, INSULATION_GOOD, then
        // BLOCKS_MOTION_NO_LEAVES, in that order.
        var tags = new ArrayList<TagKey<Block>>();
        switch (entry.family()) {
            case RIDGE, ROOF -> {
                tags.addAll(roofTools(entry.roof()));
                tags.add(BRTags.Blocks.SPAN_8);
                // Roofs are tagged as stairs; ridges share every other roof tag but not this one.
                if (entry.family() == Family.ROOF) tags.add(BlockTags.STAIRS);
                // Le chaume est inflammable.
                if ("thatch".equals(entry.roof())) tags.add(BRTags.Blocks.FLAMMABLE_DRY);
            }
            // Frames and braces share the axe tag and SPAN_5; benches get the same pair below.
            case FRAME, BRACE -> tags.addAll(List.of(BlockTags.MINEABLE_WITH_AXE, BRTags.Blocks.SPAN_5));
            case POST -> tags.addAll(List.of(BlockTags.MINEABLE_WITH_AXE, BRTags.Blocks.BEAMS));
            case PILLAR -> tags.addAll(List.of(BlockTags.MINEABLE_WITH_PICKAXE, BRTags.Blocks.PILLARS));
            case DOOR -> tags.addAll(List.of(BlockTags.MINEABLE_WITH_AXE, BlockTags.DOORS, BlockTags.WOODEN_DOORS));
            case SHUTTER -> tags.addAll(List.of(BlockTags.MINEABLE_WITH_AXE, BlockTags.TRAPDOORS, BlockTags.WOODEN_TRAPDOORS));
            case WINDOW -> tags.add(BlockTags.MINEABLE_WITH_AXE);
            case BENCH -> tags.addAll(List.of(BlockTags.MINEABLE_WITH_AXE, BRTags.Blocks.SPAN_5));
            case MATERIAL -> tags.addAll(List.of(BlockTags.MINEABLE_WITH_PICKAXE, BRTags.Blocks.SPAN_3));
        }
        // Runs for every family, after the family tags; a null insulation adds nothing here.
        var thermal = insulation(entry);
        if (thermal != null) tags.add(thermal);
        // Added to every block whatever its family.
        tags.add(BLOCKS_MOTION_NO_LEAVES);
        return tags;
    }

    /** Les outils qui démolissent un toit, selon sa couverture. */
    private static List<TagKey<Block>> roofTools(@Nullable String roof) {
        // Called only for RIDGE and ROOF entries, so those two families must name a covering;
        // other families never have their roof value checked.
        if (roof == null) throw new IllegalStateException("Toit sans couverture dans le catalogue");
        // Clay tile and slate need a pickaxe, thatch either a hoe or an axe, shake an axe; any
        // other string throws.
        return switch (roof) {
            case "clay_tile", "slate" -> List.of(BlockTags.MINEABLE_WITH_PICKAXE);
            case "thatch" -> List.of(BlockTags.MINEABLE_WITH_HOE, BlockTags.MINEABLE_WITH_AXE);
            case "shake" -> List.of(BlockTags.MINEABLE_WITH_AXE);
            default -> throw new IllegalStateException("Couverture inconnue : " + roof);
        };
    }

    /**
     * L'isolation du catalogue, en tag. Une valeur inconnue est rejetée ;
     * sans isolation, pas de tag.
     */
    @Nullable
    private static TagKey<Block> insulation(Entry entry) {
        // An unknown value throws with the entry id, so a misspelt insulation stops generation
        // rather than leaving the block untagged.
        if (entry.insulation() == null) return null;
        return switch (entry.insulation()) {
            case "excellent" -> BRTags.Blocks.INSULATION_EXCELLENT;
            case "good" -> BRTags.Blocks.INSULATION_GOOD;
            case "drafty" -> BRTags.Blocks.INSULATION_DRAFTY;
            default -> throw new IllegalStateException(
                    "Isolation inconnue pour " + entry.id() + " : " + entry.insulation());
        };
    }

    /**
     * Les tags d'objets : l'ardoise fendable, et les tags vanilla des objets
     * de toits, de volets et de portes.
     */
    public static void itemTags(Function<TagKey<Item>, TagAppender<Item>> tag) {
        // Four deepslate variants make up the slate stone tag.
        tag.apply(BRTags.Items.SLATE_STONE).add(
                key(Items.COBBLED_DEEPSLATE),
                key(Items.DEEPSLATE_TILES),
                key(Items.POLISHED_DEEPSLATE),
                key(Items.DEEPSLATE));
        // Mirrors the block side: roof items go to the stairs item tag, shutters and doors to both
        // the generic and the wooden item tags. Ridges get no item tag, matching their missing
        // STAIRS block tag.
        for (var entry : ALL) {
            var item = key(entry.item());
            switch (entry.family()) {
                case ROOF -> tag.apply(BlockItemTags.STAIRS.item()).add(item);
                case SHUTTER -> {
                    tag.apply(BlockItemTags.TRAPDOORS.item()).add(item);
                    tag.apply(ItemTags.WOODEN_TRAPDOORS).add(item);
                }
                case DOOR -> {
                    tag.apply(BlockItemTags.DOORS.item()).add(item);
                    tag.apply(ItemTags.WOODEN_DOORS).add(item);
                }
                default -> {}
            }
        }
    }

    /**
     * A block missing from the registry makes orElseThrow throw NoSuchElementException, which
     * stops generation.
     */
    private static ResourceKey<Block> key(Block block) {
        return BuiltInRegistries.BLOCK.getResourceKey(block).orElseThrow();
    }

    /**
     * Same as for blocks: an unregistered item throws instead of yielding a key.
     */
    private static ResourceKey<Item> key(Item item) {
        return BuiltInRegistries.ITEM.getResourceKey(item).orElseThrow();
    }

    /**
     * Les jalons : l'établi au premier assemblage, puis un toit et un faîtage
     * posés.
     */
    public static final class Advancements implements AdvancementSubProvider {
        @Override
        public void generate(HolderLookup.Provider registries, Consumer<AdvancementHolder> output) {
            // Block lookup from the provider, needed to build the block predicates in placed.
            var blocks = registries.lookupOrThrow(Registries.BLOCK);

            // The carpenter milestone hangs under habitat/four_walls and is earned through the
            // bench registry's carpentry trigger; its holder is kept so its id can be the next
            // parent.
            var carpenter = save(output, "habitat/carpenter", BR.id("habitat/four_walls"),
                    BuildingItems.CARPENTERS_BENCH.get(), AdvancementType.TASK,
                    Advancement.Builder.advancement()
                            .addCriterion("carpentry", BenchRegistry.CARPENTRY_TRIGGER.get().criterion()));

            // The builder requires all its criteria by default, so a roof block and a ridge block
            // must both be placed, in any order, before this goal is granted.
            save(output, "habitat/roofed", carpenter.id(), BuildingItems.CLAY_TILE_ROOF_OAK.get(),
                    AdvancementType.GOAL,
                    Advancement.Builder.advancement()
                            .addCriterion("roof", placed(blocks, Family.ROOF))
                            .addCriterion("ridge", placed(blocks, Family.RIDGE)));
        }

        /**
         * Collects every catalog block of the family into one block predicate, so placing any one
         * of them meets the criterion.
         */
        private static Criterion<ItemUsedOnLocationTrigger.TriggerInstance> placed(HolderGetter<Block> lookup, Family family) {
            var members = new ArrayList<Block>();
            for (var entry : ALL) if (entry.family() == family) members.add(entry.block().get());
            return ItemUsedOnLocationTrigger.TriggerInstance.placedBlock(LocationCheck.checkLocation(
                    LocationPredicate.Builder.location().setBlock(
                            BlockPredicate.Builder.block().of(lookup, members))));
        }

        private static AdvancementHolder save(Consumer<AdvancementHolder> output, String path,
                                              Identifier parent, ItemLike icon, AdvancementType type,
                                              Advancement.Builder builder) {
            // The path becomes the translation key: "habitat/roofed" gives
            // "advancement.brutally_realistic.habitat.roofed.title" and the matching
            // ".description".
            var key = path.replace('/', '.');
            // Display arguments: no background, a toast always, chat announcement only for
            // non-task types (so the roof goal is announced and the carpenter task is not), and
            // never hidden.
            return builder
                    .parent(parent)
                    .display(icon,
                            Component.translatable("advancement.brutally_realistic." + key + ".title"),
                            Component.translatable("advancement.brutally_realistic." + key + ".description"),
                            null, type, true, type != AdvancementType.TASK, false)
                    .save(output, BR.id(path).toString());
        }
    }
}
