/*
 * Produces the prospecting advancement tab, plus loot tables for the prospecting blocks and
 * vanilla gravel, during data generation. Advancements saves a root first and hangs three children
 * off the holder it returns, each through a shared save helper that sets the parent, display and
 * translation keys. BlockLoot registers one table per block in generate, mostly through the
 * outcrop helper, which pairs a silk-touch dispatch with a separate ore pool. getKnownBlocks lists
 * the same blocks so the base class can check that each one got a table. The outer class only
 * groups the two providers and cannot be instantiated.
 */
package com.garterix.neoforge.datagen;

import com.garterix.core.BR;
import com.garterix.prospecting.ProspectingBlocks;
import com.garterix.prospecting.ProspectingItems;
import com.garterix.prospecting.ProspectingTriggers;
import com.garterix.tech.TechItems;

import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.function.Consumer;
import java.util.function.Function;

import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.advancements.AdvancementType;
import net.minecraft.advancements.triggers.CriteriaTriggers;
import net.minecraft.advancements.triggers.PlayerTrigger;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.Registries;
import net.minecraft.data.advancements.AdvancementSubProvider;
import net.minecraft.data.loot.BlockLootSubProvider;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.flag.FeatureFlags;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.storage.loot.LootPool;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.entries.LootItem;
import net.minecraft.world.level.storage.loot.entries.LootPoolEntryContainer;
import net.minecraft.world.level.storage.loot.entries.LootPoolSingletonContainer;
import net.minecraft.world.level.storage.loot.functions.SetItemCountFunction;
import net.minecraft.world.level.storage.loot.predicates.BonusLevelTableCondition;
import net.minecraft.world.level.storage.loot.predicates.LootItemRandomChanceCondition;
import net.minecraft.world.level.storage.loot.providers.number.ConstantValue;
import net.minecraft.world.level.storage.loot.providers.number.UniformGenerator;

import org.jetbrains.annotations.Nullable;

/**
 * Block loot tables and the advancement tree for prospecting.
 */
public final class ProspectingDatagen {

    private ProspectingDatagen() {
    }

    public static final class Advancements implements AdvancementSubProvider {

        @Override
        public void generate(HolderLookup.Provider registries, Consumer<AdvancementHolder> output) {
            // The tick criterion has an empty player predicate, so it is met on a player's first
            // tick and the root is granted at once, opening the tab; it must be saved first
            // because the children need its id as their parent.
            AdvancementHolder root = save(output, "prospecting/root", null,
                    ProspectingItems.GOSSAN.get(), AdvancementType.TASK,
                    Advancement.Builder.advancement()
                            .addCriterion("tick", CriteriaTriggers.TICK.createCriterion(
                                    new PlayerTrigger.TriggerInstance(Optional.empty()))));

            save(output, "prospecting/outcrop", root.id(), ProspectingItems.MALACHITE_OUTCROP.get(),
                    AdvancementType.TASK, Advancement.Builder.advancement()
                            .addCriterion("outcrop", ProspectingTriggers.OUTCROP.get().criterion()));

            save(output, "prospecting/panned", root.id(), ProspectingItems.GOLD_PAN.get(),
                    AdvancementType.TASK, Advancement.Builder.advancement()
                            .addCriterion("panned", ProspectingTriggers.PANNED.get().criterion()));

            // A GOAL rather than a TASK, so under save's announce flag this is the only
            // prospecting entry posted to chat when earned.
            save(output, "prospecting/read_rock", root.id(), Items.RAW_IRON,
                    AdvancementType.GOAL, Advancement.Builder.advancement()
                            .addCriterion("read", ProspectingTriggers.READ_ROCK.get().criterion()));
        }

        // A null parent makes a tab root, which gets a background texture.
        private static AdvancementHolder save(Consumer<AdvancementHolder> output, String path,
                                              @Nullable Identifier parent, ItemLike icon,
                                              AdvancementType type, Advancement.Builder builder) {
            // Turns the path into the key part: "prospecting/read_rock" becomes
            // "prospecting.read_rock", giving
            // "advancement.brutally_realistic.prospecting.read_rock.title" and ".description".
            String key = path.replace('/', '.');
            if (parent != null) {
                builder.parent(parent);
            }
            // After the texts come the background (only for the root, the vanilla tuff block
            // texture), toast always on, chat announcement only for non-TASK types, and never
            // hidden; the holder saved under BR.id(path) is returned so callers can parent later
            // entries to it.
            return builder.display(
                            icon,
                            Component.translatable("advancement.brutally_realistic." + key + ".title"),
                            Component.translatable("advancement.brutally_realistic." + key + ".description"),
                            parent == null
                                    ? Identifier.withDefaultNamespace("block/tuff")
                                    : null,
                            type, true, type != AdvancementType.TASK, false)
                    .save(output, BR.id(path).toString());
        }
    }

    public static final class BlockLoot extends BlockLootSubProvider {

