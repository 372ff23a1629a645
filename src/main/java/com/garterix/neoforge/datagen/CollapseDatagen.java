/*
 * Generates the rubble blocks' block tags and loot tables. blockTags adds every block in
 * RubbleBlocks.ALL to the shovel-mineable tag and to the vanilla-namespace blocks_motion_no_leaves
 * tag, and adds only the earth rubble to ERODIBLE. Each block is resolved to its registry key
 * first. BlockLoot builds one table per rubble block through rubble or oreRubble, and both start
 * from table's three pools: silk-touch self drop, debris, and pebble chance. oreRubble appends a
 * fourth pool for the held ore. getKnownBlocks lists the same RubbleBlocks.ALL set, so the base
 * provider checks its tables against exactly the blocks that were tagged.
 */
package com.garterix.neoforge.datagen;

import com.garterix.core.data.BRTags;
import com.garterix.physics.gravity.OreRubbleBlock;
import com.garterix.physics.gravity.RubbleBlock;
import com.garterix.physics.gravity.RubbleBlocks;
import com.garterix.physics.gravity.RubbleOre;
import com.garterix.prospecting.ProspectingItems;
import com.garterix.tech.TechItems;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.advancements.predicates.StatePropertiesPredicate;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.data.loot.BlockLootSubProvider;
import net.minecraft.data.tags.TagAppender;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.flag.FeatureFlags;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.storage.loot.LootPool;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.entries.AlternativesEntry;
import net.minecraft.world.level.storage.loot.entries.LootItem;
import net.minecraft.world.level.storage.loot.entries.LootPoolEntryContainer;
import net.minecraft.world.level.storage.loot.entries.LootPoolSingletonContainer;
import net.minecraft.world.level.storage.loot.functions.CopyBlockState;
import net.minecraft.world.level.storage.loot.functions.SetItemCountFunction;
import net.minecraft.world.level.storage.loot.predicates.LootItemBlockStatePropertyCondition;
import net.minecraft.world.level.storage.loot.predicates.LootItemRandomChanceCondition;
import net.minecraft.world.level.storage.loot.providers.number.ConstantValue;
import net.minecraft.world.level.storage.loot.providers.number.NumberProvider;
import net.minecraft.world.level.storage.loot.providers.number.UniformGenerator;

/** Rubble block data: loot tables and shovel/no-motion block tags. */
public final class CollapseDatagen {

    /**
     * The key is built in the minecraft namespace, so the rubble entries are appended to that
     * namespace's tag rather than to a mod-owned one.
     */
    private static final TagKey<Block> BLOCKS_MOTION_NO_LEAVES = TagKey.create(Registries.BLOCK,
            Identifier.withDefaultNamespace("blocks_motion_no_leaves"));

    /**
     * No instances: all entry points are the static blockTags and the nested BlockLoot provider.
     */
    private CollapseDatagen() {
    }

    /**
     * The tag function is applied again for every add, so whether repeated calls for one key share
     * an appender is up to the caller's function.
     */
    public static void blockTags(Function<TagKey<Block>, TagAppender<Block>> tag) {
        // Each rubble block gets exactly two tag entries here; only EARTH gets a third, below.
        for (Supplier<? extends RubbleBlock> rubble : RubbleBlocks.ALL) {
            tag.apply(BlockTags.MINEABLE_WITH_SHOVEL).add(key(rubble.get()));
            tag.apply(BLOCKS_MOTION_NO_LEAVES).add(key(rubble.get()));
        }
        tag.apply(BRTags.Blocks.ERODIBLE).add(key(RubbleBlocks.EARTH.get()));
    }

    private static ResourceKey<Block> key(Block block) {
        // An unregistered block throws NoSuchElementException and stops the run, so no tag is
        // written with a missing entry.
        return BuiltInRegistries.BLOCK.getResourceKey(block).orElseThrow();
    }

    /** Each rubble block drops its debris and a chance of a pebble, or itself under silk touch. */
    public static final class BlockLoot extends BlockLootSubProvider {

