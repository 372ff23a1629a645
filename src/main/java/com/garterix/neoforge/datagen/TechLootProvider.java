/*
 * Builds the loot tables this mod writes during data generation for its own blocks, for short
 * grass, fern and large fern, and for a set of entity types. TechLootProvider hands
 * LootTableProvider a list of sub-providers, each built from the registry lookup and tagged with
 * the context its tables run in. TechBlockLoot registers tables in generate() through dropSelf and
 * add, using small builders for crop, wild-crop and grass pools. It also names the same blocks in
 * getKnownBlocks so the base class can match tables to blocks. TechEntityLoot does the same for
 * entities: the listed animals get empty tables and the skeleton corpse gets one fixed drop.
 */
package com.garterix.neoforge.datagen;

import com.garterix.body.BodyBlocks;
import com.garterix.body.BodyItems;
import com.garterix.core.data.BRTags;
import com.garterix.downed.DownedEntities;
import com.garterix.downed.DownedItems;
import com.garterix.farming.FarmingBlocks;
import com.garterix.farming.FarmingItems;
import com.garterix.farming.crops.RettingFlaxBlock;
import com.garterix.farming.crops.WildCropBlock;
import com.garterix.farming.structures.ScarecrowBlock;
import com.garterix.fauna.FaunaBlocks;
import com.garterix.fauna.traps.HuntingBlindBlock;
import com.garterix.fauna.traps.SnareTrapBlock;
import com.garterix.food.FoodBlocks;
import com.garterix.food.FoodItems;
import com.garterix.food.brew.CopperStillBlock;
import com.garterix.injury.InjuryBlocks;
import com.garterix.physics.PhysicsBlocks;
import com.garterix.sleep.SleepBlocks;
import com.garterix.sleep.SleepItems;
import com.garterix.sleep.block.SleepingMatBlock;
import com.garterix.tech.TechBlocks;
import com.garterix.tech.TechItems;
import com.garterix.tech.charcoal.CharcoalPileBlock;
import com.garterix.tech.charcoal.CharcoalStage;
import com.garterix.tribe.TribeBlocks;
import com.garterix.tribe.block.CampBannerBlock;
import com.garterix.tribe.block.CentralFirepitBlock;
import com.garterix.tribe.block.FirepitPart;
import com.garterix.tribe.block.TotemPart;
import com.garterix.tribe.block.TribeTotemBlock;
import com.garterix.weather.WeatherBlocks;
import com.garterix.weather.snow.SandLayerBlock;

import java.util.List;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.stream.Stream;

import net.minecraft.advancements.predicates.ItemPredicate;
import net.minecraft.advancements.predicates.StatePropertiesPredicate;
import net.minecraft.core.HolderGetter;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.Registries;
import net.minecraft.data.PackOutput;
import net.minecraft.data.loot.BlockLootSubProvider;
import net.minecraft.data.loot.EntityLootSubProvider;
import net.minecraft.data.loot.LootTableProvider;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.flag.FeatureFlags;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.state.properties.BedPart;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.storage.loot.LootPool;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.entries.LootItem;
import net.minecraft.world.level.storage.loot.functions.CopyBlockState;
import net.minecraft.world.level.storage.loot.functions.CopyComponentsFunction;
import net.minecraft.world.level.storage.loot.functions.SetItemCountFunction;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.level.storage.loot.predicates.InvertedLootItemCondition;
import net.minecraft.world.level.storage.loot.predicates.LootItemBlockStatePropertyCondition;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.minecraft.world.level.storage.loot.predicates.LootItemRandomChanceCondition;
import net.minecraft.world.level.storage.loot.predicates.MatchTool;
import net.minecraft.world.level.storage.loot.providers.number.ConstantValue;
import net.minecraft.world.level.storage.loot.providers.number.UniformGenerator;

/**
 * Top-level provider that defines no tables itself; it only gathers the sub-providers whose output
 * LootTableProvider writes and validates.
 */
public final class TechLootProvider extends LootTableProvider {

    /**
     * The empty set passed to super names no extra table ids that must exist, so only what the
     * sub-providers produce is checked.
     */
    public TechLootProvider(PackOutput output, CompletableFuture<HolderLookup.Provider> registries) {
        super(output, Set.of(), Listed(registries), registries);
    }

