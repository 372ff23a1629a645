/*
 * Declares every building block of this module as a static Supplier field and registers each one
 * through the platform registry while the class initialises. Each field calls block, which passes
 * a registry name, a factory from Properties to a block, and a Properties builder to
 * PlatformServices.REGISTRY.registerBlock, then keeps the Supplier it returns. The private helpers
 * build those Properties, one new builder per call, so a family of blocks shares settings but
 * never a builder object. Field initialisers run top to bottom when the class first initialises,
 * which the empty init method triggers, so blocks register in declaration order. Block classes
 * that need extra constructor arguments, such as a base block state or a BlockSetType, get them
 * through lambdas that wrap the factory.
 */
package com.garterix.building;

import com.garterix.building.block.BracedDoorBlock;
import com.garterix.building.block.CarpentersBenchBlock;
import com.garterix.building.block.PillarBlock;
import com.garterix.building.block.PostBlock;
import com.garterix.building.block.RidgeBlock;
import com.garterix.building.block.RoofBlock;
import com.garterix.building.block.ShutterBlock;
import com.garterix.building.block.WindowPaneBlock;
import com.garterix.core.compat.McCompat;
import com.garterix.habitat.TimberBraceBlock;
import com.garterix.platform.PlatformServices;

import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.properties.BlockSetType;
import net.minecraft.world.level.block.state.properties.NoteBlockInstrument;
import net.minecraft.world.level.material.MapColor;

/**
 * Building blocks: timber frames with their wall fills, roofs, posts and braces, pillars,
 * shutters, doors and windows, plus the carpenters bench.
 */
public final class BuildingBlocks {
    /**
     * The private constructor stops instantiation, because the class only holds static fields and
     * helpers.
     */
    private BuildingBlocks() {
    }

    /**
     * The factory is the CarpentersBenchBlock constructor reference, so the Properties built by
     * bench go straight into it. The returned Supplier is typed to CarpentersBenchBlock, which
     * lets callers use that class's own methods without a cast.
     */
    public static final Supplier<CarpentersBenchBlock> CARPENTERS_BENCH = block("carpenters_bench", CarpentersBenchBlock::new, bench());

    // Lime plaster.
    public static final Supplier<Block> LIME_PLASTER = block("lime_plaster", Block::new, plaster(MapColor.QUARTZ));

    // Oak plaster frame.
    public static final Supplier<Block> OAK_FRAME_PLASTER_PLAIN = block("oak_frame_plaster_plain", Block::new, frame(MapColor.QUARTZ));
    /**
     * Every frame block from here to the end of the dark oak planks group is a plain vanilla Block
     * with no behaviour of its own, so variants differ only in registry name and map colour. Each
     * species has five fill groups (plaster, daub, brick, stone, planks) of twelve patterns each,
     * 180 blocks in all. All of them use frame properties: wood sound, bass instrument, breaking
     * time 2.0, blast resistance 3.0 and ignition by lava, whatever the fill.
     */
    public static final Supplier<Block> OAK_FRAME_PLASTER_STUD = block("oak_frame_plaster_stud", Block::new, frame(MapColor.QUARTZ));
    public static final Supplier<Block> OAK_FRAME_PLASTER_RAIL = block("oak_frame_plaster_rail", Block::new, frame(MapColor.QUARTZ));
    public static final Supplier<Block> OAK_FRAME_PLASTER_CROSS = block("oak_frame_plaster_cross", Block::new, frame(MapColor.QUARTZ));
    public static final Supplier<Block> OAK_FRAME_PLASTER_BRACE_UP = block("oak_frame_plaster_brace_up", Block::new, frame(MapColor.QUARTZ));
    public static final Supplier<Block> OAK_FRAME_PLASTER_BRACE_DOWN = block("oak_frame_plaster_brace_down", Block::new, frame(MapColor.QUARTZ));
    public static final Supplier<Block> OAK_FRAME_PLASTER_STILES = block("oak_frame_plaster_stiles", Block::new, frame(MapColor.QUARTZ));
    public static final Supplier<Block> OAK_FRAME_PLASTER_H = block("oak_frame_plaster_h", Block::new, frame(MapColor.QUARTZ));
    public static final Supplier<Block> OAK_FRAME_PLASTER_HEAD = block("oak_frame_plaster_head", Block::new, frame(MapColor.QUARTZ));
    public static final Supplier<Block> OAK_FRAME_PLASTER_SILL = block("oak_frame_plaster_sill", Block::new, frame(MapColor.QUARTZ));
    public static final Supplier<Block> OAK_FRAME_PLASTER_LOZENGE = block("oak_frame_plaster_lozenge", Block::new, frame(MapColor.QUARTZ));
    public static final Supplier<Block> OAK_FRAME_PLASTER_CHEVRON = block("oak_frame_plaster_chevron", Block::new, frame(MapColor.QUARTZ));

    // Oak daub frame.
    public static final Supplier<Block> OAK_FRAME_DAUB_PLAIN = block("oak_frame_daub_plain", Block::new, frame(MapColor.TERRACOTTA_WHITE));
    /**
     * Daub fills map as TERRACOTTA_WHITE in all three species, against QUARTZ for plaster. Plaster
     * and daub walls therefore look different on maps even though they share every other setting.
     */
    public static final Supplier<Block> OAK_FRAME_DAUB_STUD = block("oak_frame_daub_stud", Block::new, frame(MapColor.TERRACOTTA_WHITE));
    public static final Supplier<Block> OAK_FRAME_DAUB_RAIL = block("oak_frame_daub_rail", Block::new, frame(MapColor.TERRACOTTA_WHITE));
    public static final Supplier<Block> OAK_FRAME_DAUB_CROSS = block("oak_frame_daub_cross", Block::new, frame(MapColor.TERRACOTTA_WHITE));
    public static final Supplier<Block> OAK_FRAME_DAUB_BRACE_UP = block("oak_frame_daub_brace_up", Block::new, frame(MapColor.TERRACOTTA_WHITE));
    public static final Supplier<Block> OAK_FRAME_DAUB_BRACE_DOWN = block("oak_frame_daub_brace_down", Block::new, frame(MapColor.TERRACOTTA_WHITE));
    public static final Supplier<Block> OAK_FRAME_DAUB_STILES = block("oak_frame_daub_stiles", Block::new, frame(MapColor.TERRACOTTA_WHITE));
    public static final Supplier<Block> OAK_FRAME_DAUB_H = block("oak_frame_daub_h", Block::new, frame(MapColor.TERRACOTTA_WHITE));
    public static final Supplier<Block> OAK_FRAME_DAUB_HEAD = block("oak_frame_daub_head", Block::new, frame(MapColor.TERRACOTTA_WHITE));
    public static final Supplier<Block> OAK_FRAME_DAUB_SILL = block("oak_frame_daub_sill", Block::new, frame(MapColor.TERRACOTTA_WHITE));
    public static final Supplier<Block> OAK_FRAME_DAUB_LOZENGE = block("oak_frame_daub_lozenge", Block::new, frame(MapColor.TERRACOTTA_WHITE));
    public static final Supplier<Block> OAK_FRAME_DAUB_CHEVRON = block("oak_frame_daub_chevron", Block::new, frame(MapColor.TERRACOTTA_WHITE));

