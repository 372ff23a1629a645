/*
 * Registers a block item for each of the thirteen rubble blocks, under the same name as its block,
 * and adds each item both to ALL and to the creative item list.
 */
package com.garterix.physics.gravity;

import com.garterix.core.data.CreativeItems;
import com.garterix.platform.PlatformServices;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

public final class RubbleItems {
    private RubbleItems() {}

    /**
     * Declared above the item fields for the same reason as RubbleBlocks.ALL: blockItem appends to
     * it during static initialisation.
     */
    public static final List<Supplier<BlockItem>> ALL = new ArrayList<>();

    /**
     * The block supplier is read only inside the factory lambda, so block.get() runs when the
     * registry builds the item, not here. useBlockDescriptionPrefix makes the item take its
     * description key from its block.
     */
    private static Supplier<BlockItem> blockItem(String name, Supplier<? extends Block> block) {
        Supplier<BlockItem> item = PlatformServices.REGISTRY.registerItem(name,
                props -> new BlockItem(block.get(), props),
                new Item.Properties().useBlockDescriptionPrefix());
        ALL.add(item);
        CreativeItems.add(item);
        return item;
    }

    /**
     * Reading RubbleBlocks.STONE initialises RubbleBlocks first, so every block registration is
     * issued before the first item registration.
     */
    public static final Supplier<BlockItem> STONE = blockItem("rubble", RubbleBlocks.STONE);
    public static final Supplier<BlockItem> DEEPSLATE = blockItem("deepslate_rubble", RubbleBlocks.DEEPSLATE);
    public static final Supplier<BlockItem> TUFF = blockItem("tuff_rubble", RubbleBlocks.TUFF);
    public static final Supplier<BlockItem> GRANITE = blockItem("granite_rubble", RubbleBlocks.GRANITE);
    public static final Supplier<BlockItem> DIORITE = blockItem("diorite_rubble", RubbleBlocks.DIORITE);
    public static final Supplier<BlockItem> ANDESITE = blockItem("andesite_rubble", RubbleBlocks.ANDESITE);
    public static final Supplier<BlockItem> CALCITE = blockItem("calcite_rubble", RubbleBlocks.CALCITE);
    public static final Supplier<BlockItem> DRIPSTONE = blockItem("dripstone_rubble", RubbleBlocks.DRIPSTONE);
    public static final Supplier<BlockItem> SANDSTONE = blockItem("sandstone_rubble", RubbleBlocks.SANDSTONE);
    public static final Supplier<BlockItem> RED_SANDSTONE = blockItem("red_sandstone_rubble", RubbleBlocks.RED_SANDSTONE);
    public static final Supplier<BlockItem> EARTH = blockItem("earth_rubble", RubbleBlocks.EARTH);
    public static final Supplier<BlockItem> ORE = blockItem("ore_rubble", RubbleBlocks.ORE);
    public static final Supplier<BlockItem> DEEPSLATE_ORE = blockItem("deepslate_ore_rubble", RubbleBlocks.DEEPSLATE_ORE);

    /**
     * Has no body. Calling it initialises the class and so runs the item registrations above.
     */
    public static void init() {}
}