        public BlockLoot(HolderLookup.Provider registries) {
            // With an empty explosion-resistant set, applyExplosionCondition always adds the
            // survives-explosion condition. Enabling all feature flags means no block is skipped
            // for being flag-gated.
            super(Set.of(), FeatureFlags.REGISTRY.allFlags(), registries);
        }

        @Override
        protected void generate() {
            // Hard stones drop exactly one of their plain or cobbled form and have a 35% pebble
            // chance.
            rubble(RubbleBlocks.STONE.get(), Items.COBBLESTONE, ConstantValue.exactly(1), 0.35F);
            rubble(RubbleBlocks.DEEPSLATE.get(), Items.COBBLED_DEEPSLATE, ConstantValue.exactly(1), 0.35F);
            rubble(RubbleBlocks.TUFF.get(), Items.TUFF, ConstantValue.exactly(1), 0.35F);
            rubble(RubbleBlocks.GRANITE.get(), Items.GRANITE, ConstantValue.exactly(1), 0.35F);
            rubble(RubbleBlocks.DIORITE.get(), Items.DIORITE, ConstantValue.exactly(1), 0.35F);
            rubble(RubbleBlocks.ANDESITE.get(), Items.ANDESITE, ConstantValue.exactly(1), 0.35F);
            rubble(RubbleBlocks.CALCITE.get(), Items.CALCITE, ConstantValue.exactly(1), 0.35F);
            rubble(RubbleBlocks.DRIPSTONE.get(), Items.DRIPSTONE_BLOCK, ConstantValue.exactly(1), 0.35F);
            // Sandstones crumble to 2 to 4 sand with a 20% pebble chance. Earth gives one dirt and
            // has the lowest pebble chance, 15%.
            rubble(RubbleBlocks.SANDSTONE.get(), Items.SAND, UniformGenerator.between(2, 4), 0.2F);
            rubble(RubbleBlocks.RED_SANDSTONE.get(), Items.RED_SAND, UniformGenerator.between(2, 4), 0.2F);
            rubble(RubbleBlocks.EARTH.get(), Items.DIRT, ConstantValue.exactly(1), 0.15F);

            // Ore rubble uses the cobblestone or deepslate debris of its host rock; the ore itself
            // comes from the extra pool in oreRubble.
            oreRubble(RubbleBlocks.ORE.get(), Items.COBBLESTONE);
            oreRubble(RubbleBlocks.DEEPSLATE_ORE.get(), Items.COBBLED_DEEPSLATE);
        }

        private void rubble(RubbleBlock block, ItemLike debris, NumberProvider count, float pebble) {
            // add maps the block to a table built from it; b is the same block passed in.
            add(block, b -> table(b, debris, count, pebble));
        }

        /** Ore rubble also has a 50% chance, without silk touch, of dropping the ore it holds. */
        private void oreRubble(OreRubbleBlock block, ItemLike debris) {
            // This pool makes one roll, gated by both no silk touch and a 50% chance. The
            // alternatives list all RubbleOre values, and each child matches only when the block
            // state's ORE equals that ore, so exactly one can fire. For example, ORE=COPPER broken
            // with a plain pickaxe yields 1 to 2 raw copper half the time, plus the usual
            // cobblestone and pebble roll.
            add(block, b -> table(b, debris, ConstantValue.exactly(1), 0.35F)
                    .withPool(LootPool.lootPool()
                            .setRolls(ConstantValue.exactly(1))
                            .when(doesNotHaveSilkTouch())
                            .when(LootItemRandomChanceCondition.randomChance(0.5F))
                            .add(AlternativesEntry.alternatives(java.util.List.of(RubbleOre.values()),
                                    ore -> LootItem.lootTableItem(ore(ore))
                                            .apply(SetItemCountFunction.setCount(oreCount(ore)))
                                            .when(LootItemBlockStatePropertyCondition.hasBlockStateProperties(b)
                                                    .setProperties(StatePropertiesPredicate.Builder.properties()
                                                            .hasProperty(OreRubbleBlock.ORE, ore))))
                            )));
        }