    // Oak brick frame.
    public static final Supplier<Block> OAK_FRAME_BRICK_PLAIN = block("oak_frame_brick_plain", Block::new, frame(MapColor.COLOR_RED));
    /**
     * Brick fills map as COLOR_RED. The fill changes only the colour, so these blocks still sound
     * like wood and can be lit by lava through frame.
     */
    public static final Supplier<Block> OAK_FRAME_BRICK_STUD = block("oak_frame_brick_stud", Block::new, frame(MapColor.COLOR_RED));
    public static final Supplier<Block> OAK_FRAME_BRICK_RAIL = block("oak_frame_brick_rail", Block::new, frame(MapColor.COLOR_RED));
    public static final Supplier<Block> OAK_FRAME_BRICK_CROSS = block("oak_frame_brick_cross", Block::new, frame(MapColor.COLOR_RED));
    public static final Supplier<Block> OAK_FRAME_BRICK_BRACE_UP = block("oak_frame_brick_brace_up", Block::new, frame(MapColor.COLOR_RED));
    public static final Supplier<Block> OAK_FRAME_BRICK_BRACE_DOWN = block("oak_frame_brick_brace_down", Block::new, frame(MapColor.COLOR_RED));
    public static final Supplier<Block> OAK_FRAME_BRICK_STILES = block("oak_frame_brick_stiles", Block::new, frame(MapColor.COLOR_RED));
    public static final Supplier<Block> OAK_FRAME_BRICK_H = block("oak_frame_brick_h", Block::new, frame(MapColor.COLOR_RED));
    public static final Supplier<Block> OAK_FRAME_BRICK_HEAD = block("oak_frame_brick_head", Block::new, frame(MapColor.COLOR_RED));
    public static final Supplier<Block> OAK_FRAME_BRICK_SILL = block("oak_frame_brick_sill", Block::new, frame(MapColor.COLOR_RED));
    public static final Supplier<Block> OAK_FRAME_BRICK_LOZENGE = block("oak_frame_brick_lozenge", Block::new, frame(MapColor.COLOR_RED));
    public static final Supplier<Block> OAK_FRAME_BRICK_CHEVRON = block("oak_frame_brick_chevron", Block::new, frame(MapColor.COLOR_RED));

    // Oak stone frame.
    public static final Supplier<Block> OAK_FRAME_STONE_PLAIN = block("oak_frame_stone_plain", Block::new, frame(MapColor.STONE));
    /**
     * Stone fills map as STONE, the colour the stone pillars also use. They keep the frame
     * settings rather than the pillar ones: breaking time 2.0, blast resistance 3.0 and no tool
     * requirement for drops.
     */
    public static final Supplier<Block> OAK_FRAME_STONE_STUD = block("oak_frame_stone_stud", Block::new, frame(MapColor.STONE));
    public static final Supplier<Block> OAK_FRAME_STONE_RAIL = block("oak_frame_stone_rail", Block::new, frame(MapColor.STONE));
    public static final Supplier<Block> OAK_FRAME_STONE_CROSS = block("oak_frame_stone_cross", Block::new, frame(MapColor.STONE));
    public static final Supplier<Block> OAK_FRAME_STONE_BRACE_UP = block("oak_frame_stone_brace_up", Block::new, frame(MapColor.STONE));
    public static final Supplier<Block> OAK_FRAME_STONE_BRACE_DOWN = block("oak_frame_stone_brace_down", Block::new, frame(MapColor.STONE));
    public static final Supplier<Block> OAK_FRAME_STONE_STILES = block("oak_frame_stone_stiles", Block::new, frame(MapColor.STONE));
    public static final Supplier<Block> OAK_FRAME_STONE_H = block("oak_frame_stone_h", Block::new, frame(MapColor.STONE));
    public static final Supplier<Block> OAK_FRAME_STONE_HEAD = block("oak_frame_stone_head", Block::new, frame(MapColor.STONE));
    public static final Supplier<Block> OAK_FRAME_STONE_SILL = block("oak_frame_stone_sill", Block::new, frame(MapColor.STONE));
    public static final Supplier<Block> OAK_FRAME_STONE_LOZENGE = block("oak_frame_stone_lozenge", Block::new, frame(MapColor.STONE));
    public static final Supplier<Block> OAK_FRAME_STONE_CHEVRON = block("oak_frame_stone_chevron", Block::new, frame(MapColor.STONE));

    // Oak planks frame.
    public static final Supplier<Block> OAK_FRAME_PLANKS_PLAIN = block("oak_frame_planks_plain", Block::new, frame(MapColor.WOOD));
    /**
     * Oak planks fills map as WOOD, the same colour passed to the oak post, brace, shutters, door
     * and windows.
     */
    public static final Supplier<Block> OAK_FRAME_PLANKS_STUD = block("oak_frame_planks_stud", Block::new, frame(MapColor.WOOD));
    public static final Supplier<Block> OAK_FRAME_PLANKS_RAIL = block("oak_frame_planks_rail", Block::new, frame(MapColor.WOOD));
    public static final Supplier<Block> OAK_FRAME_PLANKS_CROSS = block("oak_frame_planks_cross", Block::new, frame(MapColor.WOOD));
    public static final Supplier<Block> OAK_FRAME_PLANKS_BRACE_UP = block("oak_frame_planks_brace_up", Block::new, frame(MapColor.WOOD));
    public static final Supplier<Block> OAK_FRAME_PLANKS_BRACE_DOWN = block("oak_frame_planks_brace_down", Block::new, frame(MapColor.WOOD));
    public static final Supplier<Block> OAK_FRAME_PLANKS_STILES = block("oak_frame_planks_stiles", Block::new, frame(MapColor.WOOD));
    public static final Supplier<Block> OAK_FRAME_PLANKS_H = block("oak_frame_planks_h", Block::new, frame(MapColor.WOOD));
    public static final Supplier<Block> OAK_FRAME_PLANKS_HEAD = block("oak_frame_planks_head", Block::new, frame(MapColor.WOOD));
    public static final Supplier<Block> OAK_FRAME_PLANKS_SILL = block("oak_frame_planks_sill", Block::new, frame(MapColor.WOOD));
    public static final Supplier<Block> OAK_FRAME_PLANKS_LOZENGE = block("oak_frame_planks_lozenge", Block::new, frame(MapColor.WOOD));
    public static final Supplier<Block> OAK_FRAME_PLANKS_CHEVRON = block("oak_frame_planks_chevron", Block::new, frame(MapColor.WOOD));

    // Spruce plaster frame.
    public static final Supplier<Block> SPRUCE_FRAME_PLASTER_PLAIN = block("spruce_frame_plaster_plain", Block::new, frame(MapColor.QUARTZ));
    /**
     * Spruce frames reuse the oak frame colours for plaster, daub, brick and stone. Only the
     * planks group further down changes colour by species.
     */
    public static final Supplier<Block> SPRUCE_FRAME_PLASTER_STUD = block("spruce_frame_plaster_stud", Block::new, frame(MapColor.QUARTZ));
    public static final Supplier<Block> SPRUCE_FRAME_PLASTER_RAIL = block("spruce_frame_plaster_rail", Block::new, frame(MapColor.QUARTZ));
    public static final Supplier<Block> SPRUCE_FRAME_PLASTER_CROSS = block("spruce_frame_plaster_cross", Block::new, frame(MapColor.QUARTZ));
    public static final Supplier<Block> SPRUCE_FRAME_PLASTER_BRACE_UP = block("spruce_frame_plaster_brace_up", Block::new, frame(MapColor.QUARTZ));
    public static final Supplier<Block> SPRUCE_FRAME_PLASTER_BRACE_DOWN = block("spruce_frame_plaster_brace_down", Block::new, frame(MapColor.QUARTZ));
    public static final Supplier<Block> SPRUCE_FRAME_PLASTER_STILES = block("spruce_frame_plaster_stiles", Block::new, frame(MapColor.QUARTZ));
    public static final Supplier<Block> SPRUCE_FRAME_PLASTER_H = block("spruce_frame_plaster_h", Block::new, frame(MapColor.QUARTZ));
    public static final Supplier<Block> SPRUCE_FRAME_PLASTER_HEAD = block("spruce_frame_plaster_head", Block::new, frame(MapColor.QUARTZ));
    public static final Supplier<Block> SPRUCE_FRAME_PLASTER_SILL = block("spruce_frame_plaster_sill", Block::new, frame(MapColor.QUARTZ));
    public static final Supplier<Block> SPRUCE_FRAME_PLASTER_LOZENGE = block("spruce_frame_plaster_lozenge", Block::new, frame(MapColor.QUARTZ));
    public static final Supplier<Block> SPRUCE_FRAME_PLASTER_CHEVRON = block("spruce_frame_plaster_chevron", Block::new, frame(MapColor.QUARTZ));

