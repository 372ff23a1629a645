/*
 * Registers an item for each of a long list of blocks held in BuildingBlocks and keeps the
 * supplier returned for each one as a public constant for other code to read. All but three
 * constants go through blockItem, which builds a plain BlockItem factory around a block supplier.
 * The three braced doors call item directly with a DoubleHighBlockItem factory. Both paths end in
 * one PlatformServices.REGISTRY.registerItem call per constant. Those calls run as static field
 * initializers, top to bottom, when the class is first initialized, and init gives callers a way
 * to trigger that moment.
 */
package com.garterix.building;

import com.garterix.platform.PlatformServices;

import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.DoubleHighBlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

/**
 * Holds static constants only. It is final and has a private constructor, and its only state is
 * the set of suppliers that registerItem handed back.
 */
public final class BuildingItems {
    /**
     * Each constant pairs a registry path string with the matching BuildingBlocks supplier. Only
     * the string reaches registerItem; the Java field name plays no part at runtime. Reading
     * BuildingBlocks.CARPENTERS_BENCH here initializes the BuildingBlocks class if it has not been
     * initialized yet, so its static fields are set before this first item registration runs.
     */
    public static final Supplier<BlockItem> CARPENTERS_BENCH = blockItem("carpenters_bench", BuildingBlocks.CARPENTERS_BENCH);
    /**
     * Only the block supplier itself is passed along here; get() is not called on this line.
     * blockItem reads it inside the factory lambda, so the block is fetched only when that factory
     * is applied, and when that happens is up to registerItem.
     */
    public static final Supplier<BlockItem> LIME_PLASTER = blockItem("lime_plaster", BuildingBlocks.LIME_PLASTER);

