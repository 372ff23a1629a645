/*
 * Builds this module's items and registers each one through the platform registry while the class
 * initializes. Each Supplier field and the mold-building static block call item(), which passes a
 * path, an item factory and its properties to PlatformServices.REGISTRY. It then appends the
 * returned supplier to ALL and to CreativeItems, so ALL follows declaration order, and the molds
 * sit at the point where the static block appears. Nothing is registered until the class is
 * loaded. The empty init() exists only to force that loading, and calls after the first do
 * nothing.
 */
package com.garterix.tech;

import com.garterix.core.data.BRTags;
import com.garterix.core.data.CreativeItems;
import com.garterix.platform.PlatformServices;
import com.garterix.tech.casting.MoldItem;
import com.garterix.tech.item.ChiselItem;
import com.garterix.tech.item.CrudeBowItem;
import com.garterix.tech.item.CrudeSpearItem;
import com.garterix.tech.item.FlintKnifeItem;
import com.garterix.tech.item.HammerItem;
import com.garterix.tech.item.SharpenableToolItem;
import com.garterix.tech.item.TongsItem;
import com.garterix.tech.item.WhetstoneItem;
import com.garterix.tech.item.WorkPieceItem;
import com.garterix.tech.mill.WaterWheelItem;
import com.garterix.tech.smelting.CrucibleItem;
import com.garterix.tech.steel.CementedBoxItem;
import com.garterix.tech.workshop.BlowpipeItem;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.tags.BlockTags;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ToolMaterial;

/**
 * Item registry: stone-age parts through bronze, iron and steel tools.
 */
public final class TechItems {

    /** Every item registered by this class. */
    public static final List<Supplier<? extends Item>> ALL = new ArrayList<>();

    /**
     * Private, so the class is never instantiated; all of its state lives in static fields that
     * are filled during class initialization.
     */
    private TechItems() {
    }

    /** Stone-age tool materials. */
    public static final ToolMaterial FLINT_HAFTED = new ToolMaterial(
            BlockTags.INCORRECT_FOR_STONE_TOOL, 60, 2.5F, 0.5F, 5, BRTags.Items.FLINT_TOOL_MATERIALS);
    /**
     * ToolMaterial arguments are, in order: the tag of blocks that give no drops to this tier,
     * durability, mining speed, attack damage bonus, enchantment value and the repair-item tag.
     * FLINT_HAND uses the wooden-tier tag and has 45 durability, while FLINT_HAFTED above uses the
     * stone-tier tag and has 60, so blocks that need a stone tier drop only for the hafted
     * material.
     */
    public static final ToolMaterial FLINT_HAND = new ToolMaterial(
            BlockTags.INCORRECT_FOR_WOODEN_TOOL, 45, 2.0F, 0.5F, 5, BRTags.Items.FLINT_TOOL_MATERIALS);
    /**
     * Weakest flint material: 20 durability, speed 1.5, no attack bonus and enchantment value 1.
     * KNAPPED_FLINT is the only item that uses it.
     */
    public static final ToolMaterial FLINT_FLAKE = new ToolMaterial(
            BlockTags.INCORRECT_FOR_WOODEN_TOOL, 20, 1.5F, 0.0F, 1, BRTags.Items.FLINT_TOOL_MATERIALS);
    /**
     * Repaired with the vanilla wooden tool materials tag instead of the flint tag, and used only
     * by DIGGING_STICK.
     */
    public static final ToolMaterial WOOD_STICK = new ToolMaterial(
            BlockTags.INCORRECT_FOR_WOODEN_TOOL, 30, 1.5F, 0.0F, 1, ItemTags.WOODEN_TOOL_MATERIALS);
    /**
     * Used only by CRUDE_SPEAR; BRONZE_SPEAR builds the same item class on BRONZE instead.
     */
    public static final ToolMaterial SPEAR = new ToolMaterial(
            BlockTags.INCORRECT_FOR_WOODEN_TOOL, 40, 1.0F, 0.5F, 3, BRTags.Items.FLINT_TOOL_MATERIALS);

    // --- Raw stone-age parts ---------------------------------------------