    // Spruce daub frame.
    public static final Supplier<Block> SPRUCE_FRAME_DAUB_PLAIN = block("spruce_frame_daub_plain", Block::new, frame(MapColor.TERRACOTTA_WHITE));
    public static final Supplier<Block> SPRUCE_FRAME_DAUB_STUD = block("spruce_frame_daub_stud", Block::new, frame(MapColor.TERRACOTTA_WHITE));
    public static final Supplier<Block> SPRUCE_FRAME_DAUB_RAIL = block("spruce_frame_daub_rail", Block::new, frame(MapColor.TERRACOTTA_WHITE));
    public static final Supplier<Block> SPRUCE_FRAME_DAUB_CROSS = block("spruce_frame_daub_cross", Block::new, frame(MapColor.TERRACOTTA_WHITE));
    public static final Supplier<Block> SPRUCE_FRAME_DAUB_BRACE_UP = block("spruce_frame_daub_brace_up", Block::new, frame(MapColor.TERRACOTTA_WHITE));
    public static final Supplier<Block> SPRUCE_FRAME_DAUB_BRACE_DOWN = block("spruce_frame_daub_brace_down", Block::new, frame(MapColor.TERRACOTTA_WHITE));
    public static final Supplier<Block> SPRUCE_FRAME_DAUB_STILES = block("spruce_frame_daub_stiles", Block::new, frame(MapColor.TERRACOTTA_WHITE));
    public static final Supplier<Block> SPRUCE_FRAME_DAUB_H = block("spruce_frame_daub_h", Block::new, frame(MapColor.TERRACOTTA_WHITE));
    public static final Supplier<Block> SPRUCE_FRAME_DAUB_HEAD = block("spruce_frame_daub_head", Block::new, frame(MapColor.TERRACOTTA_WHITE));
    public static final Supplier<Block> SPRUCE_FRAME_DAUB_SILL = block("spruce_frame_daub_sill", Block::new, frame(MapColor.TERRACOTTA_WHITE));
    public static final Supplier<Block> SPRUCE_FRAME_DAUB_LOZENGE = block("spruce_frame_daub_lozenge", Block::new, frame(MapColor.TERRACOTTA_WHITE));
    public static final Supplier<Block> SPRUCE_FRAME_DAUB_CHEVRON = block("spruce_frame_daub_chevron", Block::new, frame(MapColor.TERRACOTTA_WHITE));

    // Spruce brick frame.
    public static final Supplier<Block> SPRUCE_FRAME_BRICK_PLAIN = block("spruce_frame_brick_plain", Block::new, frame(MapColor.COLOR_RED));
    /**
     * Each spruce fill group holds the same twelve pattern names, in the same order, as the oak
     * groups. Every registry name follows the form species_frame_fill_pattern.
     */
    public static final Supplier<Block> SPRUCE_FRAME_BRICK_STUD = block("spruce_frame_brick_stud", Block::new, frame(MapColor.COLOR_RED));
    public static final Supplier<Block> SPRUCE_FRAME_BRICK_RAIL = block("spruce_frame_brick_rail", Block::new, frame(MapColor.COLOR_RED));
    public static final Supplier<Block> SPRUCE_FRAME_BRICK_CROSS = block("spruce_frame_brick_cross", Block::new, frame(MapColor.COLOR_RED));
    public static final Supplier<Block> SPRUCE_FRAME_BRICK_BRACE_UP = block("spruce_frame_brick_brace_up", Block::new, frame(MapColor.COLOR_RED));
    public static final Supplier<Block> SPRUCE_FRAME_BRICK_BRACE_DOWN = block("spruce_frame_brick_brace_down", Block::new, frame(MapColor.COLOR_RED));
    public static final Supplier<Block> SPRUCE_FRAME_BRICK_STILES = block("spruce_frame_brick_stiles", Block::new, frame(MapColor.COLOR_RED));
    public static final Supplier<Block> SPRUCE_FRAME_BRICK_H = block("spruce_frame_brick_h", Block::new, frame(MapColor.COLOR_RED));
    public static final Supplier<Block> SPRUCE_FRAME_BRICK_HEAD = block("spruce_frame_brick_head", Block::new, frame(MapColor.COLOR_RED));
    public static final Supplier<Block> SPRUCE_FRAME_BRICK_SILL = block("spruce_frame_brick_sill", Block::new, frame(MapColor.COLOR_RED));
    public static final Supplier<Block> SPRUCE_FRAME_BRICK_LOZENGE = block("spruce_frame_brick_lozenge", Block::new, frame(MapColor.COLOR_RED));
    public static final Supplier<Block> SPRUCE_FRAME_BRICK_CHEVRON = block("spruce_frame_brick_chevron", Block::new, frame(MapColor.COLOR_RED));

    // Spruce stone frame.
    public static final Supplier<Block> SPRUCE_FRAME_STONE_PLAIN = block("spruce_frame_stone_plain", Block::new, frame(MapColor.STONE));
    public static final Supplier<Block> SPRUCE_FRAME_STONE_STUD = block("spruce_frame_stone_stud", Block::new, frame(MapColor.STONE));
    public static final Supplier<Block> SPRUCE_FRAME_STONE_RAIL = block("spruce_frame_stone_rail", Block::new, frame(MapColor.STONE));
    public static final Supplier<Block> SPRUCE_FRAME_STONE_CROSS = block("spruce_frame_stone_cross", Block::new, frame(MapColor.STONE));
    public static final Supplier<Block> SPRUCE_FRAME_STONE_BRACE_UP = block("spruce_frame_stone_brace_up", Block::new, frame(MapColor.STONE));
    public static final Supplier<Block> SPRUCE_FRAME_STONE_BRACE_DOWN = block("spruce_frame_stone_brace_down", Block::new, frame(MapColor.STONE));
    public static final Supplier<Block> SPRUCE_FRAME_STONE_STILES = block("spruce_frame_stone_stiles", Block::new, frame(MapColor.STONE));
    public static final Supplier<Block> SPRUCE_FRAME_STONE_H = block("spruce_frame_stone_h", Block::new, frame(MapColor.STONE));
    public static final Supplier<Block> SPRUCE_FRAME_STONE_HEAD = block("spruce_frame_stone_head", Block::new, frame(MapColor.STONE));
    public static final Supplier<Block> SPRUCE_FRAME_STONE_SILL = block("spruce_frame_stone_sill", Block::new, frame(MapColor.STONE));
    public static final Supplier<Block> SPRUCE_FRAME_STONE_LOZENGE = block("spruce_frame_stone_lozenge", Block::new, frame(MapColor.STONE));
    public static final Supplier<Block> SPRUCE_FRAME_STONE_CHEVRON = block("spruce_frame_stone_chevron", Block::new, frame(MapColor.STONE));

