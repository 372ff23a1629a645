/*
 * Registers one plain rubble block per rubble material and two ore-carrying rubble blocks, one on
 * a stone host and one on a deepslate host, and collects each registry supplier in ALL in
 * declaration order. The registrations run while the static fields below are initialised, so they
 * happen once, when the class is first initialised, which calling init() forces. of and ore map a
 * material back to its matching supplier, and is recognises any rubble block, ore rubble included.
 */
package com.garterix.physics.gravity;

import com.garterix.core.compat.McCompat;
import com.garterix.platform.PlatformServices;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.properties.NoteBlockInstrument;

/**
 * Registered rubble blocks: one per {@link RubbleMaterial} plus a stone-host and a
 * deepslate-host ore rubble.
 */
public final class RubbleBlocks {
    private RubbleBlocks() {}

    /**
     * This must stay declared above the block fields. Static initialisers run in textual order and
     * block() appends to this list, so declaring it lower would leave it null when the first
     * registration runs.
     */
    public static final List<Supplier<? extends RubbleBlock>> ALL = new ArrayList<>();

    /**
     * Shared block properties are built from the material's map colour and sound. strength(0.6f)
     * sets both hardness and blast resistance to that value.
     */
    private static BlockBehaviour.Properties properties(RubbleMaterial m) {
        return BlockBehaviour.Properties.of()
                .mapColor(m.mapColor())
                .instrument(NoteBlockInstrument.SNARE)
                .strength(0.6f)
                .sound(m.sound())
                .noOcclusion()
                .pushReaction(McCompat.PUSH_DESTROY);    // pistons don't shove dust piles
    }

    /**
     * Registers the block under name through the platform registry and records the returned
     * supplier in ALL. ALL therefore ends with eleven plain entries and two ore entries, in field
     * order.
     */
    private static <B extends RubbleBlock> Supplier<B> block(String name,
            Function<BlockBehaviour.Properties, B> factory,
            BlockBehaviour.Properties props) {
        Supplier<B> block = PlatformServices.REGISTRY.registerBlock(name, factory, props);
        ALL.add(block);
        return block;
    }

    public static final Supplier<RubbleBlock> STONE = block("rubble",
            p -> new RubbleBlock(RubbleMaterial.STONE, p), properties(RubbleMaterial.STONE));
    public static final Supplier<RubbleBlock> DEEPSLATE = block("deepslate_rubble",
            p -> new RubbleBlock(RubbleMaterial.DEEPSLATE, p), properties(RubbleMaterial.DEEPSLATE));
    public static final Supplier<RubbleBlock> TUFF = block("tuff_rubble",
            p -> new RubbleBlock(RubbleMaterial.TUFF, p), properties(RubbleMaterial.TUFF));
    public static final Supplier<RubbleBlock> GRANITE = block("granite_rubble",
            p -> new RubbleBlock(RubbleMaterial.GRANITE, p), properties(RubbleMaterial.GRANITE));
    public static final Supplier<RubbleBlock> DIORITE = block("diorite_rubble",
            p -> new RubbleBlock(RubbleMaterial.DIORITE, p), properties(RubbleMaterial.DIORITE));
    public static final Supplier<RubbleBlock> ANDESITE = block("andesite_rubble",
            p -> new RubbleBlock(RubbleMaterial.ANDESITE, p), properties(RubbleMaterial.ANDESITE));
    public static final Supplier<RubbleBlock> CALCITE = block("calcite_rubble",
            p -> new RubbleBlock(RubbleMaterial.CALCITE, p), properties(RubbleMaterial.CALCITE));
    public static final Supplier<RubbleBlock> DRIPSTONE = block("dripstone_rubble",
            p -> new RubbleBlock(RubbleMaterial.DRIPSTONE, p), properties(RubbleMaterial.DRIPSTONE));
    public static final Supplier<RubbleBlock> SANDSTONE = block("sandstone_rubble",
            p -> new RubbleBlock(RubbleMaterial.SANDSTONE, p), properties(RubbleMaterial.SANDSTONE));
    public static final Supplier<RubbleBlock> RED_SANDSTONE = block("red_sandstone_rubble",
            p -> new RubbleBlock(RubbleMaterial.RED_SANDSTONE, p), properties(RubbleMaterial.RED_SANDSTONE));
    public static final Supplier<RubbleBlock> EARTH = block("earth_rubble",
            p -> new RubbleBlock(RubbleMaterial.EARTH, p), properties(RubbleMaterial.EARTH));

    public static final Supplier<OreRubbleBlock> ORE = block("ore_rubble",
            p -> new OreRubbleBlock(RubbleMaterial.STONE, p), properties(RubbleMaterial.STONE));
    public static final Supplier<OreRubbleBlock> DEEPSLATE_ORE = block("deepslate_ore_rubble",
            p -> new OreRubbleBlock(RubbleMaterial.DEEPSLATE, p), properties(RubbleMaterial.DEEPSLATE));

    /**
     * The switch expression names every RubbleMaterial constant and has no default. A new constant
     * without a case here fails to compile rather than returning null.
     */
    public static Supplier<RubbleBlock> of(RubbleMaterial m) {
        return switch (m) {
            case STONE -> STONE;
            case DEEPSLATE -> DEEPSLATE;
            case TUFF -> TUFF;
            case GRANITE -> GRANITE;
            case DIORITE -> DIORITE;
            case ANDESITE -> ANDESITE;
            case CALCITE -> CALCITE;
            case DRIPSTONE -> DRIPSTONE;
            case SANDSTONE -> SANDSTONE;
            case RED_SANDSTONE -> RED_SANDSTONE;
            case EARTH -> EARTH;
        };
    }

    /**
     * Only DEEPSLATE gets the deepslate-host ore rubble. Every other host, for example TUFF, falls
     * back to the stone-host ORE.
     */
    public static Supplier<OreRubbleBlock> ore(RubbleMaterial host) {
        return host == RubbleMaterial.DEEPSLATE ? DEEPSLATE_ORE : ORE;
    }

    /**
     * This is also true for OreRubbleBlock, because it extends RubbleBlock.
     */
    public static boolean is(Block block) {
        return block instanceof RubbleBlock;
    }

    /**
     * Has no body. Calling it initialises the class, which runs the registrations above if they
     * have not run yet.
     */
    public static void init() {}
}