    public static final Supplier<Item> FLINT_SHARD = simple("flint_shard");
    /**
     * Built like FLINT_KNIFE, except that it uses FLINT_FLAKE and its first number is 1.0 instead
     * of 1.5.
     */
    public static final Supplier<FlintKnifeItem> KNAPPED_FLINT = item("knapped_flint", p ->
            new FlintKnifeItem(p, new SharpenableToolItem.ToolSpec(
                    FLINT_FLAKE, BRTags.Blocks.KNIFE_EFFICIENT, 1.0F, -2.0F, 0.0F, true)),
            new Item.Properties());
    public static final Supplier<Item> FLINT_BLADE = simple("flint_blade");
    /**
     * Shares FLINT_HAND with FLINT_KNIFE but targets the axe-mineable tag. Against CRUDE_AXE on
     * FLINT_HAFTED, its three numbers are 3.0, -3.0 and 3.0, where the crude axe has 5.0, -3.2 and
     * 5.0.
     */
    public static final Supplier<SharpenableToolItem> FLINT_HAND_AXE = item("flint_hand_axe", p ->
            new SharpenableToolItem(p, new SharpenableToolItem.ToolSpec(
                    FLINT_HAND, BlockTags.MINEABLE_WITH_AXE, 3.0F, -3.0F, 3.0F, true)),
            new Item.Properties());
    public static final Supplier<Item> FLINT_SPEARHEAD = simple("flint_spearhead");
    public static final Supplier<Item> FLINT_ARROWHEAD = simple("flint_arrowhead");

    /**
     * In vanilla, durability(80) makes the item damageable and also limits its stack to one, so no
     * stacksTo call is needed here or on the other durability-only entries.
     */
    public static final Supplier<Item> STONE_HAMMER = item("stone_hammer", Item::new, new Item.Properties().durability(80));
    /**
     * WhetstoneItem::new fits the Function<Item.Properties, I> factory because WhetstoneItem has a
     * constructor that takes only Properties. SharpenableToolItem also needs a ToolSpec, so it is
     * built inside a lambda.
     */
    public static final Supplier<WhetstoneItem> WHETSTONE = item("whetstone", WhetstoneItem::new, new Item.Properties().durability(64));

    public static final Supplier<Item> PLANT_FIBER = simple("plant_fiber");
    public static final Supplier<Item> FIBER_CORD = simple("fiber_cord");
    public static final Supplier<Item> FIBER_TWINE = simple("fiber_twine");
    public static final Supplier<Item> BARK_STRIP = simple("bark_strip");
    public static final Supplier<Item> RESIN = simple("resin");

    public static final Supplier<Item> PITCH_GLUE = simple("pitch_glue");
    public static final Supplier<Item> FISH_GLUE = simple("fish_glue");

    public static final Supplier<Item> BONE_SHARD = simple("bone_shard");
    public static final Supplier<Item> BONE_NEEDLE = item("bone_needle", Item::new, new Item.Properties().durability(64));
    public static final Supplier<Item> SINEW = simple("sinew");

    /**
     * stacksTo(16) caps rawhide below the default stack size of 64; the other hide and strap items
     * use the default Properties through simple().
     */
    public static final Supplier<Item> RAWHIDE = item("rawhide", Item::new, new Item.Properties().stacksTo(16));
    public static final Supplier<Item> CURED_HIDE = simple("cured_hide");
    public static final Supplier<Item> LEATHER_STRAP = simple("leather_strap");
    public static final Supplier<Item> WOODEN_HANDLE = simple("wooden_handle");