    // ---- Oak framework — plaster / daub / brick / stone / planks ----
    public static final Supplier<BlockItem> OAK_FRAME_PLASTER_PLAIN = blockItem("oak_frame_plaster_plain", BuildingBlocks.OAK_FRAME_PLASTER_PLAIN);
    /**
     * The oak section is a fixed grid of five infills (plaster, daub, brick, stone, planks), each
     * with the same twelve patterns in the same order, which gives sixty constants named
     * oak_frame_<infill>_<pattern>. For example, infill daub with pattern brace_down gives the
     * string oak_frame_daub_brace_down, the field OAK_FRAME_DAUB_BRACE_DOWN and the block
     * BuildingBlocks.OAK_FRAME_DAUB_BRACE_DOWN.
     */
    public static final Supplier<BlockItem> OAK_FRAME_PLASTER_STUD = blockItem("oak_frame_plaster_stud", BuildingBlocks.OAK_FRAME_PLASTER_STUD);
    public static final Supplier<BlockItem> OAK_FRAME_PLASTER_RAIL = blockItem("oak_frame_plaster_rail", BuildingBlocks.OAK_FRAME_PLASTER_RAIL);
    public static final Supplier<BlockItem> OAK_FRAME_PLASTER_CROSS = blockItem("oak_frame_plaster_cross", BuildingBlocks.OAK_FRAME_PLASTER_CROSS);
    /**
     * brace_up and brace_down are separate constants with separate blocks. In every infill run
     * they sit next to each other, up before down.
     */
    public static final Supplier<BlockItem> OAK_FRAME_PLASTER_BRACE_UP = blockItem("oak_frame_plaster_brace_up", BuildingBlocks.OAK_FRAME_PLASTER_BRACE_UP);
    public static final Supplier<BlockItem> OAK_FRAME_PLASTER_BRACE_DOWN = blockItem("oak_frame_plaster_brace_down", BuildingBlocks.OAK_FRAME_PLASTER_BRACE_DOWN);
    public static final Supplier<BlockItem> OAK_FRAME_PLASTER_STILES = blockItem("oak_frame_plaster_stiles", BuildingBlocks.OAK_FRAME_PLASTER_STILES);
    /**
     * The field name is the path string upper-cased, so oak_frame_plaster_h becomes
     * OAK_FRAME_PLASTER_H. The single-letter pattern keeps that form in both.
     */
    public static final Supplier<BlockItem> OAK_FRAME_PLASTER_H = blockItem("oak_frame_plaster_h", BuildingBlocks.OAK_FRAME_PLASTER_H);
    public static final Supplier<BlockItem> OAK_FRAME_PLASTER_HEAD = blockItem("oak_frame_plaster_head", BuildingBlocks.OAK_FRAME_PLASTER_HEAD);
    public static final Supplier<BlockItem> OAK_FRAME_PLASTER_SILL = blockItem("oak_frame_plaster_sill", BuildingBlocks.OAK_FRAME_PLASTER_SILL);
    public static final Supplier<BlockItem> OAK_FRAME_PLASTER_LOZENGE = blockItem("oak_frame_plaster_lozenge", BuildingBlocks.OAK_FRAME_PLASTER_LOZENGE);
    public static final Supplier<BlockItem> OAK_FRAME_PLASTER_CHEVRON = blockItem("oak_frame_plaster_chevron", BuildingBlocks.OAK_FRAME_PLASTER_CHEVRON);
    /**
     * The daub run starts here and repeats the plaster run's twelve patterns. Adding a pattern to
     * the grid means adding it at the same position in each of the five infill runs for all three
     * woods, which is fifteen new lines per pattern.
     */
    public static final Supplier<BlockItem> OAK_FRAME_DAUB_PLAIN = blockItem("oak_frame_daub_plain", BuildingBlocks.OAK_FRAME_DAUB_PLAIN);
    public static final Supplier<BlockItem> OAK_FRAME_DAUB_STUD = blockItem("oak_frame_daub_stud", BuildingBlocks.OAK_FRAME_DAUB_STUD);
    public static final Supplier<BlockItem> OAK_FRAME_DAUB_RAIL = blockItem("oak_frame_daub_rail", BuildingBlocks.OAK_FRAME_DAUB_RAIL);
    public static final Supplier<BlockItem> OAK_FRAME_DAUB_CROSS = blockItem("oak_frame_daub_cross", BuildingBlocks.OAK_FRAME_DAUB_CROSS);
    public static final Supplier<BlockItem> OAK_FRAME_DAUB_BRACE_UP = blockItem("oak_frame_daub_brace_up", BuildingBlocks.OAK_FRAME_DAUB_BRACE_UP);
    public static final Supplier<BlockItem> OAK_FRAME_DAUB_BRACE_DOWN = blockItem("oak_frame_daub_brace_down", BuildingBlocks.OAK_FRAME_DAUB_BRACE_DOWN);
    public static final Supplier<BlockItem> OAK_FRAME_DAUB_STILES = blockItem("oak_frame_daub_stiles", BuildingBlocks.OAK_FRAME_DAUB_STILES);
    public static final Supplier<BlockItem> OAK_FRAME_DAUB_H = blockItem("oak_frame_daub_h", BuildingBlocks.OAK_FRAME_DAUB_H);
    public static final Supplier<BlockItem> OAK_FRAME_DAUB_HEAD = blockItem("oak_frame_daub_head", BuildingBlocks.OAK_FRAME_DAUB_HEAD);
    public static final Supplier<BlockItem> OAK_FRAME_DAUB_SILL = blockItem("oak_frame_daub_sill", BuildingBlocks.OAK_FRAME_DAUB_SILL);
    public static final Supplier<BlockItem> OAK_FRAME_DAUB_LOZENGE = blockItem("oak_frame_daub_lozenge", BuildingBlocks.OAK_FRAME_DAUB_LOZENGE);
    public static final Supplier<BlockItem> OAK_FRAME_DAUB_CHEVRON = blockItem("oak_frame_daub_chevron", BuildingBlocks.OAK_FRAME_DAUB_CHEVRON);
    /**
     * The path string and the block reference are typed separately on every line, and blockItem
     * does not compare them. This line pairs oak_frame_brick_plain with OAK_FRAME_BRICK_PLAIN only
     * because the two were written to match, so a copy-and-edit slip would pair an item name with
     * the wrong block.
     */
    public static final Supplier<BlockItem> OAK_FRAME_BRICK_PLAIN = blockItem("oak_frame_brick_plain", BuildingBlocks.OAK_FRAME_BRICK_PLAIN);
    public static final Supplier<BlockItem> OAK_FRAME_BRICK_STUD = blockItem("oak_frame_brick_stud", BuildingBlocks.OAK_FRAME_BRICK_STUD);
    public static final Supplier<BlockItem> OAK_FRAME_BRICK_RAIL = blockItem("oak_frame_brick_rail", BuildingBlocks.OAK_FRAME_BRICK_RAIL);
    public static final Supplier<BlockItem> OAK_FRAME_BRICK_CROSS = blockItem("oak_frame_brick_cross", BuildingBlocks.OAK_FRAME_BRICK_CROSS);
    public static final Supplier<BlockItem> OAK_FRAME_BRICK_BRACE_UP = blockItem("oak_frame_brick_brace_up", BuildingBlocks.OAK_FRAME_BRICK_BRACE_UP);
    public static final Supplier<BlockItem> OAK_FRAME_BRICK_BRACE_DOWN = blockItem("oak_frame_brick_brace_down", BuildingBlocks.OAK_FRAME_BRICK_BRACE_DOWN);
    public static final Supplier<BlockItem> OAK_FRAME_BRICK_STILES = blockItem("oak_frame_brick_stiles", BuildingBlocks.OAK_FRAME_BRICK_STILES);
    public static final Supplier<BlockItem> OAK_FRAME_BRICK_H = blockItem("oak_frame_brick_h", BuildingBlocks.OAK_FRAME_BRICK_H);
    public static final Supplier<BlockItem> OAK_FRAME_BRICK_HEAD = blockItem("oak_frame_brick_head", BuildingBlocks.OAK_FRAME_BRICK_HEAD);
    public static final Supplier<BlockItem> OAK_FRAME_BRICK_SILL = blockItem("oak_frame_brick_sill", BuildingBlocks.OAK_FRAME_BRICK_SILL);
    public static final Supplier<BlockItem> OAK_FRAME_BRICK_LOZENGE = blockItem("oak_frame_brick_lozenge", BuildingBlocks.OAK_FRAME_BRICK_LOZENGE);
    public static final Supplier<BlockItem> OAK_FRAME_BRICK_CHEVRON = blockItem("oak_frame_brick_chevron", BuildingBlocks.OAK_FRAME_BRICK_CHEVRON);
    /**
     * Fields initialize top to bottom, so registerItem is called for the stone run after the brick
     * run and before planks. Across the whole class, the calls go oak grid, then spruce, then dark
     * oak, and within each wood the infills go in this listed order.
     */
    public static final Supplier<BlockItem> OAK_FRAME_STONE_PLAIN = blockItem("oak_frame_stone_plain", BuildingBlocks.OAK_FRAME_STONE_PLAIN);
    public static final Supplier<BlockItem> OAK_FRAME_STONE_STUD = blockItem("oak_frame_stone_stud", BuildingBlocks.OAK_FRAME_STONE_STUD);
    public static final Supplier<BlockItem> OAK_FRAME_STONE_RAIL = blockItem("oak_frame_stone_rail", BuildingBlocks.OAK_FRAME_STONE_RAIL);
    public static final Supplier<BlockItem> OAK_FRAME_STONE_CROSS = blockItem("oak_frame_stone_cross", BuildingBlocks.OAK_FRAME_STONE_CROSS);
    public static final Supplier<BlockItem> OAK_FRAME_STONE_BRACE_UP = blockItem("oak_frame_stone_brace_up", BuildingBlocks.OAK_FRAME_STONE_BRACE_UP);
    public static final Supplier<BlockItem> OAK_FRAME_STONE_BRACE_DOWN = blockItem("oak_frame_stone_brace_down", BuildingBlocks.OAK_FRAME_STONE_BRACE_DOWN);
    public static final Supplier<BlockItem> OAK_FRAME_STONE_STILES = blockItem("oak_frame_stone_stiles", BuildingBlocks.OAK_FRAME_STONE_STILES);
    public static final Supplier<BlockItem> OAK_FRAME_STONE_H = blockItem("oak_frame_stone_h", BuildingBlocks.OAK_FRAME_STONE_H);
    public static final Supplier<BlockItem> OAK_FRAME_STONE_HEAD = blockItem("oak_frame_stone_head", BuildingBlocks.OAK_FRAME_STONE_HEAD);
    public static final Supplier<BlockItem> OAK_FRAME_STONE_SILL = blockItem("oak_frame_stone_sill", BuildingBlocks.OAK_FRAME_STONE_SILL);
    public static final Supplier<BlockItem> OAK_FRAME_STONE_LOZENGE = blockItem("oak_frame_stone_lozenge", BuildingBlocks.OAK_FRAME_STONE_LOZENGE);
    public static final Supplier<BlockItem> OAK_FRAME_STONE_CHEVRON = blockItem("oak_frame_stone_chevron", BuildingBlocks.OAK_FRAME_STONE_CHEVRON);
    /**
     * Every constant in these grids is typed Supplier<BlockItem>, whatever class the block itself
     * has. blockItem accepts any Supplier<? extends Block> and always builds a plain BlockItem
     * around it.
     */
    public static final Supplier<BlockItem> OAK_FRAME_PLANKS_PLAIN = blockItem("oak_frame_planks_plain", BuildingBlocks.OAK_FRAME_PLANKS_PLAIN);
    public static final Supplier<BlockItem> OAK_FRAME_PLANKS_STUD = blockItem("oak_frame_planks_stud", BuildingBlocks.OAK_FRAME_PLANKS_STUD);
    public static final Supplier<BlockItem> OAK_FRAME_PLANKS_RAIL = blockItem("oak_frame_planks_rail", BuildingBlocks.OAK_FRAME_PLANKS_RAIL);
    public static final Supplier<BlockItem> OAK_FRAME_PLANKS_CROSS = blockItem("oak_frame_planks_cross", BuildingBlocks.OAK_FRAME_PLANKS_CROSS);
    public static final Supplier<BlockItem> OAK_FRAME_PLANKS_BRACE_UP = blockItem("oak_frame_planks_brace_up", BuildingBlocks.OAK_FRAME_PLANKS_BRACE_UP);
    /**
     * Code that needs the item calls get() on the constant. The field holds the supplier returned
     * by registerItem, not an Item instance.
     */
    public static final Supplier<BlockItem> OAK_FRAME_PLANKS_BRACE_DOWN = blockItem("oak_frame_planks_brace_down", BuildingBlocks.OAK_FRAME_PLANKS_BRACE_DOWN);
    public static final Supplier<BlockItem> OAK_FRAME_PLANKS_STILES = blockItem("oak_frame_planks_stiles", BuildingBlocks.OAK_FRAME_PLANKS_STILES);
    public static final Supplier<BlockItem> OAK_FRAME_PLANKS_H = blockItem("oak_frame_planks_h", BuildingBlocks.OAK_FRAME_PLANKS_H);
    public static final Supplier<BlockItem> OAK_FRAME_PLANKS_HEAD = blockItem("oak_frame_planks_head", BuildingBlocks.OAK_FRAME_PLANKS_HEAD);
    public static final Supplier<BlockItem> OAK_FRAME_PLANKS_SILL = blockItem("oak_frame_planks_sill", BuildingBlocks.OAK_FRAME_PLANKS_SILL);
    public static final Supplier<BlockItem> OAK_FRAME_PLANKS_LOZENGE = blockItem("oak_frame_planks_lozenge", BuildingBlocks.OAK_FRAME_PLANKS_LOZENGE);
    public static final Supplier<BlockItem> OAK_FRAME_PLANKS_CHEVRON = blockItem("oak_frame_planks_chevron", BuildingBlocks.OAK_FRAME_PLANKS_CHEVRON);