    // Spruce planks frame.
    public static final Supplier<Block> SPRUCE_FRAME_PLANKS_PLAIN = block("spruce_frame_planks_plain", Block::new, frame(MapColor.PODZOL));
    /**
     * Spruce planks fills use PODZOL, which matches the spruce post, brace, shutters, door and
     * windows.
     */
    public static final Supplier<Block> SPRUCE_FRAME_PLANKS_STUD = block("spruce_frame_planks_stud", Block::new, frame(MapColor.PODZOL));
    public static final Supplier<Block> SPRUCE_FRAME_PLANKS_RAIL = block("spruce_frame_planks_rail", Block::new, frame(MapColor.PODZOL));
    public static final Supplier<Block> SPRUCE_FRAME_PLANKS_CROSS = block("spruce_frame_planks_cross", Block::new, frame(MapColor.PODZOL));
    public static final Supplier<Block> SPRUCE_FRAME_PLANKS_BRACE_UP = block("spruce_frame_planks_brace_up", Block::new, frame(MapColor.PODZOL));
    public static final Supplier<Block> SPRUCE_FRAME_PLANKS_BRACE_DOWN = block("spruce_frame_planks_brace_down", Block::new, frame(MapColor.PODZOL));
    public static final Supplier<Block> SPRUCE_FRAME_PLANKS_STILES = block("spruce_frame_planks_stiles", Block::new, frame(MapColor.PODZOL));
    public static final Supplier<Block> SPRUCE_FRAME_PLANKS_H = block("spruce_frame_planks_h", Block::new, frame(MapColor.PODZOL));
    public static final Supplier<Block> SPRUCE_FRAME_PLANKS_HEAD = block("spruce_frame_planks_head", Block::new, frame(MapColor.PODZOL));
    public static final Supplier<Block> SPRUCE_FRAME_PLANKS_SILL = block("spruce_frame_planks_sill", Block::new, frame(MapColor.PODZOL));
    public static final Supplier<Block> SPRUCE_FRAME_PLANKS_LOZENGE = block("spruce_frame_planks_lozenge", Block::new, frame(MapColor.PODZOL));
    public static final Supplier<Block> SPRUCE_FRAME_PLANKS_CHEVRON = block("spruce_frame_planks_chevron", Block::new, frame(MapColor.PODZOL));

    // Dark oak plaster frame.
    public static final Supplier<Block> DARK_OAK_FRAME_PLASTER_PLAIN = block("dark_oak_frame_plaster_plain", Block::new, frame(MapColor.QUARTZ));
    /**
     * Dark oak frames follow the same five-fill, twelve-pattern layout as the other two species,
     * again with plaster, daub, brick and stone colours that do not depend on the species.
     */
    public static final Supplier<Block> DARK_OAK_FRAME_PLASTER_STUD = block("dark_oak_frame_plaster_stud", Block::new, frame(MapColor.QUARTZ));
    public static final Supplier<Block> DARK_OAK_FRAME_PLASTER_RAIL = block("dark_oak_frame_plaster_rail", Block::new, frame(MapColor.QUARTZ));
    public static final Supplier<Block> DARK_OAK_FRAME_PLASTER_CROSS = block("dark_oak_frame_plaster_cross", Block::new, frame(MapColor.QUARTZ));
    public static final Supplier<Block> DARK_OAK_FRAME_PLASTER_BRACE_UP = block("dark_oak_frame_plaster_brace_up", Block::new, frame(MapColor.QUARTZ));
    public static final Supplier<Block> DARK_OAK_FRAME_PLASTER_BRACE_DOWN = block("dark_oak_frame_plaster_brace_down", Block::new, frame(MapColor.QUARTZ));
    public static final Supplier<Block> DARK_OAK_FRAME_PLASTER_STILES = block("dark_oak_frame_plaster_stiles", Block::new, frame(MapColor.QUARTZ));
    public static final Supplier<Block> DARK_OAK_FRAME_PLASTER_H = block("dark_oak_frame_plaster_h", Block::new, frame(MapColor.QUARTZ));
    public static final Supplier<Block> DARK_OAK_FRAME_PLASTER_HEAD = block("dark_oak_frame_plaster_head", Block::new, frame(MapColor.QUARTZ));
    public static final Supplier<Block> DARK_OAK_FRAME_PLASTER_SILL = block("dark_oak_frame_plaster_sill", Block::new, frame(MapColor.QUARTZ));
    public static final Supplier<Block> DARK_OAK_FRAME_PLASTER_LOZENGE = block("dark_oak_frame_plaster_lozenge", Block::new, frame(MapColor.QUARTZ));
    public static final Supplier<Block> DARK_OAK_FRAME_PLASTER_CHEVRON = block("dark_oak_frame_plaster_chevron", Block::new, frame(MapColor.QUARTZ));

    // Dark oak daub frame.
    public static final Supplier<Block> DARK_OAK_FRAME_DAUB_PLAIN = block("dark_oak_frame_daub_plain", Block::new, frame(MapColor.TERRACOTTA_WHITE));
    public static final Supplier<Block> DARK_OAK_FRAME_DAUB_STUD = block("dark_oak_frame_daub_stud", Block::new, frame(MapColor.TERRACOTTA_WHITE));
    public static final Supplier<Block> DARK_OAK_FRAME_DAUB_RAIL = block("dark_oak_frame_daub_rail", Block::new, frame(MapColor.TERRACOTTA_WHITE));
    public static final Supplier<Block> DARK_OAK_FRAME_DAUB_CROSS = block("dark_oak_frame_daub_cross", Block::new, frame(MapColor.TERRACOTTA_WHITE));
    public static final Supplier<Block> DARK_OAK_FRAME_DAUB_BRACE_UP = block("dark_oak_frame_daub_brace_up", Block::new, frame(MapColor.TERRACOTTA_WHITE));
    public static final Supplier<Block> DARK_OAK_FRAME_DAUB_BRACE_DOWN = block("dark_oak_frame_daub_brace_down", Block::new, frame(MapColor.TERRACOTTA_WHITE));
    public static final Supplier<Block> DARK_OAK_FRAME_DAUB_STILES = block("dark_oak_frame_daub_stiles", Block::new, frame(MapColor.TERRACOTTA_WHITE));
    public static final Supplier<Block> DARK_OAK_FRAME_DAUB_H = block("dark_oak_frame_daub_h", Block::new, frame(MapColor.TERRACOTTA_WHITE));
    public static final Supplier<Block> DARK_OAK_FRAME_DAUB_HEAD = block("dark_oak_frame_daub_head", Block::new, frame(MapColor.TERRACOTTA_WHITE));
    public static final Supplier<Block> DARK_OAK_FRAME_DAUB_SILL = block("dark_oak_frame_daub_sill", Block::new, frame(MapColor.TERRACOTTA_WHITE));
    public static final Supplier<Block> DARK_OAK_FRAME_DAUB_LOZENGE = block("dark_oak_frame_daub_lozenge", Block::new, frame(MapColor.TERRACOTTA_WHITE));
    public static final Supplier<Block> DARK_OAK_FRAME_DAUB_CHEVRON = block("dark_oak_frame_daub_chevron", Block::new, frame(MapColor.TERRACOTTA_WHITE));