    /**
     * In the knife series, the last three ToolSpec values stay at -2.0, 0.0 and true, and only the
     * first number changes: flint 1.5, copper 1.5, bronze 2.0, iron 2.5, steel 2.5. Every knife,
     * the metal ones included, is a FlintKnifeItem.
     */
    public static final Supplier<FlintKnifeItem> FLINT_KNIFE = item("flint_knife", p ->
            new FlintKnifeItem(p, new SharpenableToolItem.ToolSpec(
                    FLINT_HAND, BRTags.Blocks.KNIFE_EFFICIENT, 1.5F, -2.0F, 0.0F, true)),
            new Item.Properties());
    /**
     * The axes pass a nonzero third number and the true flag. Across tiers the second number
     * changes: crude -3.2, bronze -3.1, steel -3.0.
     */
    public static final Supplier<SharpenableToolItem> CRUDE_AXE = item("crude_axe", p ->
            new SharpenableToolItem(p, new SharpenableToolItem.ToolSpec(
                    FLINT_HAFTED, BlockTags.MINEABLE_WITH_AXE, 5.0F, -3.2F, 5.0F, true)),
            new Item.Properties());
    /**
     * This pickaxe spec (1.0, -2.8, 0.0, false) is reused unchanged by BRONZE_PICKAXE and
     * STEEL_PICKAXE, so the three pickaxes differ only in material.
     */
    public static final Supplier<SharpenableToolItem> CRUDE_PICKAXE = item("crude_pickaxe", p ->
            new SharpenableToolItem(p, new SharpenableToolItem.ToolSpec(
                    FLINT_HAFTED, BlockTags.MINEABLE_WITH_PICKAXE, 1.0F, -2.8F, 0.0F, false)),
            new Item.Properties());
    /**
     * Likewise, BRONZE_SHOVEL and STEEL_SHOVEL repeat 1.5, -3.0, 0.0, false, and only the material
     * changes.
     */
    public static final Supplier<SharpenableToolItem> CRUDE_SHOVEL = item("crude_shovel", p ->
            new SharpenableToolItem(p, new SharpenableToolItem.ToolSpec(
                    FLINT_HAFTED, BlockTags.MINEABLE_WITH_SHOVEL, 1.5F, -3.0F, 0.0F, false)),
            new Item.Properties());
    /**
     * Uses the same shovel tag as CRUDE_SHOVEL, but with the WOOD_STICK material and a first
     * number of 0.5.
     */
    public static final Supplier<SharpenableToolItem> DIGGING_STICK = item("digging_stick", p ->
            new SharpenableToolItem(p, new SharpenableToolItem.ToolSpec(
                    WOOD_STICK, BlockTags.MINEABLE_WITH_SHOVEL, 0.5F, -3.0F, 0.0F, false)),
            new Item.Properties());

    /**
     * Passes null for the block tag, as the swords and BRONZE_SPEAR do. It calls stacksTo(1) on
     * its Properties, while the other SharpenableToolItem entries pass bare Properties.
     */
    public static final Supplier<CrudeSpearItem> CRUDE_SPEAR = item("crude_spear", p ->
            new CrudeSpearItem(p, new SharpenableToolItem.ToolSpec(SPEAR, null, 4.0F, -2.6F, 0.0F, true)),
            new Item.Properties().stacksTo(1));
    /**
     * CrudeBowItem is built from Properties alone, with no ToolSpec, and gets 120 durability.
     */
    public static final Supplier<CrudeBowItem> CRUDE_BOW = item("crude_bow", CrudeBowItem::new,
            new Item.Properties().durability(120));

    // --- Clayworking ------------------------------------------------------

    public static final Supplier<Item> UNFIRED_CLAY_POT = item("unfired_clay_pot", Item::new, new Item.Properties().stacksTo(16));
    /**
     * Like the unfired pot above it, every clay vessel stacks to 16, fired or not.
     */
    public static final Supplier<Item> UNFIRED_CLAY_JUG = item("unfired_clay_jug", Item::new, new Item.Properties().stacksTo(16));
    public static final Supplier<Item> CLAY_POT = item("clay_pot", Item::new, new Item.Properties().stacksTo(16));
    public static final Supplier<Item> CLAY_JUG = item("clay_jug", Item::new, new Item.Properties().stacksTo(16));

    /**
     * TechBlocks.KNAPPING_STONE.get() runs only when the registry applies this factory, not when
     * the field is initialized, so the block must be resolvable by then. useBlockDescriptionPrefix
     * makes the item take its name key from the block's description id; every BlockItem entry
     * below follows the same pattern.
     */
    public static final Supplier<BlockItem> KNAPPING_STONE = item("knapping_stone", p ->
            new BlockItem(TechBlocks.KNAPPING_STONE.get(), p), new Item.Properties().useBlockDescriptionPrefix());
    public static final Supplier<BlockItem> TANNING_RACK = item("tanning_rack", p ->
            new BlockItem(TechBlocks.TANNING_RACK.get(), p), new Item.Properties().useBlockDescriptionPrefix());

    /**
     * Uses the iron-tier drop tag, so it harvests like an iron tool, with 280 durability, speed
     * 5.0, attack bonus 1.5 and enchantment value 12. It is declared before the bronze tools that
     * read it.
     */
    public static final ToolMaterial BRONZE = new ToolMaterial(
            BlockTags.INCORRECT_FOR_IRON_TOOL, 280, 5.0F, 1.5F, 12, BRTags.Items.BRONZE_TOOL_MATERIALS);

    // --- Smelting and casting ---------------------------------------------

