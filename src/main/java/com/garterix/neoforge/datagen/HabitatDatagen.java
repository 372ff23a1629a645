/*
 * Generates the habitat data: crafting recipes, block loot tables and advancements, each from its
 * own nested class that the data generator drives through the vanilla provider hooks. Recipes can
 * be built only through its Runner, which passes in the registry lookup and the RecipeOutput that
 * every builder saves into. BlockLoot fills tables in generate and must name the same blocks in
 * getKnownBlocks, because the base class checks each known block against the tables made.
 * Advancements links each entry to its parent through the holder that an earlier save returned, so
 * a parent is always saved before its children.
 */
package com.garterix.neoforge.datagen;

import com.garterix.body.BodyTriggers;
import com.garterix.core.BR;
import com.garterix.habitat.HabitatBlocks;
import com.garterix.habitat.HabitatItems;
import com.garterix.habitat.HabitatTriggers;
import com.garterix.habitat.LargePieceBlock;
import com.garterix.tech.TechItems;

import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;

import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.advancements.AdvancementType;
import net.minecraft.advancements.predicates.StatePropertiesPredicate;
import net.minecraft.advancements.triggers.CriteriaTriggers;
import net.minecraft.advancements.triggers.PlayerTrigger;
import net.minecraft.core.HolderLookup;
import net.minecraft.data.PackOutput;
import net.minecraft.data.advancements.AdvancementSubProvider;
import net.minecraft.data.loot.BlockLootSubProvider;
import net.minecraft.data.recipes.RecipeCategory;
import net.minecraft.data.recipes.RecipeOutput;
import net.minecraft.data.recipes.RecipeProvider;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.flag.FeatureFlags;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.storage.loot.LootPool;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.entries.LootItem;
import net.minecraft.world.level.storage.loot.predicates.LootItemBlockStatePropertyCondition;
import net.minecraft.world.level.storage.loot.providers.number.ConstantValue;

import org.jetbrains.annotations.Nullable;

/** Recipes, loot tables, and advancements for the habitat subsystem. */
public final class HabitatDatagen {

	/**
	 * Only a holder for the nested providers, so it is never instantiated.
	 */
	private HabitatDatagen() {}

	/**
	 * Each result item has one recipe here, so the default recipe id derived from the item never
	 * collides and no builder needs an explicit id.
	 */
	public static final class Recipes extends RecipeProvider {
		/**
		 * Private so that only Runner can build the provider, and Runner supplies the output the
		 * builders write to.
		 */
		private Recipes(HolderLookup.Provider registries, RecipeOutput output) {
			super(registries, output);
		}