    /**
     * Builds the fixed sub-provider list. LootTableProvider calls each constructor reference later
     * with the resolved HolderLookup.Provider, not at this point.
     */
    @SuppressWarnings("deprecation")
    private static List<SubProviderEntry> Listed(CompletableFuture<HolderLookup.Provider> registries) {
        // Every block sub-provider is paired with the BLOCK parameter set and the entity one with
        // ENTITY. A mismatch would make the base class validate tables against the wrong loot
        // context parameters.
        return List.of(
            new SubProviderEntry(TechBlockLoot::new, LootContextParamSets.BLOCK),
            new SubProviderEntry(FireLootProvider.FireBlockLoot::new, LootContextParamSets.BLOCK),
            new SubProviderEntry(NavigationDatagen.BlockLoot::new, LootContextParamSets.BLOCK),
            new SubProviderEntry(HabitatDatagen.BlockLoot::new, LootContextParamSets.BLOCK),
            new SubProviderEntry(ProspectingDatagen.BlockLoot::new, LootContextParamSets.BLOCK),
            new SubProviderEntry(IrrigationDatagen.BlockLoot::new, LootContextParamSets.BLOCK),
            new SubProviderEntry(CollapseDatagen.BlockLoot::new, LootContextParamSets.BLOCK),
            new SubProviderEntry(BuildingDatagen.BlockLoot::new, LootContextParamSets.BLOCK),
            new SubProviderEntry(TechEntityLoot::new, LootContextParamSets.ENTITY));
    }

    /**
     * Block tables written under each block's default loot table id. For short grass, fern and
     * large fern that id is the vanilla one, so the generated tables take the place of the vanilla
     * ones in the pack.
     */
    public static final class TechBlockLoot extends BlockLootSubProvider {
        /**
         * The empty set lists no explosion-resistant items, so every table built with the base
         * class's explosion handling (dropSelf, createSingleItemTable and similar) keeps its
         * survives-explosion check. Passing all feature flags means the feature check excludes
         * none of the known blocks.
         */
        public TechBlockLoot(HolderLookup.Provider r) { super(Set.of(), FeatureFlags.REGISTRY.allFlags(), r); }