    // ---- Spruce framework ----
    public static final Supplier<BlockItem> SPRUCE_FRAME_PLASTER_PLAIN = blockItem("spruce_frame_plaster_plain", BuildingBlocks.SPRUCE_FRAME_PLASTER_PLAIN);
    /**
     * The spruce grid mirrors the oak grid entry for entry: the same five infills and twelve
     * patterns in the same order, with spruce_frame_ as the prefix in both string and field. For
     * example, spruce_frame_stone_sill pairs with SPRUCE_FRAME_STONE_SILL.
     */
    public static final Supplier<BlockItem> SPRUCE_FRAME_PLASTER_STUD = blockItem("spruce_frame_plaster_stud", BuildingBlocks.SPRUCE_FRAME_PLASTER_STUD);
    public static final Supplier<BlockItem> SPRUCE_FRAME_PLASTER_RAIL = blockItem("spruce_frame_plaster_rail", BuildingBlocks.SPRUCE_FRAME_PLASTER_RAIL);
    public static final Supplier<BlockItem> SPRUCE_FRAME_PLASTER_CROSS = blockItem("spruce_frame_plaster_cross", BuildingBlocks.SPRUCE_FRAME_PLASTER_CROSS);
    public static final Supplier<BlockItem> SPRUCE_FRAME_PLASTER_BRACE_UP = blockItem("spruce_frame_plaster_brace_up", BuildingBlocks.SPRUCE_FRAME_PLASTER_BRACE_UP);
    public static final Supplier<BlockItem> SPRUCE_FRAME_PLASTER_BRACE_DOWN = blockItem("spruce_frame_plaster_brace_down", BuildingBlocks.SPRUCE_FRAME_PLASTER_BRACE_DOWN);
    public static final Supplier<BlockItem> SPRUCE_FRAME_PLASTER_STILES = blockItem("spruce_frame_plaster_stiles", BuildingBlocks.SPRUCE_FRAME_PLASTER_STILES);
    public static final Supplier<BlockItem> SPRUCE_FRAME_PLASTER_H = blockItem("spruce_frame_plaster_h", BuildingBlocks.SPRUCE_FRAME_PLASTER_H);
    public static final Supplier<BlockItem> SPRUCE_FRAME_PLASTER_HEAD = blockItem("spruce_frame_plaster_head", BuildingBlocks.SPRUCE_FRAME_PLASTER_HEAD);
    public static final Supplier<BlockItem> SPRUCE_FRAME_PLASTER_SILL = blockItem("spruce_frame_plaster_sill", BuildingBlocks.SPRUCE_FRAME_PLASTER_SILL);
    public static final Supplier<BlockItem> SPRUCE_FRAME_PLASTER_LOZENGE = blockItem("spruce_frame_plaster_lozenge", BuildingBlocks.SPRUCE_FRAME_PLASTER_LOZENGE);
    public static final Supplier<BlockItem> SPRUCE_FRAME_PLASTER_CHEVRON = blockItem("spruce_frame_plaster_chevron", BuildingBlocks.SPRUCE_FRAME_PLASTER_CHEVRON);
    /**
     * Like every blockItem entry, each spruce item gets its own new Item.Properties with
     * useBlockDescriptionPrefix applied. No properties object is shared between two items.
     */
    public static final Supplier<BlockItem> SPRUCE_FRAME_DAUB_PLAIN = blockItem("spruce_frame_daub_plain", BuildingBlocks.SPRUCE_FRAME_DAUB_PLAIN);
    public static final Supplier<BlockItem> SPRUCE_FRAME_DAUB_STUD = blockItem("spruce_frame_daub_stud", BuildingBlocks.SPRUCE_FRAME_DAUB_STUD);
    public static final Supplier<BlockItem> SPRUCE_FRAME_DAUB_RAIL = blockItem("spruce_frame_daub_rail", BuildingBlocks.SPRUCE_FRAME_DAUB_RAIL);
    public static final Supplier<BlockItem> SPRUCE_FRAME_DAUB_CROSS = blockItem("spruce_frame_daub_cross", BuildingBlocks.SPRUCE_FRAME_DAUB_CROSS);
    public static final Supplier<BlockItem> SPRUCE_FRAME_DAUB_BRACE_UP = blockItem("spruce_frame_daub_brace_up", BuildingBlocks.SPRUCE_FRAME_DAUB_BRACE_UP);
    public static final Supplier<BlockItem> SPRUCE_FRAME_DAUB_BRACE_DOWN = blockItem("spruce_frame_daub_brace_down", BuildingBlocks.SPRUCE_FRAME_DAUB_BRACE_DOWN);
    public static final Supplier<BlockItem> SPRUCE_FRAME_DAUB_STILES = blockItem("spruce_frame_daub_stiles", BuildingBlocks.SPRUCE_FRAME_DAUB_STILES);
    public static final Supplier<BlockItem> SPRUCE_FRAME_DAUB_H = blockItem("spruce_frame_daub_h", BuildingBlocks.SPRUCE_FRAME_DAUB_H);
    public static final Supplier<BlockItem> SPRUCE_FRAME_DAUB_HEAD = blockItem("spruce_frame_daub_head", BuildingBlocks.SPRUCE_FRAME_DAUB_HEAD);
    public static final Supplier<BlockItem> SPRUCE_FRAME_DAUB_SILL = blockItem("spruce_frame_daub_sill", BuildingBlocks.SPRUCE_FRAME_DAUB_SILL);
    public static final Supplier<BlockItem> SPRUCE_FRAME_DAUB_LOZENGE = blockItem("spruce_frame_daub_lozenge", BuildingBlocks.SPRUCE_FRAME_DAUB_LOZENGE);
    public static final Supplier<BlockItem> SPRUCE_FRAME_DAUB_CHEVRON = blockItem("spruce_frame_daub_chevron", BuildingBlocks.SPRUCE_FRAME_DAUB_CHEVRON);
    public static final Supplier<BlockItem> SPRUCE_FRAME_BRICK_PLAIN = blockItem("spruce_frame_brick_plain", BuildingBlocks.SPRUCE_FRAME_BRICK_PLAIN);
    public static final Supplier<BlockItem> SPRUCE_FRAME_BRICK_STUD = blockItem("spruce_frame_brick_stud", BuildingBlocks.SPRUCE_FRAME_BRICK_STUD);
    public static final Supplier<BlockItem> SPRUCE_FRAME_BRICK_RAIL = blockItem("spruce_frame_brick_rail", BuildingBlocks.SPRUCE_FRAME_BRICK_RAIL);
    public static final Supplier<BlockItem> SPRUCE_FRAME_BRICK_CROSS = blockItem("spruce_frame_brick_cross", BuildingBlocks.SPRUCE_FRAME_BRICK_CROSS);
    public static final Supplier<BlockItem> SPRUCE_FRAME_BRICK_BRACE_UP = blockItem("spruce_frame_brick_brace_up", BuildingBlocks.SPRUCE_FRAME_BRICK_BRACE_UP);
    public static final Supplier<BlockItem> SPRUCE_FRAME_BRICK_BRACE_DOWN = blockItem("spruce_frame_brick_brace_down", BuildingBlocks.SPRUCE_FRAME_BRICK_BRACE_DOWN);
    public static final Supplier<BlockItem> SPRUCE_FRAME_BRICK_STILES = blockItem("spruce_frame_brick_stiles", BuildingBlocks.SPRUCE_FRAME_BRICK_STILES);
    public static final Supplier<BlockItem> SPRUCE_FRAME_BRICK_H = blockItem("spruce_frame_brick_h", BuildingBlocks.SPRUCE_FRAME_BRICK_H);
    public static final Supplier<BlockItem> SPRUCE_FRAME_BRICK_HEAD = blockItem("spruce_frame_brick_head", BuildingBlocks.SPRUCE_FRAME_BRICK_HEAD);
    public static final Supplier<BlockItem> SPRUCE_FRAME_BRICK_SILL = blockItem("spruce_frame_brick_sill", BuildingBlocks.SPRUCE_FRAME_BRICK_SILL);
    public static final Supplier<BlockItem> SPRUCE_FRAME_BRICK_LOZENGE = blockItem("spruce_frame_brick_lozenge", BuildingBlocks.SPRUCE_FRAME_BRICK_LOZENGE);
    public static final Supplier<BlockItem> SPRUCE_FRAME_BRICK_CHEVRON = blockItem("spruce_frame_brick_chevron", BuildingBlocks.SPRUCE_FRAME_BRICK_CHEVRON);
    /**
     * The spruce stone run ends at the same chevron pattern as the oak stone run. Keeping the two
     * grids parallel line for line makes a missing or extra entry show up as a misalignment
     * between sections.
     */
    public static final Supplier<BlockItem> SPRUCE_FRAME_STONE_PLAIN = blockItem("spruce_frame_stone_plain", BuildingBlocks.SPRUCE_FRAME_STONE_PLAIN);
    public static final Supplier<BlockItem> SPRUCE_FRAME_STONE_STUD = blockItem("spruce_frame_stone_stud", BuildingBlocks.SPRUCE_FRAME_STONE_STUD);
    public static final Supplier<BlockItem> SPRUCE_FRAME_STONE_RAIL = blockItem("spruce_frame_stone_rail", BuildingBlocks.SPRUCE_FRAME_STONE_RAIL);
    public static final Supplier<BlockItem> SPRUCE_FRAME_STONE_CROSS = blockItem("spruce_frame_stone_cross", BuildingBlocks.SPRUCE_FRAME_STONE_CROSS);
    public static final Supplier<BlockItem> SPRUCE_FRAME_STONE_BRACE_UP = blockItem("spruce_frame_stone_brace_up", BuildingBlocks.SPRUCE_FRAME_STONE_BRACE_UP);
    public static final Supplier<BlockItem> SPRUCE_FRAME_STONE_BRACE_DOWN = blockItem("spruce_frame_stone_brace_down", BuildingBlocks.SPRUCE_FRAME_STONE_BRACE_DOWN);
    public static final Supplier<BlockItem> SPRUCE_FRAME_STONE_STILES = blockItem("spruce_frame_stone_stiles", BuildingBlocks.SPRUCE_FRAME_STONE_STILES);
    public static final Supplier<BlockItem> SPRUCE_FRAME_STONE_H = blockItem("spruce_frame_stone_h", BuildingBlocks.SPRUCE_FRAME_STONE_H);
    public static final Supplier<BlockItem> SPRUCE_FRAME_STONE_HEAD = blockItem("spruce_frame_stone_head", BuildingBlocks.SPRUCE_FRAME_STONE_HEAD);
    public static final Supplier<BlockItem> SPRUCE_FRAME_STONE_SILL = blockItem("spruce_frame_stone_sill", BuildingBlocks.SPRUCE_FRAME_STONE_SILL);
    public static final Supplier<BlockItem> SPRUCE_FRAME_STONE_LOZENGE = blockItem("spruce_frame_stone_lozenge", BuildingBlocks.SPRUCE_FRAME_STONE_LOZENGE);
    public static final Supplier<BlockItem> SPRUCE_FRAME_STONE_CHEVRON = blockItem("spruce_frame_stone_chevron", BuildingBlocks.SPRUCE_FRAME_STONE_CHEVRON);
    public static final Supplier<BlockItem> SPRUCE_FRAME_PLANKS_PLAIN = blockItem("spruce_frame_planks_plain", BuildingBlocks.SPRUCE_FRAME_PLANKS_PLAIN);
    public static final Supplier<BlockItem> SPRUCE_FRAME_PLANKS_STUD = blockItem("spruce_frame_planks_stud", BuildingBlocks.SPRUCE_FRAME_PLANKS_STUD);
    public static final Supplier<BlockItem> SPRUCE_FRAME_PLANKS_RAIL = blockItem("spruce_frame_planks_rail", BuildingBlocks.SPRUCE_FRAME_PLANKS_RAIL);
    public static final Supplier<BlockItem> SPRUCE_FRAME_PLANKS_CROSS = blockItem("spruce_frame_planks_cross", BuildingBlocks.SPRUCE_FRAME_PLANKS_CROSS);
    public static final Supplier<BlockItem> SPRUCE_FRAME_PLANKS_BRACE_UP = blockItem("spruce_frame_planks_brace_up", BuildingBlocks.SPRUCE_FRAME_PLANKS_BRACE_UP);
    public static final Supplier<BlockItem> SPRUCE_FRAME_PLANKS_BRACE_DOWN = blockItem("spruce_frame_planks_brace_down", BuildingBlocks.SPRUCE_FRAME_PLANKS_BRACE_DOWN);
    public static final Supplier<BlockItem> SPRUCE_FRAME_PLANKS_STILES = blockItem("spruce_frame_planks_stiles", BuildingBlocks.SPRUCE_FRAME_PLANKS_STILES);
    public static final Supplier<BlockItem> SPRUCE_FRAME_PLANKS_H = blockItem("spruce_frame_planks_h", BuildingBlocks.SPRUCE_FRAME_PLANKS_H);
    public static final Supplier<BlockItem> SPRUCE_FRAME_PLANKS_HEAD = blockItem("spruce_frame_planks_head", BuildingBlocks.SPRUCE_FRAME_PLANKS_HEAD);
    public static final Supplier<BlockItem> SPRUCE_FRAME_PLANKS_SILL = blockItem("spruce_frame_planks_sill", BuildingBlocks.SPRUCE_FRAME_PLANKS_SILL);
    public static final Supplier<BlockItem> SPRUCE_FRAME_PLANKS_LOZENGE = blockItem("spruce_frame_planks_lozenge", BuildingBlocks.SPRUCE_FRAME_PLANKS_LOZENGE);
    public static final Supplier<BlockItem> SPRUCE_FRAME_PLANKS_CHEVRON = blockItem("spruce_frame_planks_chevron", BuildingBlocks.SPRUCE_FRAME_PLANKS_CHEVRON);

