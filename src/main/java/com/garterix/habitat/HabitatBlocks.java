/*
 * Registers the habitat blocks through the platform registry and keeps the returned suppliers as
 * public constants for the items, the tooltip hook and other code. Each property helper starts
 * from a fresh Properties.of() builder, so calls chained onto one block's properties, such as
 * noOcclusion(), stay with that block. The static fields run only when the class loads, which
 * calling the empty init() triggers.
 */
package com.garterix.habitat;

import com.garterix.platform.PlatformServices;

import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.FenceBlock;
import net.minecraft.world.level.block.IronBarsBlock;
import net.minecraft.world.level.block.SlabBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.StairBlock;
import net.minecraft.world.level.block.WallBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.properties.NoteBlockInstrument;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.phys.shapes.Shapes;

public final class HabitatBlocks {

    private HabitatBlocks() {
    }

    /**
     * Passes the name, factory and properties to the platform registry and returns the supplier it
     * gives back.
     */
    private static <B extends Block> Supplier<B> block(String name, Function<BlockBehaviour.Properties, B> factory,
            BlockBehaviour.Properties props) {
        return PlatformServices.REGISTRY.registerBlock(name, factory, props);
    }

    /**
     * Shared by the thatch block, stairs and slab, so all three break alike; strength(0.6F) sets
     * both hardness and blast resistance to 0.6.
     */
    private static BlockBehaviour.Properties thatch() {
        return BlockBehaviour.Properties.of().mapColor(MapColor.COLOR_YELLOW).sound(SoundType.GRASS)
                .strength(0.6F).ignitedByLava().instrument(NoteBlockInstrument.BANJO);
    }

    public static final Supplier<Block> THATCH = block("thatch", Block::new, thatch());

    /**
     * The stair takes its base state from THATCH, read through get() only when this factory runs,
     * so THATCH must be available by then.
     */
    public static final Supplier<StairBlock> THATCH_STAIRS = block("thatch_stairs",
            props -> new StairBlock(HabitatBlocks.THATCH.get().defaultBlockState(), props) { }, thatch());

    public static final Supplier<SlabBlock> THATCH_SLAB = block("thatch_slab", SlabBlock::new, thatch());

    /** Woven rods, not yet daubed. */
    public static final Supplier<WattleBlock> WATTLE = block("wattle", WattleBlock::new,
            BlockBehaviour.Properties.of().mapColor(MapColor.WOOD).sound(SoundType.WOOD)
                    .strength(1.0F).ignitedByLava().noOcclusion());

    /**
     * The same properties that daub() builds, written inline.
     */
    public static final Supplier<Block> WATTLE_AND_DAUB = block("wattle_and_daub", Block::new,
            BlockBehaviour.Properties.of().mapColor(MapColor.TERRACOTTA_WHITE).sound(SoundType.PACKED_MUD)
                    .strength(1.5F, 2.0F));

    /**
     * Beams, braces and both window kinds start from this; strength(2.0F, 3.0F) is hardness, then
     * blast resistance.
     */
    private static BlockBehaviour.Properties timber() {
        return BlockBehaviour.Properties.of().mapColor(MapColor.COLOR_BROWN).sound(SoundType.WOOD)
                .strength(2.0F, 3.0F).ignitedByLava();
    }

    private static BlockBehaviour.Properties daub() {
        return BlockBehaviour.Properties.of().mapColor(MapColor.TERRACOTTA_WHITE).sound(SoundType.PACKED_MUD)
                .strength(1.5F, 2.0F);
    }

    public static final Supplier<TimberBeamBlock> TIMBER_BEAM = block("timber_beam", TimberBeamBlock::new,
            timber().noOcclusion());

    public static final Supplier<TimberBraceBlock> TIMBER_BRACE = block("timber_brace", TimberBraceBlock::new,
            timber().noOcclusion());

    public static final Supplier<Block> FRAMED_DAUB = block("framed_daub", Block::new, daub());

    public static final Supplier<Block> FRAMED_DAUB_CROSS = block("framed_daub_cross", Block::new, daub());

    public static final Supplier<FramedDiagonalBlock> FRAMED_DAUB_DIAGONAL
            = block("framed_daub_diagonal", FramedDiagonalBlock::new, daub());

    /**
     * Like THATCH_STAIRS, this stair reads WATTLE_AND_DAUB's default state only when its factory
     * runs.
     */
    public static final Supplier<StairBlock> DAUB_STAIRS = block("daub_stairs",
            props -> new StairBlock(HabitatBlocks.WATTLE_AND_DAUB.get().defaultBlockState(), props) { }, daub());

    public static final Supplier<SlabBlock> DAUB_SLAB = block("daub_slab", SlabBlock::new, daub());

    public static final Supplier<WallBlock> DAUB_WALL = block("daub_wall", WallBlock::new, daub().forceSolidOn());

    public static final Supplier<FenceBlock> WATTLE_FENCE = block("wattle_fence", FenceBlock::new,
            BlockBehaviour.Properties.of().mapColor(MapColor.WOOD).sound(SoundType.WOOD)
                    .strength(1.0F).ignitedByLava().forceSolidOn());

    /**
     * strength(1.0F) replaces timber()'s 2.0 and 3.0, setting both hardness and resistance to 1.0.
     */
    public static final Supplier<IronBarsBlock> LATTICE_WINDOW = block("lattice_window",
            props -> new IronBarsBlock(props) { }, timber().strength(1.0F).noOcclusion());

    // Large pieces: width and height in blocks, then the shape of each part.
    public static final Supplier<LargePieceBlock> LARGE_FRAMED_DAUB = block("large_framed_daub",
            props -> new LargePieceBlock(props, 2, 2, Shapes.block()), daub());

    /**
     * Block.box takes pixel coordinates from 0 to 16 per block, so each part has a full 16 by 16
     * face but is only 3 pixels deep, from z 6.5 to 9.5.
     */
    public static final Supplier<LargePieceBlock> LARGE_WINDOW = block("large_window",
            props -> new LargePieceBlock(props, 2, 2, Block.box(0.0, 0.0, 6.5, 16.0, 16.0, 9.5)),
            timber().strength(1.0F).noOcclusion());

    /**
     * Three blocks wide and one tall; each part fills only the top 6 pixels (y 10 to 16) and the
     * middle 8 pixels in z.
     */
    public static final Supplier<LargePieceBlock> LINTEL = block("lintel",
            props -> new LargePieceBlock(props, 3, 1, Block.box(0.0, 10.0, 4.0, 16.0, 16.0, 12.0)),
            timber().noOcclusion());

    /**
     * One block wide and three tall; each part is a 12-pixel square post inset 2 pixels from each
     * side, dropping only when mined with the correct tool.
     */
    public static final Supplier<LargePieceBlock> STONE_COLUMN = block("stone_column",
            props -> new LargePieceBlock(props, 1, 3, Block.box(2.0, 0.0, 2.0, 14.0, 16.0, 14.0)),
            BlockBehaviour.Properties.of().mapColor(MapColor.STONE).instrument(NoteBlockInstrument.BASEDRUM)
                    .requiresCorrectToolForDrops().strength(2.0F, 6.0F).noOcclusion());

    /**
     * Empty: calling it loads the class so the static registrations above run.
     */
    public static void init() {
    }
}