    // Dark oak brick frame.
    public static final Supplier<Block> DARK_OAK_FRAME_BRICK_PLAIN = block("dark_oak_frame_brick_plain", Block::new, frame(MapColor.COLOR_RED));
    public static final Supplier<Block> DARK_OAK_FRAME_BRICK_STUD = block("dark_oak_frame_brick_stud", Block::new, frame(MapColor.COLOR_RED));
    public static final Supplier<Block> DARK_OAK_FRAME_BRICK_RAIL = block("dark_oak_frame_brick_rail", Block::new, frame(MapColor.COLOR_RED));
    public static final Supplier<Block> DARK_OAK_FRAME_BRICK_CROSS = block("dark_oak_frame_brick_cross", Block::new, frame(MapColor.COLOR_RED));
    public static final Supplier<Block> DARK_OAK_FRAME_BRICK_BRACE_UP = block("dark_oak_frame_brick_brace_up", Block::new, frame(MapColor.COLOR_RED));
    public static final Supplier<Block> DARK_OAK_FRAME_BRICK_BRACE_DOWN = block("dark_oak_frame_brick_brace_down", Block::new, frame(MapColor.COLOR_RED));
    public static final Supplier<Block> DARK_OAK_FRAME_BRICK_STILES = block("dark_oak_frame_brick_stiles", Block::new, frame(MapColor.COLOR_RED));
    public static final Supplier<Block> DARK_OAK_FRAME_BRICK_H = block("dark_oak_frame_brick_h", Block::new, frame(MapColor.COLOR_RED));
    public static final Supplier<Block> DARK_OAK_FRAME_BRICK_HEAD = block("dark_oak_frame_brick_head", Block::new, frame(MapColor.COLOR_RED));
    public static final Supplier<Block> DARK_OAK_FRAME_BRICK_SILL = block("dark_oak_frame_brick_sill", Block::new, frame(MapColor.COLOR_RED));
    public static final Supplier<Block> DARK_OAK_FRAME_BRICK_LOZENGE = block("dark_oak_frame_brick_lozenge", Block::new, frame(MapColor.COLOR_RED));
    public static final Supplier<Block> DARK_OAK_FRAME_BRICK_CHEVRON = block("dark_oak_frame_brick_chevron", Block::new, frame(MapColor.COLOR_RED));

    // Dark oak stone frame.
    public static final Supplier<Block> DARK_OAK_FRAME_STONE_PLAIN = block("dark_oak_frame_stone_plain", Block::new, frame(MapColor.STONE));
    /**
     * The dark oak stone group maps as STONE like the oak and spruce stone groups, so a stone wall
     * gives no map hint of its timber species.
     */
    public static final Supplier<Block> DARK_OAK_FRAME_STONE_STUD = block("dark_oak_frame_stone_stud", Block::new, frame(MapColor.STONE));
    public static final Supplier<Block> DARK_OAK_FRAME_STONE_RAIL = block("dark_oak_frame_stone_rail", Block::new, frame(MapColor.STONE));
    public static final Supplier<Block> DARK_OAK_FRAME_STONE_CROSS = block("dark_oak_frame_stone_cross", Block::new, frame(MapColor.STONE));
    public static final Supplier<Block> DARK_OAK_FRAME_STONE_BRACE_UP = block("dark_oak_frame_stone_brace_up", Block::new, frame(MapColor.STONE));
    public static final Supplier<Block> DARK_OAK_FRAME_STONE_BRACE_DOWN = block("dark_oak_frame_stone_brace_down", Block::new, frame(MapColor.STONE));
    public static final Supplier<Block> DARK_OAK_FRAME_STONE_STILES = block("dark_oak_frame_stone_stiles", Block::new, frame(MapColor.STONE));
    public static final Supplier<Block> DARK_OAK_FRAME_STONE_H = block("dark_oak_frame_stone_h", Block::new, frame(MapColor.STONE));
    public static final Supplier<Block> DARK_OAK_FRAME_STONE_HEAD = block("dark_oak_frame_stone_head", Block::new, frame(MapColor.STONE));
    public static final Supplier<Block> DARK_OAK_FRAME_STONE_SILL = block("dark_oak_frame_stone_sill", Block::new, frame(MapColor.STONE));
    public static final Supplier<Block> DARK_OAK_FRAME_STONE_LOZENGE = block("dark_oak_frame_stone_lozenge", Block::new, frame(MapColor.STONE));
    public static final Supplier<Block> DARK_OAK_FRAME_STONE_CHEVRON = block("dark_oak_frame_stone_chevron", Block::new, frame(MapColor.STONE));

    // Dark oak planks frame.
    public static final Supplier<Block> DARK_OAK_FRAME_PLANKS_PLAIN = block("dark_oak_frame_planks_plain", Block::new, frame(MapColor.COLOR_BROWN));
    /**
     * Dark oak planks fills map as COLOR_BROWN. That colour is shared with the dark oak timber
     * pieces and with every shake roof.
     */
    public static final Supplier<Block> DARK_OAK_FRAME_PLANKS_STUD = block("dark_oak_frame_planks_stud", Block::new, frame(MapColor.COLOR_BROWN));
    public static final Supplier<Block> DARK_OAK_FRAME_PLANKS_RAIL = block("dark_oak_frame_planks_rail", Block::new, frame(MapColor.COLOR_BROWN));
    public static final Supplier<Block> DARK_OAK_FRAME_PLANKS_CROSS = block("dark_oak_frame_planks_cross", Block::new, frame(MapColor.COLOR_BROWN));
    public static final Supplier<Block> DARK_OAK_FRAME_PLANKS_BRACE_UP = block("dark_oak_frame_planks_brace_up", Block::new, frame(MapColor.COLOR_BROWN));
    public static final Supplier<Block> DARK_OAK_FRAME_PLANKS_BRACE_DOWN = block("dark_oak_frame_planks_brace_down", Block::new, frame(MapColor.COLOR_BROWN));
    public static final Supplier<Block> DARK_OAK_FRAME_PLANKS_STILES = block("dark_oak_frame_planks_stiles", Block::new, frame(MapColor.COLOR_BROWN));
    public static final Supplier<Block> DARK_OAK_FRAME_PLANKS_H = block("dark_oak_frame_planks_h", Block::new, frame(MapColor.COLOR_BROWN));
    public static final Supplier<Block> DARK_OAK_FRAME_PLANKS_HEAD = block("dark_oak_frame_planks_head", Block::new, frame(MapColor.COLOR_BROWN));
    public static final Supplier<Block> DARK_OAK_FRAME_PLANKS_SILL = block("dark_oak_frame_planks_sill", Block::new, frame(MapColor.COLOR_BROWN));
    public static final Supplier<Block> DARK_OAK_FRAME_PLANKS_LOZENGE = block("dark_oak_frame_planks_lozenge", Block::new, frame(MapColor.COLOR_BROWN));
    public static final Supplier<Block> DARK_OAK_FRAME_PLANKS_CHEVRON = block("dark_oak_frame_planks_chevron", Block::new, frame(MapColor.COLOR_BROWN));

    // Clay tile roofing: a roof and a ridge per species, all based on terracotta.
    public static final Supplier<RoofBlock> CLAY_TILE_ROOF_OAK = block(
            "clay_tile_roof_oak",
            properties -> new RoofBlock(Blocks.TERRACOTTA.defaultBlockState(), properties),
            tileRoof()
    );
    /**
     * Ridges are built from the properties alone, without the base block state the roofs beside
     * them receive. Roof and ridge each call tileRoof, so each gets its own builder with identical
     * settings.
     */
    public static final Supplier<RidgeBlock> CLAY_TILE_RIDGE_OAK = block("clay_tile_ridge_oak", RidgeBlock::new, tileRoof());
    /**
     * The lambda reads Blocks.TERRACOTTA.defaultBlockState() only when the factory runs, not when
     * this field initialises. The spruce clay roof passes the same terracotta state as the oak
     * one, so the species shows only in the registry name.
     */
    public static final Supplier<RoofBlock> CLAY_TILE_ROOF_SPRUCE = block(
            "clay_tile_roof_spruce",
            properties -> new RoofBlock(Blocks.TERRACOTTA.defaultBlockState(), properties),
            tileRoof()
    );
    public static final Supplier<RidgeBlock> CLAY_TILE_RIDGE_SPRUCE = block("clay_tile_ridge_spruce", RidgeBlock::new, tileRoof());
    /**
     * The dark oak clay roof is built like the oak and spruce ones. All three clay roofs and their
     * ridges get the same terracotta-orange map colour from tileRoof.
     */
    public static final Supplier<RoofBlock> CLAY_TILE_ROOF_DARK_OAK = block(
            "clay_tile_roof_dark_oak",
            properties -> new RoofBlock(Blocks.TERRACOTTA.defaultBlockState(), properties),
            tileRoof()
    );
    public static final Supplier<RidgeBlock> CLAY_TILE_RIDGE_DARK_OAK = block("clay_tile_ridge_dark_oak", RidgeBlock::new, tileRoof());