    // ---- Dark oak framework ----
    public static final Supplier<BlockItem> DARK_OAK_FRAME_PLASTER_PLAIN = blockItem("dark_oak_frame_plaster_plain", BuildingBlocks.DARK_OAK_FRAME_PLASTER_PLAIN);
    /**
     * The dark oak grid completes the third wood. The three framework sections together hold 180
     * constants, 60 for each of oak, spruce and dark oak.
     */
    public static final Supplier<BlockItem> DARK_OAK_FRAME_PLASTER_STUD = blockItem("dark_oak_frame_plaster_stud", BuildingBlocks.DARK_OAK_FRAME_PLASTER_STUD);
    public static final Supplier<BlockItem> DARK_OAK_FRAME_PLASTER_RAIL = blockItem("dark_oak_frame_plaster_rail", BuildingBlocks.DARK_OAK_FRAME_PLASTER_RAIL);
    public static final Supplier<BlockItem> DARK_OAK_FRAME_PLASTER_CROSS = blockItem("dark_oak_frame_plaster_cross", BuildingBlocks.DARK_OAK_FRAME_PLASTER_CROSS);
    public static final Supplier<BlockItem> DARK_OAK_FRAME_PLASTER_BRACE_UP = blockItem("dark_oak_frame_plaster_brace_up", BuildingBlocks.DARK_OAK_FRAME_PLASTER_BRACE_UP);
    public static final Supplier<BlockItem> DARK_OAK_FRAME_PLASTER_BRACE_DOWN = blockItem("dark_oak_frame_plaster_brace_down", BuildingBlocks.DARK_OAK_FRAME_PLASTER_BRACE_DOWN);
    public static final Supplier<BlockItem> DARK_OAK_FRAME_PLASTER_STILES = blockItem("dark_oak_frame_plaster_stiles", BuildingBlocks.DARK_OAK_FRAME_PLASTER_STILES);
    public static final Supplier<BlockItem> DARK_OAK_FRAME_PLASTER_H = blockItem("dark_oak_frame_plaster_h", BuildingBlocks.DARK_OAK_FRAME_PLASTER_H);
    public static final Supplier<BlockItem> DARK_OAK_FRAME_PLASTER_HEAD = blockItem("dark_oak_frame_plaster_head", BuildingBlocks.DARK_OAK_FRAME_PLASTER_HEAD);
    public static final Supplier<BlockItem> DARK_OAK_FRAME_PLASTER_SILL = blockItem("dark_oak_frame_plaster_sill", BuildingBlocks.DARK_OAK_FRAME_PLASTER_SILL);
    public static final Supplier<BlockItem> DARK_OAK_FRAME_PLASTER_LOZENGE = blockItem("dark_oak_frame_plaster_lozenge", BuildingBlocks.DARK_OAK_FRAME_PLASTER_LOZENGE);
    public static final Supplier<BlockItem> DARK_OAK_FRAME_PLASTER_CHEVRON = blockItem("dark_oak_frame_plaster_chevron", BuildingBlocks.DARK_OAK_FRAME_PLASTER_CHEVRON);
    /**
     * The wood prefix dark_oak contains its own underscore. So dark_oak_frame_daub_plain splits on
     * underscores into five parts where oak_frame_daub_plain splits into four, and anything that
     * parses these names by position has to allow for that.
     */
    public static final Supplier<BlockItem> DARK_OAK_FRAME_DAUB_PLAIN = blockItem("dark_oak_frame_daub_plain", BuildingBlocks.DARK_OAK_FRAME_DAUB_PLAIN);
    public static final Supplier<BlockItem> DARK_OAK_FRAME_DAUB_STUD = blockItem("dark_oak_frame_daub_stud", BuildingBlocks.DARK_OAK_FRAME_DAUB_STUD);
    public static final Supplier<BlockItem> DARK_OAK_FRAME_DAUB_RAIL = blockItem("dark_oak_frame_daub_rail", BuildingBlocks.DARK_OAK_FRAME_DAUB_RAIL);
    public static final Supplier<BlockItem> DARK_OAK_FRAME_DAUB_CROSS = blockItem("dark_oak_frame_daub_cross", BuildingBlocks.DARK_OAK_FRAME_DAUB_CROSS);
    public static final Supplier<BlockItem> DARK_OAK_FRAME_DAUB_BRACE_UP = blockItem("dark_oak_frame_daub_brace_up", BuildingBlocks.DARK_OAK_FRAME_DAUB_BRACE_UP);
    public static final Supplier<BlockItem> DARK_OAK_FRAME_DAUB_BRACE_DOWN = blockItem("dark_oak_frame_daub_brace_down", BuildingBlocks.DARK_OAK_FRAME_DAUB_BRACE_DOWN);
    public static final Supplier<BlockItem> DARK_OAK_FRAME_DAUB_STILES = blockItem("dark_oak_frame_daub_stiles", BuildingBlocks.DARK_OAK_FRAME_DAUB_STILES);
    public static final Supplier<BlockItem> DARK_OAK_FRAME_DAUB_H = blockItem("dark_oak_frame_daub_h", BuildingBlocks.DARK_OAK_FRAME_DAUB_H);
    public static final Supplier<BlockItem> DARK_OAK_FRAME_DAUB_HEAD = blockItem("dark_oak_frame_daub_head", BuildingBlocks.DARK_OAK_FRAME_DAUB_HEAD);
    public static final Supplier<BlockItem> DARK_OAK_FRAME_DAUB_SILL = blockItem("dark_oak_frame_daub_sill", BuildingBlocks.DARK_OAK_FRAME_DAUB_SILL);
    public static final Supplier<BlockItem> DARK_OAK_FRAME_DAUB_LOZENGE = blockItem("dark_oak_frame_daub_lozenge", BuildingBlocks.DARK_OAK_FRAME_DAUB_LOZENGE);
    public static final Supplier<BlockItem> DARK_OAK_FRAME_DAUB_CHEVRON = blockItem("dark_oak_frame_daub_chevron", BuildingBlocks.DARK_OAK_FRAME_DAUB_CHEVRON);
    public static final Supplier<BlockItem> DARK_OAK_FRAME_BRICK_PLAIN = blockItem("dark_oak_frame_brick_plain", BuildingBlocks.DARK_OAK_FRAME_BRICK_PLAIN);
    public static final Supplier<BlockItem> DARK_OAK_FRAME_BRICK_STUD = blockItem("dark_oak_frame_brick_stud", BuildingBlocks.DARK_OAK_FRAME_BRICK_STUD);
    public static final Supplier<BlockItem> DARK_OAK_FRAME_BRICK_RAIL = blockItem("dark_oak_frame_brick_rail", BuildingBlocks.DARK_OAK_FRAME_BRICK_RAIL);
    public static final Supplier<BlockItem> DARK_OAK_FRAME_BRICK_CROSS = blockItem("dark_oak_frame_brick_cross", BuildingBlocks.DARK_OAK_FRAME_BRICK_CROSS);
    public static final Supplier<BlockItem> DARK_OAK_FRAME_BRICK_BRACE_UP = blockItem("dark_oak_frame_brick_brace_up", BuildingBlocks.DARK_OAK_FRAME_BRICK_BRACE_UP);
    public static final Supplier<BlockItem> DARK_OAK_FRAME_BRICK_BRACE_DOWN = blockItem("dark_oak_frame_brick_brace_down", BuildingBlocks.DARK_OAK_FRAME_BRICK_BRACE_DOWN);
    public static final Supplier<BlockItem> DARK_OAK_FRAME_BRICK_STILES = blockItem("dark_oak_frame_brick_stiles", BuildingBlocks.DARK_OAK_FRAME_BRICK_STILES);
    public static final Supplier<BlockItem> DARK_OAK_FRAME_BRICK_H = blockItem("dark_oak_frame_brick_h", BuildingBlocks.DARK_OAK_FRAME_BRICK_H);
    public static final Supplier<BlockItem> DARK_OAK_FRAME_BRICK_HEAD = blockItem("dark_oak_frame_brick_head", BuildingBlocks.DARK_OAK_FRAME_BRICK_HEAD);
    public static final Supplier<BlockItem> DARK_OAK_FRAME_BRICK_SILL = blockItem("dark_oak_frame_brick_sill", BuildingBlocks.DARK_OAK_FRAME_BRICK_SILL);
    public static final Supplier<BlockItem> DARK_OAK_FRAME_BRICK_LOZENGE = blockItem("dark_oak_frame_brick_lozenge", BuildingBlocks.DARK_OAK_FRAME_BRICK_LOZENGE);
    public static final Supplier<BlockItem> DARK_OAK_FRAME_BRICK_CHEVRON = blockItem("dark_oak_frame_brick_chevron", BuildingBlocks.DARK_OAK_FRAME_BRICK_CHEVRON);
    /**
     * Every framework pattern appears once per infill per wood. The stone rows here match oak and
     * spruce stone one for one, and each pattern occurs fifteen times across the three sections.
     */
    public static final Supplier<BlockItem> DARK_OAK_FRAME_STONE_PLAIN = blockItem("dark_oak_frame_stone_plain", BuildingBlocks.DARK_OAK_FRAME_STONE_PLAIN);
    public static final Supplier<BlockItem> DARK_OAK_FRAME_STONE_STUD = blockItem("dark_oak_frame_stone_stud", BuildingBlocks.DARK_OAK_FRAME_STONE_STUD);
    public static final Supplier<BlockItem> DARK_OAK_FRAME_STONE_RAIL = blockItem("dark_oak_frame_stone_rail", BuildingBlocks.DARK_OAK_FRAME_STONE_RAIL);
    public static final Supplier<BlockItem> DARK_OAK_FRAME_STONE_CROSS = blockItem("dark_oak_frame_stone_cross", BuildingBlocks.DARK_OAK_FRAME_STONE_CROSS);
    public static final Supplier<BlockItem> DARK_OAK_FRAME_STONE_BRACE_UP = blockItem("dark_oak_frame_stone_brace_up", BuildingBlocks.DARK_OAK_FRAME_STONE_BRACE_UP);
    public static final Supplier<BlockItem> DARK_OAK_FRAME_STONE_BRACE_DOWN = blockItem("dark_oak_frame_stone_brace_down", BuildingBlocks.DARK_OAK_FRAME_STONE_BRACE_DOWN);
    public static final Supplier<BlockItem> DARK_OAK_FRAME_STONE_STILES = blockItem("dark_oak_frame_stone_stiles", BuildingBlocks.DARK_OAK_FRAME_STONE_STILES);
    public static final Supplier<BlockItem> DARK_OAK_FRAME_STONE_H = blockItem("dark_oak_frame_stone_h", BuildingBlocks.DARK_OAK_FRAME_STONE_H);
    public static final Supplier<BlockItem> DARK_OAK_FRAME_STONE_HEAD = blockItem("dark_oak_frame_stone_head", BuildingBlocks.DARK_OAK_FRAME_STONE_HEAD);
    public static final Supplier<BlockItem> DARK_OAK_FRAME_STONE_SILL = blockItem("dark_oak_frame_stone_sill", BuildingBlocks.DARK_OAK_FRAME_STONE_SILL);
    public static final Supplier<BlockItem> DARK_OAK_FRAME_STONE_LOZENGE = blockItem("dark_oak_frame_stone_lozenge", BuildingBlocks.DARK_OAK_FRAME_STONE_LOZENGE);
    public static final Supplier<BlockItem> DARK_OAK_FRAME_STONE_CHEVRON = blockItem("dark_oak_frame_stone_chevron", BuildingBlocks.DARK_OAK_FRAME_STONE_CHEVRON);
    public static final Supplier<BlockItem> DARK_OAK_FRAME_PLANKS_PLAIN = blockItem("dark_oak_frame_planks_plain", BuildingBlocks.DARK_OAK_FRAME_PLANKS_PLAIN);
    public static final Supplier<BlockItem> DARK_OAK_FRAME_PLANKS_STUD = blockItem("dark_oak_frame_planks_stud", BuildingBlocks.DARK_OAK_FRAME_PLANKS_STUD);
    public static final Supplier<BlockItem> DARK_OAK_FRAME_PLANKS_RAIL = blockItem("dark_oak_frame_planks_rail", BuildingBlocks.DARK_OAK_FRAME_PLANKS_RAIL);
    public static final Supplier<BlockItem> DARK_OAK_FRAME_PLANKS_CROSS = blockItem("dark_oak_frame_planks_cross", BuildingBlocks.DARK_OAK_FRAME_PLANKS_CROSS);
    public static final Supplier<BlockItem> DARK_OAK_FRAME_PLANKS_BRACE_UP = blockItem("dark_oak_frame_planks_brace_up", BuildingBlocks.DARK_OAK_FRAME_PLANKS_BRACE_UP);
    public static final Supplier<BlockItem> DARK_OAK_FRAME_PLANKS_BRACE_DOWN = blockItem("dark_oak_frame_planks_brace_down", BuildingBlocks.DARK_OAK_FRAME_PLANKS_BRACE_DOWN);
    /**
     * The stiles entries, like all the others here, go through blockItem and so take the same
     * properties handling as the rest of the grid.
     */
    public static final Supplier<BlockItem> DARK_OAK_FRAME_PLANKS_STILES = blockItem("dark_oak_frame_planks_stiles", BuildingBlocks.DARK_OAK_FRAME_PLANKS_STILES);
    public static final Supplier<BlockItem> DARK_OAK_FRAME_PLANKS_H = blockItem("dark_oak_frame_planks_h", BuildingBlocks.DARK_OAK_FRAME_PLANKS_H);
    public static final Supplier<BlockItem> DARK_OAK_FRAME_PLANKS_HEAD = blockItem("dark_oak_frame_planks_head", BuildingBlocks.DARK_OAK_FRAME_PLANKS_HEAD);
    public static final Supplier<BlockItem> DARK_OAK_FRAME_PLANKS_SILL = blockItem("dark_oak_frame_planks_sill", BuildingBlocks.DARK_OAK_FRAME_PLANKS_SILL);
    public static final Supplier<BlockItem> DARK_OAK_FRAME_PLANKS_LOZENGE = blockItem("dark_oak_frame_planks_lozenge", BuildingBlocks.DARK_OAK_FRAME_PLANKS_LOZENGE);
    public static final Supplier<BlockItem> DARK_OAK_FRAME_PLANKS_CHEVRON = blockItem("dark_oak_frame_planks_chevron", BuildingBlocks.DARK_OAK_FRAME_PLANKS_CHEVRON);

