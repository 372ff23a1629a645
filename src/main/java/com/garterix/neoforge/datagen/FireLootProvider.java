/*
 * Builds block loot tables for data generation through the nested BlockLootSubProvider, whose
 * generate registers one table builder per block and whose getKnownBlocks names the same nine
 * blocks. The torch and ash tables read block state through alternatives entries that pick the
 * first child whose condition passes. The ore tables start from the standard ore drop and append
 * extra pools that roll on their own, each gated off under silk touch. The outer class only holds
 * the provider.
 */
package com.garterix.neoforge.datagen;

import com.garterix.fire.FireBlocks;
import com.garterix.fire.FireItems;
import com.garterix.fire.spread.AshBlock;
import com.garterix.fire.torch.UnlitTorchBlock;
import com.garterix.navigation.NavigationItems;

import java.util.List;
import java.util.Set;

import net.minecraft.advancements.predicates.StatePropertiesPredicate;
import net.minecraft.core.HolderLookup;
import net.minecraft.data.loot.BlockLootSubProvider;
import net.minecraft.world.flag.FeatureFlags;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.storage.loot.LootPool;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.entries.AlternativesEntry;
import net.minecraft.world.level.storage.loot.entries.LootItem;
import net.minecraft.world.level.storage.loot.functions.SetItemCountFunction;
import net.minecraft.world.level.storage.loot.predicates.LootItemBlockStatePropertyCondition;
import net.minecraft.world.level.storage.loot.predicates.LootItemRandomChanceCondition;
import net.minecraft.world.level.storage.loot.providers.number.ConstantValue;

/**
 * Fire-owned loot: the unlit torch drops itself, or a stick once spent; the
 * tinder bundle and brick chimney drop themselves; ash drops one ash pile per
 * layer. The vanilla iron and coal ores also get an 8% pyrite roll, and iron
 * ores a 6% lodestone shard roll, both skipped with silk touch.
 */
public final class FireLootProvider {
    /**
     * Private so the outer class is never instantiated; it only namespaces FireBlockLoot.
     */
    private FireLootProvider() {}

    public static final class FireBlockLoot extends BlockLootSubProvider {
        public FireBlockLoot(HolderLookup.Provider registries) {
            // The empty set means no item counts as explosion-resistant, so
            // applyExplosionCondition always adds its survives-explosion check to the torch and
            // ash pools. Passing every feature flag keeps any block from being filtered out by
            // flags.
            super(Set.of(), FeatureFlags.REGISTRY.allFlags(), registries);
        }

        @Override
        protected void generate() {
            // Both torch variants share one builder, which builds its SPENT condition against
            // whichever block it is handed.
            add(FireBlocks.UNLIT_TORCH.get(), this::unlitTorch);
            add(FireBlocks.UNLIT_WALL_TORCH.get(), this::unlitTorch);
            dropSelf(FireBlocks.TINDER_BUNDLE.get());
            dropSelf(FireBlocks.BRICK_CHIMNEY.get());
            add(FireBlocks.ASH.get(), this::ashLayers);

            // createOreDrop supplies the base raw-iron pool. The two added pools roll
            // independently of it and of each other, so one mined block can give raw iron, a
            // pyrite and a lodestone shard together.
            add(Blocks.IRON_ORE,
                    block -> createOreDrop(block, Items.RAW_IRON)
                            .withPool(pyritePool())
                            .withPool(lodestonePool()));
            add(Blocks.DEEPSLATE_IRON_ORE,
                    block -> createOreDrop(block, Items.RAW_IRON)
                            .withPool(pyritePool())
                            .withPool(lodestonePool()));
            // Coal ores take only the pyrite pool, with no lodestone roll.
            add(Blocks.COAL_ORE,
                    block -> createOreDrop(block, Items.COAL).withPool(pyritePool()));
            add(Blocks.DEEPSLATE_COAL_ORE,
                    block -> createOreDrop(block, Items.COAL).withPool(pyritePool()));
        }