    // Slate roofing.
    public static final Supplier<RoofBlock> SLATE_ROOF_OAK = block(
            "slate_roof_oak",
            properties -> new RoofBlock(Blocks.DEEPSLATE_TILES.defaultBlockState(), properties),
            slateRoof()
    );
    /**
     * Slate ridges, like clay ridges, take only the slateRoof properties and no base state.
     */
    public static final Supplier<RidgeBlock> SLATE_RIDGE_OAK = block("slate_ridge_oak", RidgeBlock::new, slateRoof());
    /**
     * Slate roofs of every species use deepslate tiles as the base state and the DEEPSLATE map
     * colour from slateRoof.
     */
    public static final Supplier<RoofBlock> SLATE_ROOF_SPRUCE = block(
            "slate_roof_spruce",
            properties -> new RoofBlock(Blocks.DEEPSLATE_TILES.defaultBlockState(), properties),
            slateRoof()
    );
    public static final Supplier<RidgeBlock> SLATE_RIDGE_SPRUCE = block("slate_ridge_spruce", RidgeBlock::new, slateRoof());
    public static final Supplier<RoofBlock> SLATE_ROOF_DARK_OAK = block(
            "slate_roof_dark_oak",
            properties -> new RoofBlock(Blocks.DEEPSLATE_TILES.defaultBlockState(), properties),
            slateRoof()
    );
    /**
     * The dark oak slate ridge closes the slate family, which has one roof and one ridge for each
     * of the three species.
     */
    public static final Supplier<RidgeBlock> SLATE_RIDGE_DARK_OAK = block("slate_ridge_dark_oak", RidgeBlock::new, slateRoof());

    // Wooden shake roofing, based on each species' planks.
    public static final Supplier<RoofBlock> SHAKE_ROOF_OAK = block(
            "shake_roof_oak",
            properties -> new RoofBlock(Blocks.OAK_PLANKS.defaultBlockState(), properties),
            shakeRoof()
    );
    public static final Supplier<RidgeBlock> SHAKE_RIDGE_OAK = block("shake_ridge_oak", RidgeBlock::new, shakeRoof());
    /**
     * Shake roofs are the only roof family whose base state changes with the species. This one
     * uses spruce planks, and the neighbouring fields use oak and dark oak planks.
     */
    public static final Supplier<RoofBlock> SHAKE_ROOF_SPRUCE = block(
            "shake_roof_spruce",
            properties -> new RoofBlock(Blocks.SPRUCE_PLANKS.defaultBlockState(), properties),
            shakeRoof()
    );
    public static final Supplier<RidgeBlock> SHAKE_RIDGE_SPRUCE = block("shake_ridge_spruce", RidgeBlock::new, shakeRoof());
    /**
     * The dark oak shake roof gets dark oak planks as its base, but its map colour stays the fixed
     * COLOR_BROWN set in shakeRoof.
     */
    public static final Supplier<RoofBlock> SHAKE_ROOF_DARK_OAK = block(
            "shake_roof_dark_oak",
            properties -> new RoofBlock(Blocks.DARK_OAK_PLANKS.defaultBlockState(), properties),
            shakeRoof()
    );
    public static final Supplier<RidgeBlock> SHAKE_RIDGE_DARK_OAK = block("shake_ridge_dark_oak", RidgeBlock::new, shakeRoof());

    // Thatch roofing, based on hay.
    public static final Supplier<RoofBlock> THATCH_ROOF_OAK = block(
            "thatch_roof_oak",
            properties -> new RoofBlock(Blocks.HAY_BLOCK.defaultBlockState(), properties),
            thatchRoof()
    );
    /**
     * Thatch ridges take only the thatchRoof properties, so they burn and break as easily as the
     * roofs.
     */
    public static final Supplier<RidgeBlock> THATCH_RIDGE_OAK = block("thatch_ridge_oak", RidgeBlock::new, thatchRoof());
    /**
     * Thatch for every species is built on the hay block state. The species does not reach any
     * setting of these blocks, only the registry name.
     */
    public static final Supplier<RoofBlock> THATCH_ROOF_SPRUCE = block(
            "thatch_roof_spruce",
            properties -> new RoofBlock(Blocks.HAY_BLOCK.defaultBlockState(), properties),
            thatchRoof()
    );
    public static final Supplier<RidgeBlock> THATCH_RIDGE_SPRUCE = block("thatch_ridge_spruce", RidgeBlock::new, thatchRoof());
    public static final Supplier<RoofBlock> THATCH_ROOF_DARK_OAK = block(
            "thatch_roof_dark_oak",
            properties -> new RoofBlock(Blocks.HAY_BLOCK.defaultBlockState(), properties),
            thatchRoof()
    );
    public static final Supplier<RidgeBlock> THATCH_RIDGE_DARK_OAK = block("thatch_ridge_dark_oak", RidgeBlock::new, thatchRoof());

    // Timber posts and diagonal braces per species.
    public static final Supplier<PostBlock> OAK_POST = block("oak_post", PostBlock::new, post(MapColor.WOOD));
    /**
     * Braces use TimberBraceBlock from the habitat package rather than a class of this package.
     * Their brace properties match the post properties except that forceSolidOn is absent.
     */
    public static final Supplier<TimberBraceBlock> OAK_BRACE = block("oak_brace", TimberBraceBlock::new, brace(MapColor.WOOD));
    /**
     * Each species passes one colour to both its post and its brace: WOOD, PODZOL or COLOR_BROWN,
     * the same colour as its planks frames.
     */
    public static final Supplier<PostBlock> SPRUCE_POST = block("spruce_post", PostBlock::new, post(MapColor.PODZOL));
    public static final Supplier<TimberBraceBlock> SPRUCE_BRACE = block("spruce_brace", TimberBraceBlock::new, brace(MapColor.PODZOL));
    public static final Supplier<PostBlock> DARK_OAK_POST = block("dark_oak_post", PostBlock::new, post(MapColor.COLOR_BROWN));
    public static final Supplier<TimberBraceBlock> DARK_OAK_BRACE = block("dark_oak_brace", TimberBraceBlock::new, brace(MapColor.COLOR_BROWN));