    /**
     * Each roofing material has a roof and a ridge item per wood, six entries per material,
     * ordered oak, spruce, dark oak with roof before ridge. Here the wood comes last in the
     * string, as in clay_tile_roof_oak, unlike the framework names, where it comes first.
     */
    public static final Supplier<BlockItem> CLAY_TILE_ROOF_OAK = blockItem("clay_tile_roof_oak", BuildingBlocks.CLAY_TILE_ROOF_OAK);
    public static final Supplier<BlockItem> CLAY_TILE_RIDGE_OAK = blockItem("clay_tile_ridge_oak", BuildingBlocks.CLAY_TILE_RIDGE_OAK);
    public static final Supplier<BlockItem> CLAY_TILE_ROOF_SPRUCE = blockItem("clay_tile_roof_spruce", BuildingBlocks.CLAY_TILE_ROOF_SPRUCE);
    public static final Supplier<BlockItem> CLAY_TILE_RIDGE_SPRUCE = blockItem("clay_tile_ridge_spruce", BuildingBlocks.CLAY_TILE_RIDGE_SPRUCE);
    public static final Supplier<BlockItem> CLAY_TILE_ROOF_DARK_OAK = blockItem("clay_tile_roof_dark_oak", BuildingBlocks.CLAY_TILE_ROOF_DARK_OAK);
    public static final Supplier<BlockItem> CLAY_TILE_RIDGE_DARK_OAK = blockItem("clay_tile_ridge_dark_oak", BuildingBlocks.CLAY_TILE_RIDGE_DARK_OAK);