		/**
		 * Every builder saves into the inherited output, and each unlockedBy criterion unlocks the
		 * recipe in the recipe book once the player holds the named item.
		 */
		@Override
		protected void buildRecipes() {
			// Thatch: wheat reeds bound with fiber twine — 2 bundles per recipe
			shapeless(RecipeCategory.BUILDING_BLOCKS, HabitatItems.THATCH.get(), 2)
					.requires(Items.WHEAT, 6)
					.requires(TechItems.FIBER_TWINE.get())
					.unlockedBy("has_wheat", has(Items.WHEAT))
					.save(output);
			// The staircase shape turns 6 thatch into 4 stairs, or 1.5 thatch per stair.
			shaped(RecipeCategory.BUILDING_BLOCKS, HabitatItems.THATCH_STAIRS.get(), 4)
					.define('T', HabitatItems.THATCH.get())
					.pattern("T  ")
					.pattern("TT ")
					.pattern("TTT")
					.unlockedBy("has_thatch", has(HabitatItems.THATCH.get()))
					.save(output);
			// A one-row pattern matches in any row of the grid. Three thatch give 6 slabs, each
			// half a block, so no material is lost.
			shaped(RecipeCategory.BUILDING_BLOCKS, HabitatItems.THATCH_SLAB.get(), 6)
					.define('T', HabitatItems.THATCH.get())
					.pattern("TTT")
					.unlockedBy("has_thatch", has(HabitatItems.THATCH.get()))
					.save(output);

			// Wattle: stick posts interwoven with bark strips
			shaped(RecipeCategory.BUILDING_BLOCKS, HabitatItems.WATTLE.get(), 3)
					.define('S', Items.STICK)
					.define('B', TechItems.BARK_STRIP.get())
					.pattern("SBS")
					.pattern("SBS")
					.pattern("SBS")
					.unlockedBy("has_bark_strip", has(TechItems.BARK_STRIP.get()))
					.save(output);

			// Timber brace: timber beams laid on a diagonal
			shaped(RecipeCategory.BUILDING_BLOCKS, HabitatItems.TIMBER_BRACE.get(), 3)
					.define('B', HabitatItems.TIMBER_BEAM.get())
					.pattern("  B")
					.pattern(" B ")
					.pattern("B  ")
					.unlockedBy("has_timber_beam", has(HabitatItems.TIMBER_BEAM.get()))
					.save(output);

			// Daub stairs and slab from wattle and daub
			shaped(RecipeCategory.BUILDING_BLOCKS, HabitatItems.DAUB_STAIRS.get(), 4)
					.define('D', HabitatItems.WATTLE_AND_DAUB.get())
					.pattern("D  ")
					.pattern("DD ")
					.pattern("DDD")
					.unlockedBy("has_wattle_and_daub", has(HabitatItems.WATTLE_AND_DAUB.get()))
					.save(output);
			// Same 3-to-6 ratio as the thatch slab, with wattle and daub as the input.
			shaped(RecipeCategory.BUILDING_BLOCKS, HabitatItems.DAUB_SLAB.get(), 6)
					.define('D', HabitatItems.WATTLE_AND_DAUB.get())
					.pattern("DDD")
					.unlockedBy("has_wattle_and_daub", has(HabitatItems.WATTLE_AND_DAUB.get()))
					.save(output);

			// Daub wall segment
			shaped(RecipeCategory.BUILDING_BLOCKS, HabitatItems.DAUB_WALL.get(), 6)
					.define('D', HabitatItems.WATTLE_AND_DAUB.get())
					.pattern("DDD")
					.pattern("DDD")
					.unlockedBy("has_wattle_and_daub", has(HabitatItems.WATTLE_AND_DAUB.get()))
					.save(output);

			// Wattle fence — sticks and wattle panels
			shaped(RecipeCategory.DECORATIONS, HabitatItems.WATTLE_FENCE.get(), 3)
					.define('S', Items.STICK)
					.define('W', HabitatItems.WATTLE.get())
					.pattern("SWS")
					.pattern("SWS")
					.unlockedBy("has_wattle", has(HabitatItems.WATTLE.get()))
					.save(output);

			// Lattice window — open bark-strip frame, no glass
			shaped(RecipeCategory.DECORATIONS, HabitatItems.LATTICE_WINDOW.get(), 4)
					.define('S', Items.STICK)
					.define('B', TechItems.BARK_STRIP.get())
					.pattern("SBS")
					.pattern("SSS")
					.unlockedBy("has_bark_strip", has(TechItems.BARK_STRIP.get()))
					.save(output);

			// Daub from mud, wheat, and clay
			shapeless(RecipeCategory.BUILDING_BLOCKS, HabitatItems.DAUB.get(), 2)
					.requires(Items.MUD)
					.requires(Items.WHEAT)
					.requires(Items.CLAY_BALL)
					.unlockedBy("has_mud", has(Items.MUD))
					.save(output);
		}

		/**
		 * The generator registers this runner. It resolves the registry future and then asks
		 * createRecipeProvider for a provider bound to the lookup and the output.
		 */
		public static final class Runner extends RecipeProvider.Runner {
			public Runner(PackOutput output, CompletableFuture<HolderLookup.Provider> registries) {
				super(output, registries);
			}

			@Override
			protected RecipeProvider createRecipeProvider(HolderLookup.Provider registries, RecipeOutput output) {
				return new Recipes(registries, output);
			}

			@Override
			public String getName() {
				// Names this provider in generator output. The generator rejects duplicate
				// provider names, so this must stay distinct from the injury recipe runner's name.
				return "Brutally Realistic habitat recipes";
			}
		}
	}