    // Stone, sandstone and deepslate pillars, round or square.
    public static final Supplier<PillarBlock> STONE_ROUND_PILLAR = block("stone_round_pillar", PillarBlock::new, pillar(MapColor.STONE, SoundType.STONE).requiresCorrectToolForDrops());
    /**
     * requiresCorrectToolForDrops is applied to the new builder that pillar returns, so it changes
     * only this block. With it set, the block drops nothing when broken without a suitable tool.
     * All six pillar fields add this flag.
     */
    public static final Supplier<PillarBlock> STONE_SQUARE_PILLAR = block("stone_square_pillar", PillarBlock::new, pillar(MapColor.STONE, SoundType.STONE).requiresCorrectToolForDrops());
    /**
     * Sandstone pillars use the SAND colour but keep the plain STONE sound.
     */
    public static final Supplier<PillarBlock> SANDSTONE_ROUND_PILLAR = block("sandstone_round_pillar", PillarBlock::new, pillar(MapColor.SAND, SoundType.STONE).requiresCorrectToolForDrops());
    public static final Supplier<PillarBlock> SANDSTONE_SQUARE_PILLAR = block("sandstone_square_pillar", PillarBlock::new, pillar(MapColor.SAND, SoundType.STONE).requiresCorrectToolForDrops());
    /**
     * Deepslate pillars pass the POLISHED_DEEPSLATE sound, which is why pillar takes a sound
     * argument as well as a colour.
     */
    public static final Supplier<PillarBlock> DEEPSLATE_ROUND_PILLAR = block("deepslate_round_pillar", PillarBlock::new, pillar(MapColor.DEEPSLATE, SoundType.POLISHED_DEEPSLATE).requiresCorrectToolForDrops());
    public static final Supplier<PillarBlock> DEEPSLATE_SQUARE_PILLAR = block("deepslate_square_pillar", PillarBlock::new, pillar(MapColor.DEEPSLATE, SoundType.POLISHED_DEEPSLATE).requiresCorrectToolForDrops());

    // Timber shutters (boarded, louvered, grille) and braced doors per species.
    public static final Supplier<ShutterBlock> OAK_BOARDED_SHUTTER = block("oak_boarded_shutter", properties -> new ShutterBlock(BlockSetType.OAK, properties), shutter(MapColor.WOOD));
    /**
     * The three shutter styles of a species are built the same way: the lambda supplies
     * BlockSetType.OAK, and boarded, louvered and grille differ only by registry name.
     */
    public static final Supplier<ShutterBlock> OAK_LOUVERED_SHUTTER = block("oak_louvered_shutter", properties -> new ShutterBlock(BlockSetType.OAK, properties), shutter(MapColor.WOOD));
    public static final Supplier<ShutterBlock> OAK_GRILLE_SHUTTER = block("oak_grille_shutter", properties -> new ShutterBlock(BlockSetType.OAK, properties), shutter(MapColor.WOOD));

    /**
     * The door lambda passes the same BlockSetType as the oak shutters, so a species' doors and
     * shutters receive one set type. The door properties add a push reaction that shutters lack.
     */
    public static final Supplier<BracedDoorBlock> OAK_BRACED_DOOR = block("oak_braced_door", properties -> new BracedDoorBlock(BlockSetType.OAK, properties), door(MapColor.WOOD));

    /**
     * Spruce shutters pass BlockSetType.SPRUCE and PODZOL. Nothing links the set type to the
     * colour, so a new species must set both by hand.
     */
    public static final Supplier<ShutterBlock> SPRUCE_BOARDED_SHUTTER = block("spruce_boarded_shutter", properties -> new ShutterBlock(BlockSetType.SPRUCE, properties), shutter(MapColor.PODZOL));
    public static final Supplier<ShutterBlock> SPRUCE_LOUVERED_SHUTTER = block("spruce_louvered_shutter", properties -> new ShutterBlock(BlockSetType.SPRUCE, properties), shutter(MapColor.PODZOL));
    public static final Supplier<ShutterBlock> SPRUCE_GRILLE_SHUTTER = block("spruce_grille_shutter", properties -> new ShutterBlock(BlockSetType.SPRUCE, properties), shutter(MapColor.PODZOL));

    /**
     * The spruce braced door pairs BlockSetType.SPRUCE with PODZOL, the same pairing its shutters
     * use.
     */
    public static final Supplier<BracedDoorBlock> SPRUCE_BRACED_DOOR = block("spruce_braced_door", properties -> new BracedDoorBlock(BlockSetType.SPRUCE, properties), door(MapColor.PODZOL));

    /**
     * Dark oak shutters pass BlockSetType.DARK_OAK with COLOR_BROWN, following the oak and spruce
     * pattern.
     */
    public static final Supplier<ShutterBlock> DARK_OAK_BOARDED_SHUTTER = block("dark_oak_boarded_shutter", properties -> new ShutterBlock(BlockSetType.DARK_OAK, properties), shutter(MapColor.COLOR_BROWN));
    public static final Supplier<ShutterBlock> DARK_OAK_LOUVERED_SHUTTER = block("dark_oak_louvered_shutter", properties -> new ShutterBlock(BlockSetType.DARK_OAK, properties), shutter(MapColor.COLOR_BROWN));
    public static final Supplier<ShutterBlock> DARK_OAK_GRILLE_SHUTTER = block("dark_oak_grille_shutter", properties -> new ShutterBlock(BlockSetType.DARK_OAK, properties), shutter(MapColor.COLOR_BROWN));

    /**
     * The dark oak braced door completes the set of three doors, one for each species.
     */
    public static final Supplier<BracedDoorBlock> DARK_OAK_BRACED_DOOR = block("dark_oak_braced_door", properties -> new BracedDoorBlock(BlockSetType.DARK_OAK, properties), door(MapColor.COLOR_BROWN));

    // Paper and leaded windows per species.
    public static final Supplier<WindowPaneBlock> OAK_PAPER_WINDOW = block("oak_paper_window", WindowPaneBlock::new, paperWindow(MapColor.WOOD));
    /**
     * Leaded windows share the WindowPaneBlock class with paper windows. Only the properties
     * helper differs, so the two kinds behave alike apart from sound, instrument and flammability.
     */
    public static final Supplier<WindowPaneBlock> OAK_LEADED_WINDOW = block("oak_leaded_window", WindowPaneBlock::new, leadedWindow(MapColor.WOOD));
    /**
     * Spruce windows pass PODZOL to both window helpers, which keeps the frame colour per species
     * across both kinds.
     */
    public static final Supplier<WindowPaneBlock> SPRUCE_PAPER_WINDOW = block("spruce_paper_window", WindowPaneBlock::new, paperWindow(MapColor.PODZOL));
    public static final Supplier<WindowPaneBlock> SPRUCE_LEADED_WINDOW = block("spruce_leaded_window", WindowPaneBlock::new, leadedWindow(MapColor.PODZOL));
    /**
     * Dark oak windows use COLOR_BROWN, completing three species for each of the two window kinds.
     */
    public static final Supplier<WindowPaneBlock> DARK_OAK_PAPER_WINDOW = block("dark_oak_paper_window", WindowPaneBlock::new, paperWindow(MapColor.COLOR_BROWN));
    public static final Supplier<WindowPaneBlock> DARK_OAK_LEADED_WINDOW = block("dark_oak_leaded_window", WindowPaneBlock::new, leadedWindow(MapColor.COLOR_BROWN));

    /**
     * Properties used only by the carpenters bench. strength with one argument sets breaking time
     * and blast resistance to the same value, here 2.5. noOcclusion stops faces of neighbouring
     * blocks from being culled against the bench, and ignitedByLava lets nearby lava set it
     * alight.
     */
    private static BlockBehaviour.Properties bench() {
        return BlockBehaviour.Properties.of()
                .mapColor(MapColor.WOOD)
                .instrument(NoteBlockInstrument.BASS)
                .sound(SoundType.WOOD)
                .strength(2.5F)
                .ignitedByLava()
                .noOcclusion();
    }

    /**
     * Properties for lime plaster, whose only caller in this class passes QUARTZ. Unlike frames it
     * has the calcite sound, a base drum instrument and no lava ignition. strength(2.0F, 3.0F)
     * gives breaking time 2.0 and blast resistance 3.0.
     */
    private static BlockBehaviour.Properties plaster(MapColor colour) {
        return BlockBehaviour.Properties.of()
                .mapColor(colour)
                .instrument(NoteBlockInstrument.BASEDRUM)
                .sound(SoundType.CALCITE)
                .strength(2.0F, 3.0F);
    }