    public static final Supplier<Item> RAW_TIN = simple("raw_tin");
    public static final Supplier<Item> TIN_INGOT = simple("tin_ingot");
    public static final Supplier<Item> TIN_NUGGET = simple("tin_nugget");
    public static final Supplier<Item> BRONZE_INGOT = simple("bronze_ingot");
    public static final Supplier<Item> BRONZE_NUGGET = simple("bronze_nugget");
    public static final Supplier<Item> SLAG = simple("slag");
    public static final Supplier<Item> GLASS_BATCH = simple("glass_batch");
    /**
     * stacksTo(1) gives each work piece its own slot instead of merging it with others.
     */
    public static final Supplier<WorkPieceItem> WORK_PIECE = item("work_piece", WorkPieceItem::new, new Item.Properties().stacksTo(1));

    /**
     * The unfired crucible stacks to 4, while the fired CLAY_CRUCIBLE below stacks to 1.
     */
    public static final Supplier<Item> UNFIRED_CRUCIBLE = item("unfired_crucible", Item::new, new Item.Properties().stacksTo(4));
    /**
     * CrucibleItem takes the block and the Properties, as BlockItem does, and the block lookup is
     * likewise deferred inside the lambda.
     */
    public static final Supplier<CrucibleItem> CLAY_CRUCIBLE = item("clay_crucible", p ->
            new CrucibleItem(TechBlocks.CLAY_CRUCIBLE.get(), p), new Item.Properties().stacksTo(1).useBlockDescriptionPrefix());

    /** Shapes that each get an unfired and a fired clay mold. */
    public static final List<String> MOLD_SHAPES = List.of(
            "ingot", "axe", "pickaxe", "sword", "hammer", "knife", "hoe", "shovel", "spearhead", "chisel");
    /**
     * Keyed by shape string and insertion-ordered, so iteration follows MOLD_SHAPES. Only the
     * static block below fills it; for example, get("axe") returns the supplier registered as
     * unfired_clay_mold_axe.
     */
    public static final Map<String, Supplier<Item>> UNFIRED_MOLDS = new LinkedHashMap<>();
    /**
     * Fired counterpart of UNFIRED_MOLDS, with the same keys and the same order; each value builds
     * a MoldItem that carries its shape.
     */
    public static final Map<String, Supplier<MoldItem>> MOLDS = new LinkedHashMap<>();

    static {
        // One unfired and one fired mold per shape.
        for (String shape : MOLD_SHAPES) {
            // Static blocks run at their textual position, after MOLD_SHAPES and both maps are
            // assigned; placed above them, this block would hit null. Each path is built by
            // concatenation, so "unfired_clay_mold_" + "ingot" becomes unfired_clay_mold_ingot.
            // The ten shapes make twenty registrations, unfired then fired for each shape, so ALL
            // alternates between the two kinds here.
            UNFIRED_MOLDS.put(shape, item("unfired_clay_mold_" + shape, Item::new, new Item.Properties().stacksTo(16)));
            // The enhanced for loop declares a new shape variable on each pass, so each lambda
            // captures its own value; the pickaxe entry, for example, builds new MoldItem(p,
            // "pickaxe") whenever the registry applies it. durability(2) sets the mold's maximum
            // damage to 2.
            MOLDS.put(shape, item("clay_mold_" + shape, p -> new MoldItem(p, shape), new Item.Properties().stacksTo(1).durability(2)));
        }
    }

    /**
     * The copper parts cover six shapes and lack the hammer, spearhead and chisel heads that
     * bronze and iron have.
     */
    public static final Supplier<Item> COPPER_AXE_HEAD = simple("copper_axe_head");
    public static final Supplier<Item> COPPER_PICKAXE_HEAD = simple("copper_pickaxe_head");
    public static final Supplier<Item> COPPER_SWORD_BLADE = simple("copper_sword_blade");
    public static final Supplier<Item> COPPER_HOE_HEAD = simple("copper_hoe_head");
    public static final Supplier<Item> COPPER_SHOVEL_HEAD = simple("copper_shovel_head");
    public static final Supplier<Item> COPPER_KNIFE_BLADE = simple("copper_knife_blade");

    /**
     * Bronze parts cover nine shapes, including the hammer, spearhead and chisel heads that the
     * bronze tool entries below build on.
     */
    public static final Supplier<Item> BRONZE_AXE_HEAD = simple("bronze_axe_head");
    public static final Supplier<Item> BRONZE_PICKAXE_HEAD = simple("bronze_pickaxe_head");
    public static final Supplier<Item> BRONZE_SWORD_BLADE = simple("bronze_sword_blade");
    public static final Supplier<Item> BRONZE_HAMMER_HEAD = simple("bronze_hammer_head");
    public static final Supplier<Item> BRONZE_KNIFE_BLADE = simple("bronze_knife_blade");
    public static final Supplier<Item> BRONZE_HOE_HEAD = simple("bronze_hoe_head");
    public static final Supplier<Item> BRONZE_SHOVEL_HEAD = simple("bronze_shovel_head");
    public static final Supplier<Item> BRONZE_SPEARHEAD = simple("bronze_spearhead");
    public static final Supplier<Item> BRONZE_CHISEL_HEAD = simple("bronze_chisel_head");