        @Override
        protected void generate() {
            // dropSelf gives a one-roll table of the block's own item, subject to the explosion
            // check described at the constructor.
            dropSelf(TechBlocks.KNAPPING_STONE.get());
            dropSelf(TechBlocks.TANNING_RACK.get());

            // Grass sometimes drops plant fiber; ferns sometimes drop fiber + medicinal herbs.
            add(Blocks.SHORT_GRASS, b -> createGrassDrops(b)
                .withPool(fiberChancePool()).withPool(fiberKnifePool()).withPool(rareSeedsPool()));
            // Each withPool adds an independent pool, so one break can fire several of them: the
            // vanilla grass table (shears give the block, otherwise a chance of wheat seeds), a
            // 30% fiber roll, a guaranteed fiber with a knife, the 10% herb roll and the 6%
            // rare-seed roll. The extra pools roll whether or not shears are used. With a knife
            // that is one fiber plus a further 30% chance of a second.
            add(Blocks.FERN, b -> createGrassDrops(b)
                .withPool(fiberChancePool()).withPool(fiberKnifePool()).withPool(herbsPool())
                .withPool(rareSeedsPool()));
            // The base double-plant table decides which half drops the fern and seeds. The added
            // herbs pool has no half condition of its own, and large ferns get neither fiber pool.
            add(Blocks.LARGE_FERN, b -> createDoublePlantWithSeedDrops(b, Blocks.FERN)
                .withPool(herbsPool()));

            // Body domain.
            dropSelf(BodyBlocks.WASH_BASIN.get());

            // Bloomery and anvils.
            dropSelf(TechBlocks.BLOOMERY.get());
            dropSelf(TechBlocks.BLOOMERY_CHIMNEY.get());
            dropSelf(TechBlocks.BRONZE_ANVIL.get());
            dropSelf(TechBlocks.IRON_ANVIL.get());

            // Mature crops drop their produce and seeds; wild variants drop only when mature.
            crop(FarmingBlocks.FLAX.get(), FarmingItems.FLAX_STRAW.get(), FarmingItems.FLAX_SEEDS.get());
            // Winter wheat yields vanilla wheat as its produce, so only its seed item is specific
            // to this crop.
            crop(FarmingBlocks.WINTER_WHEAT.get(), Items.WHEAT, FarmingItems.WINTER_WHEAT_SEEDS.get());
            crop(FarmingBlocks.TURNIP.get(), FarmingItems.TURNIP.get(), FarmingItems.TURNIP_SEEDS.get());
            crop(FarmingBlocks.ONION.get(), FarmingItems.ONION.get(), FarmingItems.ONION_SEEDS.get());
            crop(FarmingBlocks.CABBAGE.get(), FarmingItems.CABBAGE.get(), FarmingItems.CABBAGE_SEEDS.get());
            crop(FarmingBlocks.LENTILS.get(), FarmingItems.LENTILS.get(), FarmingItems.LENTIL_SEEDS.get());
            // Wild wheat starts from the shared wild table and adds a third pool whose two
            // conditions must both hold: age 3 and a 25% roll. About one mature plant in four
            // therefore also gives winter wheat seeds alongside its wheat and vanilla seeds.
            add(FarmingBlocks.WILD_WHEAT.get(), b -> wildTable(b, Items.WHEAT, Items.WHEAT_SEEDS)
                .withPool(LootPool.lootPool().when(matureWild(b))
                    .when(LootItemRandomChanceCondition.randomChance(0.25f))
                    .add(LootItem.lootTableItem(FarmingItems.WINTER_WHEAT_SEEDS.get()))));
            wild(FarmingBlocks.WILD_FLAX.get(), FarmingItems.FLAX_STRAW.get(), FarmingItems.FLAX_SEEDS.get());
            // Carrot is passed as both produce and seed. A mature wild carrot therefore gives one
            // carrot from the first pool and one or two more from the second, two or three in all,
            // and nothing before maturity.
            wild(FarmingBlocks.WILD_CARROT.get(), Items.CARROT, Items.CARROT);
            // Weeds have only a 20% single-fiber pool with no tool or age condition, so most
            // breaks give nothing.
            add(FarmingBlocks.WEEDS.get(), b -> LootTable.lootTable().withPool(
                LootPool.lootPool().when(LootItemRandomChanceCondition.randomChance(0.20f))
                    .add(LootItem.lootTableItem(TechItems.PLANT_FIBER.get()))));
            // noDrop yields an empty table, so dead crops give nothing while still having a table
            // for the known-block check.
            add(FarmingBlocks.DEAD_CROP.get(), b -> noDrop());
            // The retted condition is used in one pool and inverted in the other, so exactly one
            // pool fires per break. Age 3 gives flax fiber, with UniformGenerator picking a whole
            // count from 2 to 4 inclusive. Any other age gives a single flax straw.
            add(FarmingBlocks.RETTING_FLAX.get(), b -> {
                // Built once and shared by both pools, so changing the age here moves the fiber
                // and straw cases together.
                var retted = LootItemBlockStatePropertyCondition.hasBlockStateProperties(b)
                    .setProperties(StatePropertiesPredicate.Builder.properties().hasProperty(RettingFlaxBlock.AGE, 3));
                return LootTable.lootTable()
                    .withPool(LootPool.lootPool().when(retted).add(LootItem.lootTableItem(FarmingItems.FLAX_FIBER.get())
                        .apply(SetItemCountFunction.setCount(UniformGenerator.between(2f, 4f)))))
                    .withPool(LootPool.lootPool().when(retted.invert()).add(LootItem.lootTableItem(FarmingItems.FLAX_STRAW.get())));
            });
            dropSelf(FarmingBlocks.COMPOST_BIN.get());
            dropSelf(FarmingBlocks.COLD_FRAME.get());
            dropSelf(FarmingBlocks.SEASON_CALENDAR.get());
            dropSelf(FarmingBlocks.MANURE.get());
            // A sand layer drops sand only at four layers.
            add(WeatherBlocks.SAND_LAYER.get(), b -> LootTable.lootTable().withPool(
                LootPool.lootPool().setRolls(ConstantValue.exactly(1))
                    .add(LootItem.lootTableItem(Items.SAND))
                    .when(LootItemBlockStatePropertyCondition.hasBlockStateProperties(b)
                        .setProperties(StatePropertiesPredicate.Builder.properties()
                            .hasProperty(SandLayerBlock.LAYERS, 4)))));
            // Puddles drop nothing.
            add(WeatherBlocks.PUDDLE.get(), b -> noDrop());
            // Muddy grass drops dirt; frozen mud drops mud.
            add(WeatherBlocks.MUDDY_GRASS_BLOCK.get(), b -> createSingleItemTable(Blocks.DIRT));
            // As with muddy grass just above, createSingleItemTable drops another block's item
            // with no silk-touch branch, so frozen mud never returns itself.
            add(WeatherBlocks.FROZEN_MUD.get(), b -> createSingleItemTable(Blocks.MUD));
            // Gravel path drops gravel like a plain gravel block.
            add(WeatherBlocks.GRAVEL_PATH.get(), b -> createSingleItemTable(Blocks.GRAVEL));

            // Wind vanes drop themselves.
            dropSelf(WeatherBlocks.WIND_VANE.get());
            dropSelf(WeatherBlocks.WOODEN_WIND_VANE.get());
            // Barometer, rain barrel and storm shutters each drop their item.
            dropSelf(WeatherBlocks.BAROMETER.get());
            dropSelf(WeatherBlocks.RAIN_BARREL.get());
            dropSelf(WeatherBlocks.STORM_SHUTTER.get());

            // Fauna domain.
            add(FaunaBlocks.ANIMAL_TRACK.get(), b -> noDrop());
            dropSelf(FaunaBlocks.FEEDING_TROUGH.get());
            dropSelf(FoodBlocks.FERMENTATION_CROCK.get());

            // Every machine drops itself.
            dropSelf(TechBlocks.WATER_WHEEL.get());
            dropSelf(TechBlocks.WINDMILL.get());
            dropSelf(TechBlocks.AXLE.get());
            dropSelf(TechBlocks.WINDMILL_SAIL.get());
            dropSelf(TechBlocks.GEARBOX.get());
            dropSelf(TechBlocks.MILLSTONE.get());
            dropSelf(TechBlocks.SAWMILL.get());
            dropSelf(TechBlocks.POTTER_WHEEL.get());

            // The snare drops its own item, and USES is copied into the item's block-state data
            // only when USES is not 0. A fresh trap therefore drops a plain item. One at, say,
            // USES 2 drops an item carrying that value, whose components differ from a fresh
            // trap's.
            add(FaunaBlocks.SNARE_TRAP.get(), b -> createSingleItemTable(b)
                .apply(CopyBlockState.copyState(b).copy(SnareTrapBlock.USES)
                    .when(InvertedLootItemCondition.invert(LootItemBlockStatePropertyCondition.hasBlockStateProperties(b)
                        .setProperties(StatePropertiesPredicate.Builder.properties().hasProperty(SnareTrapBlock.USES, 0))))));
            dropSelf(FaunaBlocks.PIT_TRAP.get());
            dropSelf(FaunaBlocks.SHARPENED_STAKE.get());

            // Sleeping mats drop from the head half; the fur blanket drops too when one is on the mat.
            for (Block mat : List.of(SleepBlocks.BEDROLL.get(), SleepBlocks.STRAW_MATTRESS.get())) {
                // A fresh lambda per mat builds two pools, and both require the head half, so
                // breaking the foot half yields nothing. The head gives the mat item, plus a fur
                // blanket when BLANKET is true; a head with BLANKET false gives only the mat.
                add(mat, b -> {
                    // Both predicates are separate builders because each is attached to a
                    // different pool; rolledBlanket repeats the head test so the blanket cannot
                    // drop from the foot.
                    var head = StatePropertiesPredicate.Builder.properties().hasProperty(BedBlock.PART, BedPart.HEAD);
                    var rolledBlanket = StatePropertiesPredicate.Builder.properties()
                        .hasProperty(BedBlock.PART, BedPart.HEAD)
                        .hasProperty(SleepingMatBlock.BLANKET, true);
                    return LootTable.lootTable()
                        .withPool(LootPool.lootPool().setRolls(ConstantValue.exactly(1))
                            .add(LootItem.lootTableItem(b))
                            .when(LootItemBlockStatePropertyCondition.hasBlockStateProperties(b).setProperties(head)))
                        .withPool(LootPool.lootPool().setRolls(ConstantValue.exactly(1))
                            .add(LootItem.lootTableItem(SleepItems.FUR_BLANKET.get()))
                            .when(LootItemBlockStatePropertyCondition.hasBlockStateProperties(b).setProperties(rolledBlanket)));
                });
            }
            // Tribe multi-part blocks drop only from one part.
            add(TribeBlocks.TRIBE_TOTEM.get(), b -> createSinglePropConditionTable(b, TribeTotemBlock.PART, TotemPart.BOTTOM));
            // createSinglePropConditionTable drops the block's own item only when the property
            // matches. Of the firepit's parts only NW drops the firepit; any other part gives
            // nothing from this table.
            add(TribeBlocks.CENTRAL_FIREPIT.get(), b -> createSinglePropConditionTable(b, CentralFirepitBlock.PART, FirepitPart.NW));
            // Only the lower banner half matches, so a two-block banner returns one item.
            add(TribeBlocks.CAMP_BANNER.get(), b -> createSinglePropConditionTable(b, CampBannerBlock.HALF, DoubleBlockHalf.LOWER));
            dropSelf(TribeBlocks.LOG_BENCH.get());
            dropSelf(TribeBlocks.TRADING_POST.get());
            // Oil lamp keeps its block entity data.
            add(SleepBlocks.OIL_LAMP.get(), b -> LootTable.lootTable()
                .withPool(LootPool.lootPool().setRolls(ConstantValue.exactly(1))
                    .add(LootItem.lootTableItem(b)
                        .apply(CopyComponentsFunction.copyComponentsFromBlockEntity(LootContextParams.BLOCK_ENTITY)))));
            // Two-high blocks drop from the lower half.
            add(FaunaBlocks.HUNTING_BLIND.get(), b -> createSinglePropConditionTable(b, HuntingBlindBlock.HALF, DoubleBlockHalf.LOWER));
            // As with the hunting blind, the upper half gives nothing, so one scarecrow item comes
            // back per two-block structure.
            add(FarmingBlocks.SCARECROW.get(), b -> createSinglePropConditionTable(b, ScarecrowBlock.HALF, DoubleBlockHalf.LOWER));

            // Metals.
            dropSelf(TechBlocks.FORGE_HEARTH.get());
            dropSelf(TechBlocks.BELLOWS.get());
            // The copy function is applied to the whole table rather than to one entry. The
            // crucible item therefore receives whatever components its block entity exposes
            // whenever the single pool drops it, unlike a plain dropSelf.
            add(TechBlocks.CLAY_CRUCIBLE.get(), b -> createSingleItemTable(b)
                .apply(CopyComponentsFunction.copyComponentsFromBlockEntity(LootContextParams.BLOCK_ENTITY)));
            dropSelf(TechBlocks.CASTING_TABLE.get());
            dropSelf(TechBlocks.QUENCHING_TROUGH.get());
            dropSelf(TechBlocks.STONE_ANVIL.get());
            dropSelf(TechBlocks.RAW_TIN_BLOCK.get());
            dropSelf(TechBlocks.TIN_BLOCK.get());
            dropSelf(TechBlocks.BRONZE_BLOCK.get());
            // createOreDrop gives the ore block with silk touch, and otherwise raw tin with the
            // fortune bonus and explosion decay. The deepslate variant below drops the same raw
            // item.
            add(TechBlocks.TIN_ORE.get(), b -> createOreDrop(b, TechItems.RAW_TIN.get()));
            add(TechBlocks.DEEPSLATE_TIN_ORE.get(), b -> createOreDrop(b, TechItems.RAW_TIN.get()));

            // Charcoal pile drops itself before burning and twelve charcoal when done.
            add(TechBlocks.CHARCOAL_PILE.get(), b -> LootTable.lootTable()
                .withPool(LootPool.lootPool().setRolls(ConstantValue.exactly(1))
                    .add(LootItem.lootTableItem(b)).when(LootItemBlockStatePropertyCondition.hasBlockStateProperties(b)
                    .setProperties(StatePropertiesPredicate.Builder.properties().hasProperty(CharcoalPileBlock.STAGE, CharcoalStage.LOGS))))
                .withPool(LootPool.lootPool().setRolls(ConstantValue.exactly(1))
                    .add(LootItem.lootTableItem(b)).when(LootItemBlockStatePropertyCondition.hasBlockStateProperties(b)
                    .setProperties(StatePropertiesPredicate.Builder.properties().hasProperty(CharcoalPileBlock.STAGE, CharcoalStage.COVERED))))
                .withPool(LootPool.lootPool().setRolls(ConstantValue.exactly(1))
                    .add(LootItem.lootTableItem(Items.CHARCOAL).apply(SetItemCountFunction.setCount(ConstantValue.exactly(12))))
                    .when(LootItemBlockStatePropertyCondition.hasBlockStateProperties(b)
                        .setProperties(StatePropertiesPredicate.Builder.properties().hasProperty(CharcoalPileBlock.STAGE, CharcoalStage.DONE)))));

            // Bronze cooking pot drops itself.
            dropSelf(FoodBlocks.BRONZE_COOKING_POT.get());

            // Copper still drops from its lower half.
            add(FoodBlocks.COPPER_STILL.get(), b -> createSinglePropConditionTable(b,
                CopperStillBlock.HALF, DoubleBlockHalf.LOWER));

            // Cooking blocks drop themselves.
            dropSelf(FoodBlocks.SPIT_ROAST.get());
            dropSelf(FoodBlocks.COOKING_POT.get());
            dropSelf(FoodBlocks.MORTAR.get());
            dropSelf(FoodBlocks.DRYING_RACK.get());
            dropSelf(FoodBlocks.SMOKING_RACK.get());
            dropSelf(FoodBlocks.SALTING_BARREL.get());
            dropSelf(FoodBlocks.LARDER.get());
            dropSelf(FoodBlocks.ICE_BOX.get());
            dropSelf(FoodBlocks.WATER_FILTER.get());
            dropSelf(FoodBlocks.SALT_PAN.get());
            dropSelf(FoodBlocks.FISH_TRAP.get());
            dropSelf(FoodBlocks.EDIBLE_MUSHROOM.get());
            dropSelf(FoodBlocks.TOXIC_MUSHROOM.get());
            // Wild onion: always drops itself, plus a chance of onion seeds.
            add(FoodBlocks.WILD_ONION.get(), b -> createSingleItemTable(b)
                .withPool(LootPool.lootPool().when(LootItemRandomChanceCondition.randomChance(0.5f))
                    .add(LootItem.lootTableItem(FarmingItems.ONION_SEEDS.get()))));
            // Salt crystal block drops 3-5 salt on mine (silk-touch keeps the block).
            add(FoodBlocks.SALT_CRYSTAL_BLOCK.get(), b -> createSilkTouchDispatchTable(b,
                LootItem.lootTableItem(FoodItems.SALT.get())
                    .apply(SetItemCountFunction.setCount(UniformGenerator.between(3f, 5f)))));
            // Carcass remains drop a bone.
            add(FoodBlocks.CARCASS_REMAINS.get(), b -> LootTable.lootTable()
                .withPool(LootPool.lootPool().setRolls(ConstantValue.exactly(1))
                    .add(LootItem.lootTableItem(Items.BONE))));
            // Wild berry bush drops nothing from its table.
            add(FoodBlocks.WILD_BERRY_BUSH.get(), b -> LootTable.lootTable());
            // Carcasses drop nothing when broken.
            add(FoodBlocks.CARCASS_SMALL.get(), b -> LootTable.lootTable());
            // Like the small carcass, these empty tables keep the blocks in the known-block check
            // while giving no drops.
            add(FoodBlocks.CARCASS_MEDIUM.get(), b -> LootTable.lootTable());
            add(FoodBlocks.CARCASS_LARGE.get(), b -> LootTable.lootTable());

            // Support beam and stone pillar drop themselves.
            dropSelf(PhysicsBlocks.SUPPORT_BEAM.get());
            dropSelf(PhysicsBlocks.STONE_PILLAR.get());

            // Medicinal herbs drop one or two herb items.
            add(InjuryBlocks.MEDICINAL_HERBS.get(), b -> LootTable.lootTable().withPool(
                LootPool.lootPool().setRolls(ConstantValue.exactly(1))
                    .add(LootItem.lootTableItem(BodyItems.MEDICINAL_HERBS.get())
                        .apply(SetItemCountFunction.setCount(UniformGenerator.between(1f, 2f))))));

        }