        public BlockLoot(HolderLookup.Provider registries) {
            // An empty explosion-resistant set means applyExplosionCondition always adds its
            // survive-explosion check; enabling all feature flags means no listed block is skipped
            // for being behind a flag.
            super(Set.of(), FeatureFlags.REGISTRY.allFlags(), registries);
        }

        @Override
        protected void generate() {
            // Silk touch keeps the block; otherwise rubble plus a chance of ore.
            outcrop(ProspectingBlocks.GOSSAN.get(), Items.COBBLESTONE, Items.RAW_IRON);
            // Same scheme as gossan: cobblestone rubble, plus a 35% chance of raw copper when
            // mined without silk touch.
            outcrop(ProspectingBlocks.MALACHITE_OUTCROP.get(), Items.COBBLESTONE, Items.RAW_COPPER);
            // Gravel is the rubble here, with raw tin from the tech module as the ore.
            outcrop(ProspectingBlocks.CASSITERITE_GRAVEL.get(), Items.GRAVEL, TechItems.RAW_TIN.get());
            // The quartz outcrop gives a gold nugget as its ore roll.
            outcrop(ProspectingBlocks.QUARTZ_OUTCROP.get(), Items.COBBLESTONE, Items.GOLD_NUGGET);

            // Loose stones break into one to three pebbles, subject to explosion decay.
            add(ProspectingBlocks.LOOSE_STONES.get(), (Function<Block, LootTable.Builder>) block -> LootTable.lootTable()
                    .withPool(applyExplosionCondition(block, LootPool.lootPool()
                            .setRolls(ConstantValue.exactly(1.0F))
                            .add(LootItem.lootTableItem(ProspectingItems.PEBBLE.get())
                                    .apply(SetItemCountFunction.setCount(UniformGenerator.between(1.0F, 3.0F)))))));

            // Gravel keeps its usual flint/gravel drop and adds a chance of a pebble without silk touch.
            HolderLookup.RegistryLookup<Enchantment> enchantments = registries.lookupOrThrow(Registries.ENCHANTMENT);
            // Silk touch drops gravel itself. Otherwise, if the block survives the explosion
            // check, flint drops with a chance set by the Fortune level: 10% at none, 1/7 at I,
            // 1/4 at II, and always at III or higher. When that roll fails, gravel drops instead.
            // The pebble pool rolls on its own, so one break without silk touch can give flint or
            // gravel plus a pebble a quarter of the time. Fortune comes from the lookup taken just
            // before, which throws if the enchantment is missing.
            add(Blocks.GRAVEL, (Function<Block, LootTable.Builder>) block -> createSilkTouchDispatchTable(block,
                    (LootPoolEntryContainer.Builder<?>) applyExplosionCondition(block,
                            ((LootPoolSingletonContainer.Builder<?>) LootItem.lootTableItem(Items.FLINT)
                                    .when(BonusLevelTableCondition.bonusLevelFlatChance(
                                            enchantments.getOrThrow(Enchantments.FORTUNE),
                                            0.1F, 1.0F / 7.0F, 1.0F / 4.0F, 1.0F)))
                                    .otherwise(LootItem.lootTableItem(block))))
                    .withPool(LootPool.lootPool()
                            .setRolls(ConstantValue.exactly(1.0F))
                            .when(doesNotHaveSilkTouch())
                            .add(LootItem.lootTableItem(ProspectingItems.PEBBLE.get())
                                    .when(LootItemRandomChanceCondition.randomChance(0.25F)))));
        }

        /**
         * Builds two pools. The silk-touch dispatch drops the block itself with silk touch and the
         * rubble item without it. A second pool, gated on no silk touch, rolls once with a 35%
         * chance of the ore. The two are independent, so mining gossan by hand always yields
         * cobblestone and adds raw iron on about 35 breaks in 100.
         */
        private void outcrop(Block block, Item rubble, Item ore) {
            add(block, (Function<Block, LootTable.Builder>) b -> createSilkTouchDispatchTable(b, LootItem.lootTableItem(rubble))
                    .withPool(LootPool.lootPool()
                            .setRolls(ConstantValue.exactly(1.0F))
                            .when(doesNotHaveSilkTouch())
                            .add(LootItem.lootTableItem(ore)
                                    .when(LootItemRandomChanceCondition.randomChance(0.35F)))));
        }

        /**
         * The base class checks generated tables against this list: a listed block with no table,
         * or a table for an unlisted block, makes generation fail, so this list and generate must
         * change together.
         */
        @Override
        protected Iterable<Block> getKnownBlocks() {
            return List.of(ProspectingBlocks.GOSSAN.get(), ProspectingBlocks.MALACHITE_OUTCROP.get(),
                    ProspectingBlocks.CASSITERITE_GRAVEL.get(), ProspectingBlocks.QUARTZ_OUTCROP.get(),
                    ProspectingBlocks.LOOSE_STONES.get(), Blocks.GRAVEL);
        }
    }
}