	/**
	 * Builds the loot tables for every habitat block. The block list in generate and the one in
	 * getKnownBlocks must stay in step.
	 */
	public static final class BlockLoot extends BlockLootSubProvider {
		public BlockLoot(HolderLookup.Provider registries) {
			// The empty set marks no block as explosion resistant, so applyExplosionCondition adds
			// a survives-explosion condition to the tables here. Passing all feature flags means
			// no block is skipped as disabled.
			super(Set.of(), FeatureFlags.REGISTRY.allFlags(), registries);
		}

		@Override
		protected void generate() {
			// Simple blocks: drop self
			dropSelf(HabitatBlocks.THATCH.get());
			dropSelf(HabitatBlocks.THATCH_STAIRS.get());
			// The slab table drops two items from a double slab state and one otherwise, so
			// breaking a double slab returns both halves.
			add(HabitatBlocks.THATCH_SLAB.get(), this::createSlabItemTable);
			dropSelf(HabitatBlocks.WATTLE.get());
			dropSelf(HabitatBlocks.WATTLE_AND_DAUB.get());
			// Each block in this list drops exactly itself. A block added here also needs an entry
			// in getKnownBlocks.
			for (var block : List.of(
					HabitatBlocks.TIMBER_BEAM.get(),
					HabitatBlocks.TIMBER_BRACE.get(),
					HabitatBlocks.FRAMED_DAUB.get(),
					HabitatBlocks.FRAMED_DAUB_CROSS.get(),
					HabitatBlocks.FRAMED_DAUB_DIAGONAL.get(),
					HabitatBlocks.DAUB_STAIRS.get(),
					HabitatBlocks.DAUB_WALL.get(),
					HabitatBlocks.WATTLE_FENCE.get(),
					HabitatBlocks.LATTICE_WINDOW.get())) {
				dropSelf(block);
			}
			// Large-piece blocks: only drop the item from the _0_0 base cell (PART_X=0, PART_Y=0).
			for (var block : List.of(
					HabitatBlocks.LARGE_FRAMED_DAUB.get(),
					HabitatBlocks.LARGE_WINDOW.get(),
					HabitatBlocks.LINTEL.get(),
					HabitatBlocks.STONE_COLUMN.get())) {
				// Each cell of a large piece is its own block state, carrying PART_X and PART_Y.
				// The single roll only passes the state condition on the base cell. Breaking the
				// cell with PART_X=1, PART_Y=0 drops nothing from its own table; breaking the cell
				// with PART_X=0, PART_Y=0 drops one item, provided the explosion condition also
				// passes.
				add(block, b -> LootTable.lootTable()
						.withPool(applyExplosionCondition(b, LootPool.lootPool()
								.setRolls(ConstantValue.exactly(1.0F))
								.add(LootItem.lootTableItem(b))
								.when(LootItemBlockStatePropertyCondition.hasBlockStateProperties(b)
										.setProperties(StatePropertiesPredicate.Builder.properties()
												.hasProperty(LargePieceBlock.PART_X, 0)
												.hasProperty(LargePieceBlock.PART_Y, 0))))));
			}
			// Uses the same two-or-one slab table as the thatch slab.
			add(HabitatBlocks.DAUB_SLAB.get(), this::createSlabItemTable);
		}

		@Override
		protected Iterable<Block> getKnownBlocks() {
			// Must hold exactly the blocks that generate gives tables to. A block listed here
			// without a table, or a table made for a block not listed here, makes generation fail.
			return List.of(
					HabitatBlocks.THATCH.get(),
					HabitatBlocks.THATCH_STAIRS.get(),
					HabitatBlocks.THATCH_SLAB.get(),
					HabitatBlocks.WATTLE.get(),
					HabitatBlocks.WATTLE_AND_DAUB.get(),
					HabitatBlocks.TIMBER_BEAM.get(),
					HabitatBlocks.TIMBER_BRACE.get(),
					HabitatBlocks.FRAMED_DAUB.get(),
					HabitatBlocks.FRAMED_DAUB_CROSS.get(),
					HabitatBlocks.FRAMED_DAUB_DIAGONAL.get(),
					HabitatBlocks.DAUB_STAIRS.get(),
					HabitatBlocks.DAUB_SLAB.get(),
					HabitatBlocks.DAUB_WALL.get(),
					HabitatBlocks.WATTLE_FENCE.get(),
					HabitatBlocks.LATTICE_WINDOW.get(),
					HabitatBlocks.LARGE_FRAMED_DAUB.get(),
					HabitatBlocks.LARGE_WINDOW.get(),
					HabitatBlocks.LINTEL.get(),
					HabitatBlocks.STONE_COLUMN.get());
		}
	}