    // --- Bronze and copper tools ------------------------------------------

    public static final Supplier<SharpenableToolItem> BRONZE_AXE = item("bronze_axe", p ->
            new SharpenableToolItem(p, new SharpenableToolItem.ToolSpec(
                    BRONZE, BlockTags.MINEABLE_WITH_AXE, 6.0F, -3.1F, 5.0F, true)),
            new Item.Properties());
    public static final Supplier<SharpenableToolItem> BRONZE_PICKAXE = item("bronze_pickaxe", p ->
            new SharpenableToolItem(p, new SharpenableToolItem.ToolSpec(
                    BRONZE, BlockTags.MINEABLE_WITH_PICKAXE, 1.0F, -2.8F, 0.0F, false)),
            new Item.Properties());
    public static final Supplier<SharpenableToolItem> BRONZE_SHOVEL = item("bronze_shovel", p ->
            new SharpenableToolItem(p, new SharpenableToolItem.ToolSpec(
                    BRONZE, BlockTags.MINEABLE_WITH_SHOVEL, 1.5F, -3.0F, 0.0F, false)),
            new Item.Properties());
    /**
     * The hoe numbers are 0.0, -1.0, 0.0 with the true flag, while STEEL_HOE uses -2.0 and 0.0 for
     * the first two, so the steel hoe is not a copy of this one.
     */
    public static final Supplier<SharpenableToolItem> BRONZE_HOE = item("bronze_hoe", p ->
            new SharpenableToolItem(p, new SharpenableToolItem.ToolSpec(
                    BRONZE, BlockTags.MINEABLE_WITH_HOE, 0.0F, -1.0F, 0.0F, true)),
            new Item.Properties());
    /**
     * Null block tag, as with the spears; STEEL_SWORD repeats this spec exactly with STEEL in
     * place of BRONZE.
     */
    public static final Supplier<SharpenableToolItem> BRONZE_SWORD = item("bronze_sword", p ->
            new SharpenableToolItem(p, new SharpenableToolItem.ToolSpec(
                    BRONZE, null, 3.0F, -2.4F, 0.0F, true)),
            new Item.Properties().stacksTo(1));
    public static final Supplier<FlintKnifeItem> BRONZE_KNIFE = item("bronze_knife", p ->
            new FlintKnifeItem(p, new SharpenableToolItem.ToolSpec(
                    BRONZE, BRTags.Blocks.KNIFE_EFFICIENT, 2.0F, -2.0F, 0.0F, true)),
            new Item.Properties());
    /**
     * Uses the vanilla ToolMaterial.COPPER instead of a material defined in this class.
     */
    public static final Supplier<FlintKnifeItem> COPPER_KNIFE = item("copper_knife", p ->
            new FlintKnifeItem(p, new SharpenableToolItem.ToolSpec(
                    ToolMaterial.COPPER, BRTags.Blocks.KNIFE_EFFICIENT, 1.5F, -2.0F, 0.0F, true)),
            new Item.Properties());
    /**
     * Reuses CrudeSpearItem with BRONZE; its first number is 5.5 against the crude spear's 4.0,
     * and the other values are the same.
     */
    public static final Supplier<CrudeSpearItem> BRONZE_SPEAR = item("bronze_spear", p ->
            new CrudeSpearItem(p, new SharpenableToolItem.ToolSpec(BRONZE, null, 5.5F, -2.6F, 0.0F, true)),
            new Item.Properties().stacksTo(1));

    /**
     * Hammer, tongs and chisel are built from Properties alone, and only their durability differs
     * by tier: bronze 250, 500 and 200 against iron 400, 1500 and 350.
     */
    public static final Supplier<HammerItem> BRONZE_HAMMER = item("bronze_hammer", HammerItem::new, new Item.Properties().durability(250));
    public static final Supplier<TongsItem> BRONZE_TONGS = item("bronze_tongs", TongsItem::new, new Item.Properties().durability(500));
    public static final Supplier<ChiselItem> BRONZE_CHISEL = item("bronze_chisel", ChiselItem::new, new Item.Properties().durability(200));