    /**
     * Slate uses the same six-entry layout as clay tile. Only the material word changes, for
     * example slate_ridge_spruce against clay_tile_ridge_spruce.
     */
    public static final Supplier<BlockItem> SLATE_ROOF_OAK = blockItem("slate_roof_oak", BuildingBlocks.SLATE_ROOF_OAK);
    public static final Supplier<BlockItem> SLATE_RIDGE_OAK = blockItem("slate_ridge_oak", BuildingBlocks.SLATE_RIDGE_OAK);
    public static final Supplier<BlockItem> SLATE_ROOF_SPRUCE = blockItem("slate_roof_spruce", BuildingBlocks.SLATE_ROOF_SPRUCE);
    public static final Supplier<BlockItem> SLATE_RIDGE_SPRUCE = blockItem("slate_ridge_spruce", BuildingBlocks.SLATE_RIDGE_SPRUCE);
    public static final Supplier<BlockItem> SLATE_ROOF_DARK_OAK = blockItem("slate_roof_dark_oak", BuildingBlocks.SLATE_ROOF_DARK_OAK);
    public static final Supplier<BlockItem> SLATE_RIDGE_DARK_OAK = blockItem("slate_ridge_dark_oak", BuildingBlocks.SLATE_RIDGE_DARK_OAK);