        /**
         * Maturity is age 7 on CropBlock.AGE, so this helper fits only blocks using that property
         * with 7 as the last stage. createCropDrops then gives produce plus extra seeds when
         * mature, and just the seed otherwise.
         */
        private void crop(Block b, Item produce, Item seed) {
            var mature = LootItemBlockStatePropertyCondition.hasBlockStateProperties(b)
                .setProperties(StatePropertiesPredicate.Builder.properties().hasProperty(CropBlock.AGE, 7));
            add(b, createCropDrops(b, produce, seed, mature));
        }

        /**
         * Unlike crop, wild blocks have no immature drop, because wildTable gates every pool on
         * WildCropBlock.AGE being 3.
         */
        private void wild(Block b, Item produce, Item seed) {
            add(b, wildTable(b, produce, seed));
        }

        /**
         * Returns a new condition builder on each call, so each pool in wildTable and the extra
         * wild-wheat pool hold separate conditions.
         */
        private static LootItemCondition.Builder matureWild(Block b) {
            return LootItemBlockStatePropertyCondition.hasBlockStateProperties(b)
                .setProperties(StatePropertiesPredicate.Builder.properties().hasProperty(WildCropBlock.AGE, 3));
        }

        /**
         * Two pools share the maturity test: one produce item and one or two seeds. For wild flax
         * at age 3 that is one flax straw plus one or two flax seeds. At any other age both pools
         * are skipped and the break gives nothing.
         */
        private static LootTable.Builder wildTable(Block b, Item produce, Item seed) {
            return LootTable.lootTable()
                .withPool(LootPool.lootPool().when(matureWild(b)).add(LootItem.lootTableItem(produce)))
                .withPool(LootPool.lootPool().when(matureWild(b)).add(LootItem.lootTableItem(seed)
                    .apply(SetItemCountFunction.setCount(UniformGenerator.between(1f, 2f)))));
        }