    // --- Blocks -----------------------------------------------------------

    public static final Supplier<BlockItem> CHARCOAL_PILE = item("charcoal_pile", p ->
            new BlockItem(TechBlocks.CHARCOAL_PILE.get(), p), new Item.Properties().useBlockDescriptionPrefix());
    public static final Supplier<BlockItem> FORGE_HEARTH = item("forge_hearth", p ->
            new BlockItem(TechBlocks.FORGE_HEARTH.get(), p), new Item.Properties().useBlockDescriptionPrefix());
    public static final Supplier<BlockItem> BELLOWS = item("bellows", p ->
            new BlockItem(TechBlocks.BELLOWS.get(), p), new Item.Properties().useBlockDescriptionPrefix());
    public static final Supplier<BlockItem> CASTING_TABLE = item("casting_table", p ->
            new BlockItem(TechBlocks.CASTING_TABLE.get(), p), new Item.Properties().useBlockDescriptionPrefix());
    public static final Supplier<BlockItem> QUENCHING_TROUGH = item("quenching_trough", p ->
            new BlockItem(TechBlocks.QUENCHING_TROUGH.get(), p), new Item.Properties().useBlockDescriptionPrefix());
    public static final Supplier<BlockItem> STONE_ANVIL = item("stone_anvil", p ->
            new BlockItem(TechBlocks.STONE_ANVIL.get(), p), new Item.Properties().useBlockDescriptionPrefix());
    /**
     * Both ore variants get their own block item, each resolved from TechBlocks when its factory
     * runs.
     */
    public static final Supplier<BlockItem> TIN_ORE = item("tin_ore", p ->
            new BlockItem(TechBlocks.TIN_ORE.get(), p), new Item.Properties().useBlockDescriptionPrefix());
    public static final Supplier<BlockItem> DEEPSLATE_TIN_ORE = item("deepslate_tin_ore", p ->
            new BlockItem(TechBlocks.DEEPSLATE_TIN_ORE.get(), p), new Item.Properties().useBlockDescriptionPrefix());
    public static final Supplier<BlockItem> RAW_TIN_BLOCK = item("raw_tin_block", p ->
            new BlockItem(TechBlocks.RAW_TIN_BLOCK.get(), p), new Item.Properties().useBlockDescriptionPrefix());
    public static final Supplier<BlockItem> TIN_BLOCK = item("tin_block", p ->
            new BlockItem(TechBlocks.TIN_BLOCK.get(), p), new Item.Properties().useBlockDescriptionPrefix());
    public static final Supplier<BlockItem> BRONZE_BLOCK = item("bronze_block", p ->
            new BlockItem(TechBlocks.BRONZE_BLOCK.get(), p), new Item.Properties().useBlockDescriptionPrefix());

    // --- Iron smelting and forging ----------------------------------------

    public static final Supplier<Item> IRON_BLOOM = item("iron_bloom", Item::new, new Item.Properties().stacksTo(16));
    /**
     * Uses the default stack size, while IRON_BLOOM above is capped at 16.
     */
    public static final Supplier<Item> WROUGHT_IRON_INGOT = simple("wrought_iron_ingot");

    /**
     * Iron parts cover the same nine shapes as bronze.
     */
    public static final Supplier<Item> IRON_PICKAXE_HEAD = simple("iron_pickaxe_head");
    public static final Supplier<Item> IRON_AXE_HEAD = simple("iron_axe_head");
    public static final Supplier<Item> IRON_SWORD_BLADE = simple("iron_sword_blade");
    public static final Supplier<Item> IRON_KNIFE_BLADE = simple("iron_knife_blade");
    public static final Supplier<Item> IRON_HAMMER_HEAD = simple("iron_hammer_head");
    public static final Supplier<Item> IRON_SHOVEL_HEAD = simple("iron_shovel_head");
    public static final Supplier<Item> IRON_HOE_HEAD = simple("iron_hoe_head");
    public static final Supplier<Item> IRON_SPEARHEAD = simple("iron_spearhead");
    public static final Supplier<Item> IRON_CHISEL_HEAD = simple("iron_chisel_head");

