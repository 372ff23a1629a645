// Stand-in for Minecraft's net.minecraft.data.loot.BlockLootSubProvider, written from the mod's callers.
package net.minecraft.data.loot;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.function.BiConsumer;
import java.util.function.Function;
import net.minecraft.advancements.predicates.ItemPredicate;
import net.minecraft.advancements.predicates.StatePropertiesPredicate;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.util.StringRepresentable;
import net.minecraft.world.flag.FeatureFlagSet;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.SlabBlock;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.block.state.properties.SlabType;
import net.minecraft.world.level.storage.loot.LootPool;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.entries.LootItem;
import net.minecraft.world.level.storage.loot.entries.LootPoolEntryContainer;
import net.minecraft.world.level.storage.loot.entries.LootPoolSingletonContainer;
import net.minecraft.world.level.storage.loot.functions.SetItemCountFunction;
import net.minecraft.world.level.storage.loot.predicates.LootItemBlockStatePropertyCondition;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.minecraft.world.level.storage.loot.predicates.LootItemRandomChanceCondition;
import net.minecraft.world.level.storage.loot.predicates.MatchTool;
import net.minecraft.world.level.storage.loot.providers.number.ConstantValue;
import net.minecraft.world.level.storage.loot.providers.number.UniformGenerator;

/**
 * Block loot tables: generate() fills them with the helpers below; every block of getKnownBlocks() must get a
 * table and no other block may, or the run fails. Tables are saved as namespace:blocks/path.
 */
public abstract class BlockLootSubProvider implements LootTableSubProvider {
    protected final Set<Item> explosionResistant;
    protected final FeatureFlagSet enabledFeatures;
    protected final HolderLookup.Provider registries;
    protected final Map<Block, LootTable.Builder> map = new LinkedHashMap<>();

    protected BlockLootSubProvider(Set<Item> explosionResistant, FeatureFlagSet enabledFeatures, HolderLookup.Provider registries) {
        this.explosionResistant = explosionResistant;
        this.enabledFeatures = enabledFeatures;
        this.registries = registries;
    }

    protected abstract void generate();

    protected Iterable<Block> getKnownBlocks() { return BuiltInRegistries.BLOCK.stream().toList(); }

    @Override
    public void generate(BiConsumer<Identifier, LootTable.Builder> output) {
        map.clear();
        generate();
        Set<Block> known = new HashSet<>();
        // The game's version skips blocks not enabled by enabledFeatures and blocks whose loot
        // table is the empty one, and it takes each table id from the block itself. Here every
        // known block must have a table, enabledFeatures is never read, and the id is always
        // namespace:blocks/path.
        for (Block block : getKnownBlocks()) {
            known.add(block);
            LootTable.Builder builder = map.get(block);
            if (builder == null) throw new IllegalStateException("Missing loottable for " + BuiltInRegistries.BLOCK.getKey(block));
            Identifier id = BuiltInRegistries.BLOCK.getKey(block);
            output.accept(Identifier.fromNamespaceAndPath(id.getNamespace(), "blocks/" + id.getPath()), builder);
        }
        for (Block block : map.keySet()) {
            if (!known.contains(block)) throw new IllegalStateException("Created block loot table for a block not in getKnownBlocks: " + BuiltInRegistries.BLOCK.getKey(block));
        }
    }

    protected void add(Block block, LootTable.Builder builder) { map.put(block, builder); }

    protected void add(Block block, Function<Block, LootTable.Builder> factory) { add(block, factory.apply(block)); }

    public void dropSelf(Block block) { dropOther(block, block); }

    public void dropOther(Block block, ItemLike drop) { add(block, createSingleItemTable(drop)); }

    /** Explosion survival/decay are not modelled: the builder is returned as it is. */
    protected <T> T applyExplosionCondition(ItemLike item, T builder) { return builder; }

    /**
     * The game adds an explosion_decay function here. Its applyExplosionCondition adds a
     * survives_explosion condition unless the item is in explosionResistant; in this stub,
     * explosionResistant is never read.
     */
    protected <T> T applyExplosionDecay(ItemLike item, T builder) { return builder; }

    protected LootItemCondition.Builder hasSilkTouch() {
        return MatchTool.toolMatches(ItemPredicate.Builder.item().withEnchantment("minecraft:silk_touch"));
    }

    protected LootItemCondition.Builder doesNotHaveSilkTouch() { return hasSilkTouch().invert(); }

