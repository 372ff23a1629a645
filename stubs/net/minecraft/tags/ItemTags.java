// Stand-in for Minecraft's net.minecraft.tags.ItemTags, written from the mod's callers.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;

/** Vanilla Item tags the mod reads; members are bound by the data loading. */
public final class ItemTags {
    private ItemTags() {}

    public static final TagKey<Item> AXES = create("axes");
    public static final TagKey<Item> BANNERS = create("banners");
    public static final TagKey<Item> COALS = create("coals");
    public static final TagKey<Item> DIRT = create("dirt");
    public static final TagKey<Item> FISHES = create("fishes");
    public static final TagKey<Item> HEAD_ARMOR = create("head_armor");
    public static final TagKey<Item> HOES = create("hoes");
    public static final TagKey<Item> LEAVES = create("leaves");
    public static final TagKey<Item> LOGS = create("logs");
    public static final TagKey<Item> LOGS_THAT_BURN = create("logs_that_burn");
    public static final TagKey<Item> PICKAXES = create("pickaxes");
    public static final TagKey<Item> PLANKS = create("planks");
    public static final TagKey<Item> SAPLINGS = create("saplings");
    public static final TagKey<Item> SHOVELS = create("shovels");
    public static final TagKey<Item> STONE_CRAFTING_MATERIALS = create("stone_crafting_materials");
    public static final TagKey<Item> SWORDS = create("swords");
    public static final TagKey<Item> WOODEN_DOORS = create("wooden_doors");
    public static final TagKey<Item> WOODEN_SLABS = create("wooden_slabs");
    public static final TagKey<Item> WOODEN_TOOL_MATERIALS = create("wooden_tool_materials");
    public static final TagKey<Item> WOODEN_TRAPDOORS = create("wooden_trapdoors");
    public static final TagKey<Item> WOOL = create("wool");

    private static TagKey<Item> create(String name) { return TagKey.create(Registries.ITEM, Identifier.withDefaultNamespace(name)); }
}