    /**
     * Shared by all 180 frame blocks, and the colour is the only thing that varies between
     * callers. The fill therefore affects the map colour but not sound, hardness or flammability,
     * and any change here changes every frame at once.
     */
    private static BlockBehaviour.Properties frame(MapColor colour) {
        return BlockBehaviour.Properties.of()
                .mapColor(colour)
                .instrument(NoteBlockInstrument.BASS)
                .sound(SoundType.WOOD)
                .strength(2.0F, 3.0F)
                .ignitedByLava();
    }

    /**
     * Used by both the roof and ridge blocks of the clay tile family, so a roof and its ridge
     * always break and sound alike. The map colour is a fixed terracotta orange whatever the
     * species. Blast resistance 4.0 is above the 3.0 of the wooden families, and lava ignition is
     * not set.
     */
    private static BlockBehaviour.Properties tileRoof() {
        return BlockBehaviour.Properties.of()
                .mapColor(MapColor.TERRACOTTA_ORANGE)
                .instrument(NoteBlockInstrument.BASEDRUM)
                .sound(SoundType.DECORATED_POT)
                .strength(2.0F, 4.0F);
    }

    /**
     * Mirrors tileRoof in strength, 2.0 to break and 4.0 against blasts, and in its base drum
     * instrument. It swaps in the deepslate colour and deepslate tile sound.
     */
    private static BlockBehaviour.Properties slateRoof() {
        return BlockBehaviour.Properties.of()
                .mapColor(MapColor.DEEPSLATE)
                .instrument(NoteBlockInstrument.BASEDRUM)
                .sound(SoundType.DEEPSLATE_TILES)
                .strength(2.0F, 4.0F);
    }

    /**
     * Uses a fixed COLOR_BROWN map colour for all three species, even though oak and spruce frames
     * and posts use WOOD and PODZOL. The species only changes the base state given to RoofBlock.
     */
    private static BlockBehaviour.Properties shakeRoof() {
        return BlockBehaviour.Properties.of()
                .mapColor(MapColor.COLOR_BROWN)
                .instrument(NoteBlockInstrument.BASS)
                .sound(SoundType.WOOD)
                .strength(2.0F, 3.0F)
                .ignitedByLava();
    }

    /**
     * The weakest roof: strength(1.5F) sets both breaking time and blast resistance to 1.5.
     * Explosions therefore clear thatch more readily than the 3.0 or 4.0 of the other roofs, and
     * lava can ignite it.
     */
    private static BlockBehaviour.Properties thatchRoof() {
        return BlockBehaviour.Properties.of()
                .mapColor(MapColor.COLOR_YELLOW)
                .instrument(NoteBlockInstrument.BANJO)
                .sound(SoundType.GRASS)
                .strength(1.5F)
                .ignitedByLava();
    }

    /**
     * The frame timber settings plus noOcclusion and forceSolidOn. noOcclusion keeps neighbouring
     * faces drawn, while forceSolidOn makes the state count as solid whatever its shape. Posts
     * differ from braces only by that last flag.
     */
    private static BlockBehaviour.Properties post(MapColor colour) {
        return BlockBehaviour.Properties.of()
                .mapColor(colour)
                .instrument(NoteBlockInstrument.BASS)
                .sound(SoundType.WOOD)
                .strength(2.0F, 3.0F)
                .ignitedByLava()
                .noOcclusion()
                .forceSolidOn();
    }

    /**
     * Identical to post apart from the missing forceSolidOn. Braces therefore take their solidity
     * from their shape rather than having it forced on.
     */
    private static BlockBehaviour.Properties brace(MapColor colour) {
        return BlockBehaviour.Properties.of()
                .mapColor(colour)
                .instrument(NoteBlockInstrument.BASS)
                .sound(SoundType.WOOD)
                .strength(2.0F, 3.0F)
                .ignitedByLava()
                .noOcclusion();
    }

    /**
     * Takes a sound as well as a colour so that deepslate pillars can sound different from stone
     * ones. Blast resistance 6.0 is the highest of any helper here. The tool requirement for drops
     * is added by the callers, not in this method.
     */
    private static BlockBehaviour.Properties pillar(MapColor colour, SoundType sound) {
        return BlockBehaviour.Properties.of()
                .mapColor(colour)
                .instrument(NoteBlockInstrument.BASEDRUM)
                .sound(sound)
                .strength(2.0F, 6.0F)
                .noOcclusion();
    }

    /**
     * No sound is set, so the default of BlockBehaviour.Properties applies. strength(3.0F) gives
     * 3.0 for both breaking time and blast resistance. The isValidSpawn predicate ignores all four
     * of its arguments and returns false, so the spawn check fails for every entity type on a
     * shutter.
     */
    private static BlockBehaviour.Properties shutter(MapColor colour) {
        return BlockBehaviour.Properties.of()
                .mapColor(colour)
                .instrument(NoteBlockInstrument.BASS)
                .strength(3.0F)
                .noOcclusion()
                // No mob spawns on shutters.
                .isValidSpawn((state, level, pos, entity) -> false)
                .ignitedByLava();
    }

    /**
     * Matches the shutter settings except for two things: it has no spawn predicate, and it takes
     * its push reaction from McCompat.PUSH_DESTROY. What pistons do to these doors follows from
     * that constant.
     */
    private static BlockBehaviour.Properties door(MapColor colour) {
        return BlockBehaviour.Properties.of()
                .mapColor(colour)
                .instrument(NoteBlockInstrument.BASS)
                .strength(3.0F)
                .noOcclusion()
                .ignitedByLava()
                .pushReaction(McCompat.PUSH_DESTROY);
    }

    /**
     * Fragile, with strength 0.5 for both breaking time and blast resistance. It has a wood sound
     * and lava ignition, which set it apart from the leaded window.
     */
    private static BlockBehaviour.Properties paperWindow(MapColor colour) {
        return BlockBehaviour.Properties.of()
                .mapColor(colour)
                .instrument(NoteBlockInstrument.BASS)
                .sound(SoundType.WOOD)
                .strength(0.5F)
                .noOcclusion()
                .ignitedByLava();
    }

    /**
     * Glass sound, a hat instrument and no lava ignition. It shares the 0.5 strength and
     * noOcclusion of paper windows.
     */
    private static BlockBehaviour.Properties leadedWindow(MapColor colour) {
        return BlockBehaviour.Properties.of()
                .mapColor(colour)
                .instrument(NoteBlockInstrument.HAT)
                .sound(SoundType.GLASS)
                .strength(0.5F)
                .noOcclusion();
    }

    /**
     * Every field above registers through this method. The type parameter B keeps each field's
     * exact block type, such as Supplier<RoofBlock>, instead of widening it to Supplier<Block>.
     * The factory receives the Properties passed here. When the factory runs, and what the
     * Supplier yields before registration finishes, are up to the registry implementation.
     */
    private static <B extends Block> Supplier<B> block(
            String name,
            Function<BlockBehaviour.Properties, B> factory,
            BlockBehaviour.Properties properties
    ) {
        // Only delegates. All registration work sits behind PlatformServices.REGISTRY, so this
        // class itself holds no loader-specific registry calls.
        return PlatformServices.REGISTRY.registerBlock(name, factory, properties);
    }

    /**
     * The body is empty because calling any static method forces class initialisation. That runs
     * every field initialiser above and so registers all the blocks. A class initialises only
     * once, so later calls do nothing, and reading any field first has the same effect.
     */
    public static void init() {
    }
}