    /**
     * Shake is the third of four roofing runs. Together clay tile, slate, shake and thatch account
     * for twenty-four items.
     */
    public static final Supplier<BlockItem> SHAKE_ROOF_OAK = blockItem("shake_roof_oak", BuildingBlocks.SHAKE_ROOF_OAK);
    public static final Supplier<BlockItem> SHAKE_RIDGE_OAK = blockItem("shake_ridge_oak", BuildingBlocks.SHAKE_RIDGE_OAK);
    public static final Supplier<BlockItem> SHAKE_ROOF_SPRUCE = blockItem("shake_roof_spruce", BuildingBlocks.SHAKE_ROOF_SPRUCE);
    public static final Supplier<BlockItem> SHAKE_RIDGE_SPRUCE = blockItem("shake_ridge_spruce", BuildingBlocks.SHAKE_RIDGE_SPRUCE);
    public static final Supplier<BlockItem> SHAKE_ROOF_DARK_OAK = blockItem("shake_roof_dark_oak", BuildingBlocks.SHAKE_ROOF_DARK_OAK);
    public static final Supplier<BlockItem> SHAKE_RIDGE_DARK_OAK = blockItem("shake_ridge_dark_oak", BuildingBlocks.SHAKE_RIDGE_DARK_OAK);

    /**
     * The thatch run closes the roofing entries with the same roof-then-ridge order per wood,
     * ending at thatch_ridge_dark_oak.
     */
    public static final Supplier<BlockItem> THATCH_ROOF_OAK = blockItem("thatch_roof_oak", BuildingBlocks.THATCH_ROOF_OAK);
    public static final Supplier<BlockItem> THATCH_RIDGE_OAK = blockItem("thatch_ridge_oak", BuildingBlocks.THATCH_RIDGE_OAK);
    public static final Supplier<BlockItem> THATCH_ROOF_SPRUCE = blockItem("thatch_roof_spruce", BuildingBlocks.THATCH_ROOF_SPRUCE);
    public static final Supplier<BlockItem> THATCH_RIDGE_SPRUCE = blockItem("thatch_ridge_spruce", BuildingBlocks.THATCH_RIDGE_SPRUCE);
    public static final Supplier<BlockItem> THATCH_ROOF_DARK_OAK = blockItem("thatch_roof_dark_oak", BuildingBlocks.THATCH_ROOF_DARK_OAK);
    public static final Supplier<BlockItem> THATCH_RIDGE_DARK_OAK = blockItem("thatch_ridge_dark_oak", BuildingBlocks.THATCH_RIDGE_DARK_OAK);

    /**
     * Posts and braces alternate per wood, with the wood as a prefix this time: oak_post and
     * oak_brace, then the spruce pair, then the dark oak pair, six items in all.
     */
    public static final Supplier<BlockItem> OAK_POST = blockItem("oak_post", BuildingBlocks.OAK_POST);
    public static final Supplier<BlockItem> OAK_BRACE = blockItem("oak_brace", BuildingBlocks.OAK_BRACE);
    public static final Supplier<BlockItem> SPRUCE_POST = blockItem("spruce_post", BuildingBlocks.SPRUCE_POST);
    public static final Supplier<BlockItem> SPRUCE_BRACE = blockItem("spruce_brace", BuildingBlocks.SPRUCE_BRACE);
    public static final Supplier<BlockItem> DARK_OAK_POST = blockItem("dark_oak_post", BuildingBlocks.DARK_OAK_POST);
    public static final Supplier<BlockItem> DARK_OAK_BRACE = blockItem("dark_oak_brace", BuildingBlocks.DARK_OAK_BRACE);

    /**
     * Pillars vary by stone type rather than by wood. Each of stone, sandstone and deepslate has a
     * round and a square entry, six plain BlockItem wrappers in all.
     */
    public static final Supplier<BlockItem> STONE_ROUND_PILLAR = blockItem("stone_round_pillar", BuildingBlocks.STONE_ROUND_PILLAR);
    public static final Supplier<BlockItem> STONE_SQUARE_PILLAR = blockItem("stone_square_pillar", BuildingBlocks.STONE_SQUARE_PILLAR);
    public static final Supplier<BlockItem> SANDSTONE_ROUND_PILLAR = blockItem("sandstone_round_pillar", BuildingBlocks.SANDSTONE_ROUND_PILLAR);
    public static final Supplier<BlockItem> SANDSTONE_SQUARE_PILLAR = blockItem("sandstone_square_pillar", BuildingBlocks.SANDSTONE_SQUARE_PILLAR);
    public static final Supplier<BlockItem> DEEPSLATE_ROUND_PILLAR = blockItem("deepslate_round_pillar", BuildingBlocks.DEEPSLATE_ROUND_PILLAR);
    public static final Supplier<BlockItem> DEEPSLATE_SQUARE_PILLAR = blockItem("deepslate_square_pillar", BuildingBlocks.DEEPSLATE_SQUARE_PILLAR);