        /**
         * The alternatives entry tries the stick first, and it wins only when SPENT is true;
         * otherwise the unconditioned torch entry is taken. Listing the torch first would make it
         * win every time, because it has no condition. The one-roll pool drops at most one item,
         * and the explosion condition can void that drop.
         */
        private LootTable.Builder unlitTorch(Block block) {
            return LootTable.lootTable().withPool(applyExplosionCondition(block, LootPool.lootPool()
                    .setRolls(ConstantValue.exactly(1.0f))
                    .add(AlternativesEntry.alternatives(
                            // A spent torch drops only a stick.
                            LootItem.lootTableItem(Items.STICK).when(
                                    LootItemBlockStatePropertyCondition
                                            .hasBlockStateProperties(block).setProperties(
                                                    StatePropertiesPredicate.Builder
                                                            .properties().hasProperty(
                                                                    UnlitTorchBlock.SPENT,
                                                                    true))),
                            LootItem.lootTableItem(FireItems.UNLIT_TORCH.get())))));
        }

        /**
         * Builds one alternatives entry with a child for each LAYERS value from 4 down to 1, and
         * each child sets the ash-pile count to its own value. For a LAYERS=3 block the 4 child
         * fails, the 3 child matches, and 3 piles drop. A state with any other LAYERS value
         * matches no child and drops nothing.
         */
        private LootTable.Builder ashLayers(Block block) {
            LootPool.Builder pool = LootPool.lootPool().setRolls(ConstantValue.exactly(1.0f));
            AlternativesEntry.Builder alternative =
                    AlternativesEntry.alternatives();
            // Each condition is an exact match, so the descending order does not change which
            // child wins; otherwise appends each child after the previous one.
            for (int layers = 4; layers >= 1; layers--) {
                alternative.otherwise(LootItem.lootTableItem(FireItems.ASH_PILE.get())
                        .apply(SetItemCountFunction.setCount(ConstantValue.exactly(layers)))
                        .when(LootItemBlockStatePropertyCondition
                                .hasBlockStateProperties(block)
                                .setProperties(
                                        StatePropertiesPredicate.Builder
                                                .properties()
                                                .hasProperty(AshBlock.LAYERS, layers))));
            }
            return LootTable.lootTable().withPool(applyExplosionCondition(block, pool.add(alternative)));
        }

        /**
         * The silk-touch check sits on the pool, so it gates the whole roll. The 6% chance sits on
         * the entry and is a flat chance that no enchantment scales, so a single roll gives one
         * shard about 6 times in 100.
         */
        private LootPool.Builder lodestonePool() {
            return LootPool.lootPool()
                    .setRolls(ConstantValue.exactly(1.0f))
                    .when(doesNotHaveSilkTouch())
                    .add(LootItem.lootTableItem(NavigationItems.LODESTONE_SHARD.get())
                            .when(LootItemRandomChanceCondition.randomChance(0.06f)));
        }

        /**
         * Same shape as the lodestone pool: one roll, silk touch blocks the pool, and an 8% flat
         * chance yields a single pyrite.
         */
        private LootPool.Builder pyritePool() {
            return LootPool.lootPool()
                    .setRolls(ConstantValue.exactly(1.0f))
                    .when(doesNotHaveSilkTouch())
                    .add(LootItem.lootTableItem(FireItems.PYRITE.get())
                            .when(LootItemRandomChanceCondition.randomChance(0.08f)));
        }

        /**
         * The base class checks this list against the tables added in generate, so any block added
         * or removed there must be changed here too.
         */
        @Override
        protected Iterable<Block> getKnownBlocks() {
            return List.of(
                    FireBlocks.UNLIT_TORCH.get(),
                    FireBlocks.UNLIT_WALL_TORCH.get(),
                    FireBlocks.TINDER_BUNDLE.get(),
                    FireBlocks.BRICK_CHIMNEY.get(),
                    FireBlocks.ASH.get(),
                    Blocks.IRON_ORE,
                    Blocks.DEEPSLATE_IRON_ORE,
                    Blocks.COAL_ORE,
                    Blocks.DEEPSLATE_COAL_ORE);
        }
    }
}
