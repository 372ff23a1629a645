/*
 * Registers one block item per habitat block, plus the plain daub item, through the platform
 * registry and exposes the returned suppliers. A block item looks up its block only when its
 * factory runs, so the matching HabitatBlocks entry must be available by then. The empty init()
 * only loads the class so these fields run.
 */
package com.garterix.habitat;

import com.garterix.platform.PlatformServices;

import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

public final class HabitatItems {

    private HabitatItems() {
    }

    /**
     * Same pattern as HabitatBlocks.block, for items.
     */
    private static <I extends Item> Supplier<I> item(String name, Function<Item.Properties, I> factory,
            Item.Properties props) {
        return PlatformServices.REGISTRY.registerItem(name, factory, props);
    }

    /**
     * useBlockDescriptionPrefix gives the item its block's name key, so it shows the block.* text
     * that HabitatLang adds for that block.
     */
    private static Supplier<BlockItem> blockItem(String name, Supplier<? extends Block> block) {
        return item(name, props -> new BlockItem(block.get(), props), new Item.Properties().useBlockDescriptionPrefix());
    }

    /**
     * Each name repeats its block's registry name; HabitatModule tests stacks against these
     * suppliers to pick tooltip lines.
     */
    public static final Supplier<BlockItem> THATCH = blockItem("thatch", HabitatBlocks.THATCH);
    public static final Supplier<BlockItem> THATCH_STAIRS = blockItem("thatch_stairs", HabitatBlocks.THATCH_STAIRS);
    public static final Supplier<BlockItem> THATCH_SLAB = blockItem("thatch_slab", HabitatBlocks.THATCH_SLAB);
    public static final Supplier<BlockItem> WATTLE = blockItem("wattle", HabitatBlocks.WATTLE);
    public static final Supplier<BlockItem> WATTLE_AND_DAUB = blockItem("wattle_and_daub", HabitatBlocks.WATTLE_AND_DAUB);
    public static final Supplier<BlockItem> TIMBER_BEAM = blockItem("timber_beam", HabitatBlocks.TIMBER_BEAM);
    public static final Supplier<BlockItem> TIMBER_BRACE = blockItem("timber_brace", HabitatBlocks.TIMBER_BRACE);
    public static final Supplier<BlockItem> FRAMED_DAUB = blockItem("framed_daub", HabitatBlocks.FRAMED_DAUB);
    public static final Supplier<BlockItem> FRAMED_DAUB_CROSS = blockItem("framed_daub_cross", HabitatBlocks.FRAMED_DAUB_CROSS);
    public static final Supplier<BlockItem> FRAMED_DAUB_DIAGONAL = blockItem("framed_daub_diagonal", HabitatBlocks.FRAMED_DAUB_DIAGONAL);
    public static final Supplier<BlockItem> DAUB_STAIRS = blockItem("daub_stairs", HabitatBlocks.DAUB_STAIRS);
    public static final Supplier<BlockItem> DAUB_SLAB = blockItem("daub_slab", HabitatBlocks.DAUB_SLAB);
    public static final Supplier<BlockItem> DAUB_WALL = blockItem("daub_wall", HabitatBlocks.DAUB_WALL);
    public static final Supplier<BlockItem> WATTLE_FENCE = blockItem("wattle_fence", HabitatBlocks.WATTLE_FENCE);
    public static final Supplier<BlockItem> LATTICE_WINDOW = blockItem("lattice_window", HabitatBlocks.LATTICE_WINDOW);
    /**
     * The blocks behind these four are LargePieceBlocks, so their items also get the footprint
     * tooltip.
     */
    public static final Supplier<BlockItem> LARGE_FRAMED_DAUB = blockItem("large_framed_daub", HabitatBlocks.LARGE_FRAMED_DAUB);
    public static final Supplier<BlockItem> LARGE_WINDOW = blockItem("large_window", HabitatBlocks.LARGE_WINDOW);
    public static final Supplier<BlockItem> LINTEL = blockItem("lintel", HabitatBlocks.LINTEL);
    public static final Supplier<BlockItem> STONE_COLUMN = blockItem("stone_column", HabitatBlocks.STONE_COLUMN);

    /**
     * Not a block item, so it is named under an item.* key, as HabitatLang's daub entry is.
     */
    public static final Supplier<Item> DAUB = item("daub", Item::new, new Item.Properties());

    /**
     * Empty; calling it loads the class so the registrations above run.
     */
    public static void init() {
    }
}