        // 6% chance of one of turnip, cabbage or lentil seeds.
        private LootPool.Builder rareSeedsPool() {
            // The chance gates the whole pool before its single roll, and the three entries carry
            // equal default weight. At most one seed drops, and each seed type comes out about 2%
            // of the time (0.06 / 3).
            return LootPool.lootPool().setRolls(ConstantValue.exactly(1))
                .when(LootItemRandomChanceCondition.randomChance(0.06f))
                .add(LootItem.lootTableItem(FarmingItems.TURNIP_SEEDS.get()))
                .add(LootItem.lootTableItem(FarmingItems.CABBAGE_SEEDS.get()))
                .add(LootItem.lootTableItem(FarmingItems.LENTIL_SEEDS.get()));
        }

        // Grass drops plant fiber at a 30% chance.
        private LootPool.Builder fiberChancePool() {
            // Here the chance sits on the entry rather than the pool. With one entry and one roll
            // the effect is the same: a 30% chance of one fiber.
            return LootPool.lootPool().setRolls(ConstantValue.exactly(1))
                .add(LootItem.lootTableItem(TechItems.PLANT_FIBER.get())
                    .when(LootItemRandomChanceCondition.randomChance(0.30f)));
        }

        // Ferns additionally have a 10% chance to yield medicinal herbs.
        private LootPool.Builder herbsPool() {
            // As with fiber, the 10% check sits on the single entry, so the pool rolls but gives
            // nothing nine times in ten.
            return LootPool.lootPool().setRolls(ConstantValue.exactly(1))
                .add(LootItem.lootTableItem(BodyItems.MEDICINAL_HERBS.get())
                    .when(LootItemRandomChanceCondition.randomChance(0.10f)));
        }