    /**
     * Shutters and doors are grouped by wood rather than by kind. Each wood lists its three
     * shutter styles (boarded, louvered, grille) and then its braced door.
     */
    public static final Supplier<BlockItem> OAK_BOARDED_SHUTTER = blockItem("oak_boarded_shutter", BuildingBlocks.OAK_BOARDED_SHUTTER);
    public static final Supplier<BlockItem> OAK_LOUVERED_SHUTTER = blockItem("oak_louvered_shutter", BuildingBlocks.OAK_LOUVERED_SHUTTER);
    public static final Supplier<BlockItem> OAK_GRILLE_SHUTTER = blockItem("oak_grille_shutter", BuildingBlocks.OAK_GRILLE_SHUTTER);
    /**
     * The braced door skips blockItem because it needs a DoubleHighBlockItem, the item class the
     * game provides for blocks that span two stacked positions. Because item is generic, the
     * constant comes out as Supplier<DoubleHighBlockItem> without a cast. The door block supplier
     * is read inside the lambda, so get() runs only when the factory is applied.
     */
    public static final Supplier<DoubleHighBlockItem> OAK_BRACED_DOOR = item("oak_braced_door",
            props -> new DoubleHighBlockItem(BuildingBlocks.OAK_BRACED_DOOR.get(), props),
            new Item.Properties().useBlockDescriptionPrefix());

    /**
     * The spruce shutters follow the oak pattern exactly and go through blockItem like the other
     * plain items.
     */
    public static final Supplier<BlockItem> SPRUCE_BOARDED_SHUTTER = blockItem("spruce_boarded_shutter", BuildingBlocks.SPRUCE_BOARDED_SHUTTER);
    public static final Supplier<BlockItem> SPRUCE_LOUVERED_SHUTTER = blockItem("spruce_louvered_shutter", BuildingBlocks.SPRUCE_LOUVERED_SHUTTER);
    public static final Supplier<BlockItem> SPRUCE_GRILLE_SHUTTER = blockItem("spruce_grille_shutter", BuildingBlocks.SPRUCE_GRILLE_SHUTTER);
    /**
     * This door has the same shape as the oak door. A door built this way has to supply its own
     * useBlockDescriptionPrefix properties, because item passes the properties through unchanged
     * and adds nothing.
     */
    public static final Supplier<DoubleHighBlockItem> SPRUCE_BRACED_DOOR = item("spruce_braced_door",
            props -> new DoubleHighBlockItem(BuildingBlocks.SPRUCE_BRACED_DOOR.get(), props),
            new Item.Properties().useBlockDescriptionPrefix());

    /**
     * The dark oak shutter trio starts the last wood group of shutters and doors.
     */
    public static final Supplier<BlockItem> DARK_OAK_BOARDED_SHUTTER = blockItem("dark_oak_boarded_shutter", BuildingBlocks.DARK_OAK_BOARDED_SHUTTER);
    public static final Supplier<BlockItem> DARK_OAK_LOUVERED_SHUTTER = blockItem("dark_oak_louvered_shutter", BuildingBlocks.DARK_OAK_LOUVERED_SHUTTER);
    public static final Supplier<BlockItem> DARK_OAK_GRILLE_SHUTTER = blockItem("dark_oak_grille_shutter", BuildingBlocks.DARK_OAK_GRILLE_SHUTTER);
    /**
     * The three door constants are the only ones not typed Supplier<BlockItem>. The value their
     * get() returns is a DoubleHighBlockItem, which can still be used wherever a BlockItem is
     * expected.
     */
    public static final Supplier<DoubleHighBlockItem> DARK_OAK_BRACED_DOOR = item("dark_oak_braced_door",
            props -> new DoubleHighBlockItem(BuildingBlocks.DARK_OAK_BRACED_DOOR.get(), props),
            new Item.Properties().useBlockDescriptionPrefix());

    /**
     * Windows pair a paper style and a leaded style per wood, six entries that make up the final
     * group of registrations.
     */
    public static final Supplier<BlockItem> OAK_PAPER_WINDOW = blockItem("oak_paper_window", BuildingBlocks.OAK_PAPER_WINDOW);
    public static final Supplier<BlockItem> OAK_LEADED_WINDOW = blockItem("oak_leaded_window", BuildingBlocks.OAK_LEADED_WINDOW);
    public static final Supplier<BlockItem> SPRUCE_PAPER_WINDOW = blockItem("spruce_paper_window", BuildingBlocks.SPRUCE_PAPER_WINDOW);
    public static final Supplier<BlockItem> SPRUCE_LEADED_WINDOW = blockItem("spruce_leaded_window", BuildingBlocks.SPRUCE_LEADED_WINDOW);
    public static final Supplier<BlockItem> DARK_OAK_PAPER_WINDOW = blockItem("dark_oak_paper_window", BuildingBlocks.DARK_OAK_PAPER_WINDOW);
    /**
     * This is the last registration. Counting every section gives 236 registerItem calls: 2
     * standalone, 180 framework, 24 roofing, 6 posts and braces, 6 pillars, 9 shutters, 3 doors
     * and 6 windows. All but the 3 doors go through blockItem.
     */
    public static final Supplier<BlockItem> DARK_OAK_LEADED_WINDOW = blockItem("dark_oak_leaded_window", BuildingBlocks.DARK_OAK_LEADED_WINDOW);

    /**
     * The constructor is private and empty, so the class cannot be instantiated and every member
     * is reached statically.
     */
    private BuildingItems() {
    }

    /**
     * Builds a plain BlockItem registration. The factory lambda captures the block supplier and
     * calls get() on it only when the factory runs, then hands the Properties it is given to the
     * BlockItem constructor. Each call creates a fresh Item.Properties with
     * useBlockDescriptionPrefix set. The result is whatever registerItem returns, typed as
     * Supplier<BlockItem> by item's generics.
     */
    private static Supplier<BlockItem> blockItem(String name, Supplier<? extends Block> block) {
        // The lambda does not capture the Properties created on this line; it uses whatever
        // instance it is called with. Those properties reach the BlockItem only through however
        // registerItem applies the factory.
        return item(name, props -> new BlockItem(block.get(), props), new Item.Properties().useBlockDescriptionPrefix());
    }

    private static <I extends Item> Supplier<I> item(String name, Function<Item.Properties, I> factory, Item.Properties properties) {
        // Delegates entirely to the platform registry service and adds no caching, name checks or
        // error handling. Behaviour on a repeated name or a factory that throws is therefore
        // whatever registerItem does.
        return PlatformServices.REGISTRY.registerItem(name, factory, properties);
    }

    /**
     * The method body is empty. Calling any static method still makes Java initialize the class
     * first, which runs every field initializer above and so every registerItem call. A class is
     * initialized only once, so later calls do nothing.
     */
    public static void init() {
    }
}