    /**
     * Uses the vanilla ToolMaterial.IRON, and its spec differs from STEEL_KNIFE only in material.
     */
    public static final Supplier<FlintKnifeItem> IRON_KNIFE = item("iron_knife", p ->
            new FlintKnifeItem(p, new SharpenableToolItem.ToolSpec(
                    ToolMaterial.IRON, BRTags.Blocks.KNIFE_EFFICIENT, 2.5F, -2.0F, 0.0F, true)),
            new Item.Properties());
    public static final Supplier<HammerItem> IRON_HAMMER = item("iron_hammer", HammerItem::new, new Item.Properties().durability(400));
    public static final Supplier<TongsItem> IRON_TONGS = item("iron_tongs", TongsItem::new, new Item.Properties().durability(1500));
    public static final Supplier<ChiselItem> IRON_CHISEL = item("iron_chisel", ChiselItem::new, new Item.Properties().durability(350));

    public static final Supplier<BlockItem> BLOOMERY = item("bloomery", p ->
            new BlockItem(TechBlocks.BLOOMERY.get(), p), new Item.Properties().useBlockDescriptionPrefix());
    public static final Supplier<BlockItem> BLOOMERY_CHIMNEY = item("bloomery_chimney", p ->
            new BlockItem(TechBlocks.BLOOMERY_CHIMNEY.get(), p), new Item.Properties().useBlockDescriptionPrefix());

    // --- Anvils and mill power --------------------------------------------

    public static final Supplier<BlockItem> BRONZE_ANVIL = item("bronze_anvil", p ->
            new BlockItem(TechBlocks.BRONZE_ANVIL.get(), p), new Item.Properties().useBlockDescriptionPrefix());
    public static final Supplier<BlockItem> IRON_ANVIL = item("iron_anvil", p ->
            new BlockItem(TechBlocks.IRON_ANVIL.get(), p), new Item.Properties().useBlockDescriptionPrefix());
    /**
     * WaterWheelItem takes the block and the Properties, like BlockItem, so the wheel block is
     * also looked up only when the factory runs.
     */
    public static final Supplier<WaterWheelItem> WATER_WHEEL = item("water_wheel", p ->
            new WaterWheelItem(TechBlocks.WATER_WHEEL.get(), p), new Item.Properties().useBlockDescriptionPrefix());
    public static final Supplier<BlockItem> WINDMILL = item("windmill", p ->
            new BlockItem(TechBlocks.WINDMILL.get(), p), new Item.Properties().useBlockDescriptionPrefix());
    public static final Supplier<BlockItem> WINDMILL_SAIL = item("windmill_sail", p ->
            new BlockItem(TechBlocks.WINDMILL_SAIL.get(), p), new Item.Properties().useBlockDescriptionPrefix());
    public static final Supplier<BlockItem> GEARBOX = item("gearbox", p ->
            new BlockItem(TechBlocks.GEARBOX.get(), p), new Item.Properties().useBlockDescriptionPrefix());
    public static final Supplier<BlockItem> AXLE = item("axle", p ->
            new BlockItem(TechBlocks.AXLE.get(), p), new Item.Properties().useBlockDescriptionPrefix());
    public static final Supplier<BlockItem> MILLSTONE = item("millstone", p ->
            new BlockItem(TechBlocks.MILLSTONE.get(), p), new Item.Properties().useBlockDescriptionPrefix());
    public static final Supplier<BlockItem> SAWMILL = item("sawmill", p ->
            new BlockItem(TechBlocks.SAWMILL.get(), p), new Item.Properties().useBlockDescriptionPrefix());
    public static final Supplier<BlockItem> POTTER_WHEEL = item("potter_wheel", p ->
            new BlockItem(TechBlocks.POTTER_WHEEL.get(), p), new Item.Properties().useBlockDescriptionPrefix());
    /**
     * BlowpipeItem takes only Properties, and durability 64 makes it damageable and unstackable.
     */
    public static final Supplier<BlowpipeItem> BLOWPIPE = item("blowpipe", BlowpipeItem::new, new Item.Properties().durability(64));

    // --- Steel -------------------------------------------------------------

    public static final ToolMaterial STEEL = new ToolMaterial(
            BlockTags.INCORRECT_FOR_DIAMOND_TOOL, 900, 7.0F, 2.5F, 12, BRTags.Items.STEEL_TOOL_MATERIALS);

    /**
     * Across the cementation box stages, the unfired and fired boxes stack to 4, while the packed
     * box and CEMENTED_BOX stack to 1.
     */
    public static final Supplier<Item> UNFIRED_CEMENTATION_BOX = item("unfired_cementation_box", Item::new, new Item.Properties().stacksTo(4));
    public static final Supplier<Item> CEMENTATION_BOX = item("cementation_box", Item::new, new Item.Properties().stacksTo(4));
    public static final Supplier<Item> PACKED_CEMENTATION_BOX = item("packed_cementation_box", Item::new, new Item.Properties().stacksTo(1));
    public static final Supplier<CementedBoxItem> CEMENTED_BOX = item("cemented_box", CementedBoxItem::new, new Item.Properties().stacksTo(1));