        // Cutting with a knife always yields plant fiber.
        private LootPool.Builder fiberKnifePool() {
            // Resolves the knives item tag through the registry lookup held by the base class;
            // lookupOrThrow stops generation if the item registry is absent. This runs each time a
            // grass or fern table is built.
            HolderGetter<Item> items = registries.lookupOrThrow(Registries.ITEM);
            // Only tools in the knives tag pass MatchTool. A break with no tool or with any other
            // item leaves this pool empty.
            return LootPool.lootPool().setRolls(ConstantValue.exactly(1))
                .when(MatchTool.toolMatches(ItemPredicate.Builder.item().of(items, BRTags.Items.KNIVES)))
                .add(LootItem.lootTableItem(TechItems.PLANT_FIBER.get()));
        }

        /**
         * The base class matches generated tables against this list. A block listed here without a
         * table in generate(), or given a table but not listed, stops data generation. Any block
         * added to or removed from generate() needs the same change here.
         */
        @Override
        protected Iterable<Block> getKnownBlocks() {
            return List.of(
                FarmingBlocks.FLAX.get(), FarmingBlocks.WINTER_WHEAT.get(), FarmingBlocks.TURNIP.get(),
                FarmingBlocks.ONION.get(), FarmingBlocks.CABBAGE.get(), FarmingBlocks.LENTILS.get(),
                FarmingBlocks.WILD_WHEAT.get(), FarmingBlocks.WILD_FLAX.get(), FarmingBlocks.WILD_CARROT.get(),
                FarmingBlocks.WEEDS.get(), FarmingBlocks.DEAD_CROP.get(), FarmingBlocks.RETTING_FLAX.get(),
                FarmingBlocks.COMPOST_BIN.get(), FarmingBlocks.COLD_FRAME.get(), FarmingBlocks.SCARECROW.get(), FarmingBlocks.MANURE.get(), FarmingBlocks.SEASON_CALENDAR.get(),
                WeatherBlocks.SAND_LAYER.get(), WeatherBlocks.PUDDLE.get(), WeatherBlocks.MUDDY_GRASS_BLOCK.get(),
                WeatherBlocks.FROZEN_MUD.get(),
                WeatherBlocks.GRAVEL_PATH.get(),
                WeatherBlocks.WIND_VANE.get(),
                WeatherBlocks.WOODEN_WIND_VANE.get(),
                WeatherBlocks.BAROMETER.get(),
                WeatherBlocks.RAIN_BARREL.get(),
                WeatherBlocks.STORM_SHUTTER.get(),
                FaunaBlocks.ANIMAL_TRACK.get(),
                FaunaBlocks.SNARE_TRAP.get(),
                FaunaBlocks.FEEDING_TROUGH.get(),
                FoodBlocks.FERMENTATION_CROCK.get(),
                TechBlocks.WATER_WHEEL.get(), TechBlocks.WINDMILL.get(), TechBlocks.AXLE.get(),
                TechBlocks.MILLSTONE.get(), TechBlocks.SAWMILL.get(),
                TechBlocks.WINDMILL_SAIL.get(), TechBlocks.GEARBOX.get(),
                TechBlocks.POTTER_WHEEL.get(),
                FaunaBlocks.HUNTING_BLIND.get(), FaunaBlocks.PIT_TRAP.get(), FaunaBlocks.SHARPENED_STAKE.get(),
                SleepBlocks.BEDROLL.get(), SleepBlocks.STRAW_MATTRESS.get(), SleepBlocks.OIL_LAMP.get(),
                // Tribe
                TribeBlocks.TRIBE_TOTEM.get(), TribeBlocks.CENTRAL_FIREPIT.get(), TribeBlocks.CAMP_BANNER.get(),
                TribeBlocks.LOG_BENCH.get(), TribeBlocks.TRADING_POST.get(),
                TechBlocks.KNAPPING_STONE.get(), TechBlocks.TANNING_RACK.get(),
                // Body
                BodyBlocks.WASH_BASIN.get(),
                InjuryBlocks.MEDICINAL_HERBS.get(),
                PhysicsBlocks.SUPPORT_BEAM.get(),
                PhysicsBlocks.STONE_PILLAR.get(),
                // Bloomery and anvils
                TechBlocks.BLOOMERY.get(), TechBlocks.BLOOMERY_CHIMNEY.get(), TechBlocks.BRONZE_ANVIL.get(),
                TechBlocks.IRON_ANVIL.get(),
                // Metals
                TechBlocks.FORGE_HEARTH.get(), TechBlocks.BELLOWS.get(), TechBlocks.CLAY_CRUCIBLE.get(),
                TechBlocks.CASTING_TABLE.get(), TechBlocks.QUENCHING_TROUGH.get(),
                TechBlocks.STONE_ANVIL.get(), TechBlocks.RAW_TIN_BLOCK.get(),
                TechBlocks.TIN_BLOCK.get(), TechBlocks.BRONZE_BLOCK.get(),
                TechBlocks.TIN_ORE.get(), TechBlocks.DEEPSLATE_TIN_ORE.get(),
                // Charcoal pile
                TechBlocks.CHARCOAL_PILE.get(),
                // Cooking
                FoodBlocks.BRONZE_COOKING_POT.get(),
                FoodBlocks.COPPER_STILL.get(),
                FoodBlocks.SPIT_ROAST.get(),
                FoodBlocks.COOKING_POT.get(),
                FoodBlocks.MORTAR.get(),
                FoodBlocks.DRYING_RACK.get(),
                FoodBlocks.SMOKING_RACK.get(),
                FoodBlocks.SALTING_BARREL.get(),
                FoodBlocks.LARDER.get(),
                FoodBlocks.ICE_BOX.get(),
                FoodBlocks.WATER_FILTER.get(),
                FoodBlocks.SALT_PAN.get(),
                FoodBlocks.FISH_TRAP.get(),
                FoodBlocks.EDIBLE_MUSHROOM.get(),
                FoodBlocks.TOXIC_MUSHROOM.get(),
                FoodBlocks.WILD_ONION.get(),
                FoodBlocks.SALT_CRYSTAL_BLOCK.get(),
                FoodBlocks.CARCASS_REMAINS.get(),
                FoodBlocks.WILD_BERRY_BUSH.get(),
                FoodBlocks.CARCASS_SMALL.get(),
                FoodBlocks.CARCASS_MEDIUM.get(),
                FoodBlocks.CARCASS_LARGE.get(),
                // Vanilla plants with replaced tables.
                Blocks.SHORT_GRASS, Blocks.FERN, Blocks.LARGE_FERN);
        }
    }