	/**
	 * Builds the habitat tree as root, then four_walls leading to snug, and daub under root. It
	 * also builds one body advancement.
	 */
	public static final class Advancements implements AdvancementSubProvider {
		@Override
		public void generate(HolderLookup.Provider registries, Consumer<AdvancementHolder> output) {
			// The tick criterion has no player condition, so the root is granted on the player's
			// first tick and the tab shows up at once.
			var root = save(output, "habitat/root", null, HabitatItems.THATCH.get(),
					AdvancementType.TASK,
					Advancement.Builder.advancement()
							.addCriterion("tick", CriteriaTriggers.TICK.createCriterion(
									new PlayerTrigger.TriggerInstance(Optional.empty()))));
			// Children take their parent id from the holder that save returned, which is why the
			// root is saved first.
			var walls = save(output, "habitat/four_walls", root.id(), HabitatItems.THATCH_STAIRS.get(),
					AdvancementType.TASK,
					Advancement.Builder.advancement()
							.addCriterion("room", BodyTriggers.ENCLOSED_ROOM.get().criterion()));
			save(output, "habitat/daub", root.id(), HabitatItems.WATTLE_AND_DAUB.get(),
					AdvancementType.TASK,
					Advancement.Builder.advancement()
							.addCriterion("daubed", HabitatTriggers.DAUBED.get().criterion()));
			// GOAL frame, so the helper turns on the chat announcement for this entry.
			save(output, "habitat/snug", walls.id(), Items.CAMPFIRE,
					AdvancementType.GOAL,
					Advancement.Builder.advancement()
							.addCriterion("snug", BodyTriggers.SNUG_ROOM.get().criterion()));

			// Built without the helper because it belongs to the body tree: its parent is
			// body/dressed_warm, its translation keys are written out in full, and it has no
			// background. It announces to chat even though it is a TASK, which the helper would
			// not do.
			Advancement.Builder.advancement()
					.parent(BR.id("body/dressed_warm"))
					.display(Items.MAGMA_BLOCK,
							Component
									.translatable("advancement.brutally_realistic.body.nether_furnace.title"),
							Component
									.translatable("advancement.brutally_realistic.body.nether_furnace.description"),
							null,
							AdvancementType.TASK, true, true, false)
					.addCriterion("furnace", BodyTriggers.FURNACE.get().criterion())
					.save(output, BR.id("body/nether_furnace").toString());
		}

		/**
		 * Turns the path into the translation keys, sets the parent only when one is given, and
		 * sets the background only for the parentless root. Toasts are always shown, chat
		 * announcements are made for every frame except TASK, and the entry is never hidden. It
		 * returns the saved holder so callers can chain children onto it.
		 */
		private static AdvancementHolder save(Consumer<AdvancementHolder> output, String path,
				@Nullable Identifier parent, ItemLike icon,
				AdvancementType frame, Advancement.Builder builder) {
			// For example, "habitat/four_walls" becomes the key stem
			// advancement.brutally_realistic.habitat.four_walls, with .title and .description
			// appended.
			String key = path.replace('/', '.');
			if (parent != null)
				builder.parent(parent);
			// The three booleans are, in order, show toast, announce to chat and hidden.
			return builder.display(
					icon,
					Component.translatable("advancement.brutally_realistic." + key + ".title"),
					Component.translatable("advancement.brutally_realistic." + key + ".description"),
					parent == null ? Identifier.withDefaultNamespace("block/packed_mud") : null,
					frame, true, frame != AdvancementType.TASK, false)
					.save(output, BR.id(path).toString());
		}
	}
}