    public LootTable.Builder createSingleItemTable(ItemLike item) {
        return LootTable.lootTable().withPool(applyExplosionCondition(item, LootPool.lootPool()
                .setRolls(ConstantValue.exactly(1.0f)).add(LootItem.lootTableItem(item))));
    }

    public LootTable.Builder createSilkTouchDispatchTable(Block block, LootPoolEntryContainer.Builder<?> otherwise) {
        return LootTable.lootTable().withPool(LootPool.lootPool().setRolls(ConstantValue.exactly(1.0f))
                .add(((LootPoolSingletonContainer.Builder<?>) LootItem.lootTableItem(block).when(hasSilkTouch())).otherwise(otherwise)));
    }

    public LootTable.Builder createOreDrop(Block block, Item drop) {
        return createSilkTouchDispatchTable(block, applyExplosionDecay(block, LootItem.lootTableItem(drop)));
    }

    public <T extends Comparable<T> & StringRepresentable> LootTable.Builder createSinglePropConditionTable(Block block, Property<T> property, T value) {
        return LootTable.lootTable().withPool(applyExplosionCondition(block, LootPool.lootPool().setRolls(ConstantValue.exactly(1.0f))
                .add(LootItem.lootTableItem(block).when(LootItemBlockStatePropertyCondition.hasBlockStateProperties(block)
                        .setProperties(StatePropertiesPredicate.Builder.properties().hasProperty(property, value))))));
    }

    public LootTable.Builder createDoorTable(Block door) { return createSinglePropConditionTable(door, DoorBlock.HALF, DoubleBlockHalf.LOWER); }

    /** Grass: one in eight drops wheat seeds. */
    public LootTable.Builder createGrassDrops(Block block) {
        // The game's grass table drops the block itself when broken with shears and adds a fortune
        // bonus to the seed count; this table has neither.
        return LootTable.lootTable().withPool(LootPool.lootPool().setRolls(ConstantValue.exactly(1.0f))
                .add(LootItem.lootTableItem(Items.WHEAT_SEEDS).when(LootItemRandomChanceCondition.randomChance(0.125f))));
    }

    /** A two-block plant: its lower half drops seeds one time in eight. */
    public LootTable.Builder createDoublePlantWithSeedDrops(Block block, Block shortPlant) {
        // Here shortPlant is not used. The game's table drops two of it when sheared, and
        // otherwise gives the seed chance.
        return LootTable.lootTable().withPool(LootPool.lootPool().setRolls(ConstantValue.exactly(1.0f))
                .add(LootItem.lootTableItem(Items.WHEAT_SEEDS).when(LootItemRandomChanceCondition.randomChance(0.125f))
                        .when(LootItemBlockStatePropertyCondition.hasBlockStateProperties(block)
                                .setProperties(StatePropertiesPredicate.Builder.properties().hasProperty(DoorBlock.HALF, DoubleBlockHalf.LOWER)))));
    }

    /** A crop: the produce when mature, else the seed; a mature crop also drops 0 to 3 more seeds. */
    public LootTable.Builder createCropDrops(Block block, Item produce, Item seed, LootItemCondition.Builder mature) {
        // The game draws the extra seeds with a binomial fortune bonus and applies explosion
        // decay, rather than setting a uniform count.
        return LootTable.lootTable()
                .withPool(LootPool.lootPool().setRolls(ConstantValue.exactly(1.0f))
                        .add(((LootPoolSingletonContainer.Builder<?>) LootItem.lootTableItem(produce).when(mature)).otherwise(LootItem.lootTableItem(seed))))
                .withPool(LootPool.lootPool().setRolls(ConstantValue.exactly(1.0f)).when(mature)
                        .add(LootItem.lootTableItem(seed).apply(SetItemCountFunction.setCount(UniformGenerator.between(0.0f, 3.0f)))));
    }

    /** A slab: two items when it is a double slab, one otherwise. */
    public LootTable.Builder createSlabItemTable(Block slab) {
        return LootTable.lootTable().withPool(LootPool.lootPool().setRolls(ConstantValue.exactly(1.0f))
                .add(LootItem.lootTableItem(slab).apply(SetItemCountFunction.setCount(ConstantValue.exactly(2.0f))
                        .when(LootItemBlockStatePropertyCondition.hasBlockStateProperties(slab)
                                .setProperties(StatePropertiesPredicate.Builder.properties().hasProperty(SlabBlock.TYPE, SlabType.DOUBLE))))));
    }

    public static LootTable.Builder noDrop() { return LootTable.lootTable(); }
}