        /**
         * The three pools roll independently. Silk touch gives only the self drop, because the
         * other two pools require doesNotHaveSilkTouch.
         */
        private LootTable.Builder table(Block block, ItemLike debris, NumberProvider count, float pebble) {
            // The silk pool offers one alternative per possible LAYERS value, and each checks its
            // own value in the state, so only the matching one drops.
            return LootTable.lootTable()
                    .withPool(LootPool.lootPool()
                            .setRolls(ConstantValue.exactly(1))
                            .when(hasSilkTouch())
                            .add(AlternativesEntry.alternatives(RubbleBlock.LAYERS.getPossibleValues(),
                                    layers -> silk(block, layers)
                            )))
                    // Debris, unless destroyed by an explosion.
                    .withPool(applyExplosionCondition(block, LootPool.lootPool()
                            .setRolls(ConstantValue.exactly(1))
                            .when(doesNotHaveSilkTouch())
                            .add(LootItem.lootTableItem(debris).apply(SetItemCountFunction.setCount(count)))))
                    // The prospecting hook: a chance of a pebble when broken without silk touch.
                    .withPool(LootPool.lootPool()
                            .setRolls(ConstantValue.exactly(1))
                            .when(doesNotHaveSilkTouch())
                            .when(LootItemRandomChanceCondition.randomChance(pebble))
                            .add(LootItem.lootTableItem(ProspectingItems.PEBBLE.get())));
        }

        /** The block itself, one per layer, for the given layer count; ore rubble keeps its ore. */
        private static LootPoolEntryContainer.Builder<?> silk(Block block, int layers) {
            // The count equals the layer value, so a 3-layer rubble drops three of itself, and the
            // state condition ties this entry to LAYERS=3.
            LootPoolSingletonContainer.Builder<?> item = LootItem.lootTableItem(block)
                    .apply(SetItemCountFunction.setCount(ConstantValue.exactly(layers)))
                    .when(LootItemBlockStatePropertyCondition.hasBlockStateProperties(block)
                            .setProperties(StatePropertiesPredicate.Builder.properties()
                                    .hasProperty(RubbleBlock.LAYERS, layers)));
            // Only ore rubble has an ORE property to copy. Copying it into the item's block state
            // keeps the ore when the item is placed again.
            if (block instanceof OreRubbleBlock) {
                item.apply(CopyBlockState.copyState(block).copy(OreRubbleBlock.ORE));
            }
            return item;
        }

        /**
         * This is an exhaustive switch over RubbleOre without a default, so adding an ore constant
         * without a case here fails to compile.
         */
        private static Item ore(RubbleOre ore) {
            return switch (ore) {
                case COAL -> Items.COAL;
                case IRON -> Items.RAW_IRON;
                case COPPER -> Items.RAW_COPPER;
                case GOLD -> Items.RAW_GOLD;
                case REDSTONE -> Items.REDSTONE;
                case LAPIS -> Items.LAPIS_LAZULI;
                case DIAMOND -> Items.DIAMOND;
                case EMERALD -> Items.EMERALD;
                case TIN -> TechItems.RAW_TIN.get();
            };
        }

        /**
         * Redstone and lapis give 1 to 3, copper 1 to 2, and every other ore, including tin and
         * diamond, exactly one.
         */
        private static NumberProvider oreCount(RubbleOre ore) {
            return switch (ore) {
                case REDSTONE, LAPIS -> UniformGenerator.between(1, 3);
                case COPPER -> UniformGenerator.between(1, 2);
                default -> ConstantValue.exactly(1);
            };
        }

        @Override
        protected Iterable<Block> getKnownBlocks() {
            // This mirrors blockTags' iteration of RubbleBlocks.ALL, so a block added there needs
            // a rubble or oreRubble call in generate.
            List<Block> blocks = new ArrayList<>();
            for (Supplier<? extends RubbleBlock> rubble : RubbleBlocks.ALL) {
                blocks.add(rubble.get());
            }
            return blocks;
        }
    }
}