    /**
     * Entity tables written under each entity type's default loot table id, so the empty ones take
     * the place of the vanilla drops for those animals in the generated pack.
     */
    public static final class TechEntityLoot extends EntityLootSubProvider {
        // Butcherable animals get empty loot tables.
        private static final EntityType<?>[] BUTCHERABLE = {
            EntityTypes.COW, EntityTypes.MOOSHROOM, EntityTypes.HORSE, EntityTypes.DONKEY,
            EntityTypes.MULE, EntityTypes.LLAMA, EntityTypes.CAMEL, EntityTypes.PIG,
            EntityTypes.SHEEP, EntityTypes.GOAT, EntityTypes.WOLF, EntityTypes.CHICKEN,
            EntityTypes.RABBIT
        };
        /**
         * Passing all feature flags means the base class's feature check excludes none of the
         * listed entity types.
         */
        public TechEntityLoot(HolderLookup.Provider r) { super(FeatureFlags.REGISTRY.allFlags(), r); }
        @Override
        public void generate() {
            // An empty LootTable builder has no pools, so each listed animal drops nothing on
            // death from its default table.
            for (EntityType<?> t : BUTCHERABLE) add(t, LootTable.lootTable());
            // Skeleton corpses drop a bone pile.
            add(DownedEntities.SKELETON_CORPSE.get(),
                LootTable.lootTable().withPool(LootPool.lootPool().setRolls(ConstantValue.exactly(1))
                    .add(LootItem.lootTableItem(DownedItems.BONE_PILE.get()))));
        }
        /**
         * Like getKnownBlocks, this stream tells the base class which types should have tables. It
         * must cover both the array and the skeleton corpse added in generate().
         */
        @Override
        protected Stream<EntityType<?>> getKnownEntityTypes() {
            // The array is streamed as it is and joined with the corpse type, so adding a type to
            // BUTCHERABLE updates generate() and this check together.
            return Stream.concat(java.util.Arrays.stream(BUTCHERABLE),
                Stream.of(DownedEntities.SKELETON_CORPSE.get()));
        }
    }

}