    /**
     * The steel parts cover six shapes, with no hammer, spearhead or chisel heads.
     */
    public static final Supplier<Item> STEEL_INGOT = simple("steel_ingot");
    public static final Supplier<Item> STEEL_PICKAXE_HEAD = simple("steel_pickaxe_head");
    public static final Supplier<Item> STEEL_AXE_HEAD = simple("steel_axe_head");
    public static final Supplier<Item> STEEL_SWORD_BLADE = simple("steel_sword_blade");
    public static final Supplier<Item> STEEL_SHOVEL_HEAD = simple("steel_shovel_head");
    public static final Supplier<Item> STEEL_HOE_HEAD = simple("steel_hoe_head");
    public static final Supplier<Item> STEEL_KNIFE_BLADE = simple("steel_knife_blade");

    /**
     * Same third number and flag as the bronze axe; only the second number moves, from -3.1 to
     * -3.0.
     */
    public static final Supplier<SharpenableToolItem> STEEL_AXE = item("steel_axe", p ->
            new SharpenableToolItem(p, new SharpenableToolItem.ToolSpec(
                    STEEL, BlockTags.MINEABLE_WITH_AXE, 6.0F, -3.0F, 5.0F, true)),
            new Item.Properties());
    public static final Supplier<SharpenableToolItem> STEEL_PICKAXE = item("steel_pickaxe", p ->
            new SharpenableToolItem(p, new SharpenableToolItem.ToolSpec(
                    STEEL, BlockTags.MINEABLE_WITH_PICKAXE, 1.0F, -2.8F, 0.0F, false)),
            new Item.Properties());
    public static final Supplier<SharpenableToolItem> STEEL_SHOVEL = item("steel_shovel", p ->
            new SharpenableToolItem(p, new SharpenableToolItem.ToolSpec(
                    STEEL, BlockTags.MINEABLE_WITH_SHOVEL, 1.5F, -3.0F, 0.0F, false)),
            new Item.Properties());
    /**
     * The hoe numbers here are -2.0, 0.0, 0.0 with the true flag, unlike the bronze hoe's 0.0,
     * -1.0.
     */
    public static final Supplier<SharpenableToolItem> STEEL_HOE = item("steel_hoe", p ->
            new SharpenableToolItem(p, new SharpenableToolItem.ToolSpec(
                    STEEL, BlockTags.MINEABLE_WITH_HOE, -2.0F, 0.0F, 0.0F, true)),
            new Item.Properties());
    public static final Supplier<SharpenableToolItem> STEEL_SWORD = item("steel_sword", p ->
            new SharpenableToolItem(p, new SharpenableToolItem.ToolSpec(
                    STEEL, null, 3.0F, -2.4F, 0.0F, true)),
            new Item.Properties().stacksTo(1));
    /**
     * The same spec as IRON_KNIFE, with STEEL as the only change.
     */
    public static final Supplier<FlintKnifeItem> STEEL_KNIFE = item("steel_knife", p ->
            new FlintKnifeItem(p, new SharpenableToolItem.ToolSpec(
                    STEEL, BRTags.Blocks.KNIFE_EFFICIENT, 2.5F, -2.0F, 0.0F, true)),
            new Item.Properties());

    /**
     * Shorthand for a plain Item; each call creates a new Properties object, so no builder
     * settings carry over between items.
     */
    private static Supplier<Item> simple(String path) {
        return item(path, Item::new, new Item.Properties());
    }

    private static <I extends Item> Supplier<I> item(String path, Function<Item.Properties, I> factory,
                                                     Item.Properties properties) {
        // When the factory is applied, and so when the item object exists, is up to the platform
        // registry; this method holds only the supplier it returns.
        Supplier<I> registered = PlatformServices.REGISTRY.registerItem(path, factory, properties);
        // ALL is declared first in the class so it is already a list when the first field
        // initializer gets here. If it were declared later, it would still be null at this point
        // and class initialization would fail with a NullPointerException.
        ALL.add(registered);
        // CreativeItems receives the same supplier, so every entry here, including block items and
        // unfired molds, is added there in declaration order.
        CreativeItems.add(registered);
        // Returns the supplier rather than the item, which is why every field in this class is a
        // Supplier.
        return registered;
    }

    /** Loads this class, and so runs its registrations. */
    public static void init() {
    }
}
