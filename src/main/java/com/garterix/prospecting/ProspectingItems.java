package com.garterix.prospecting;

import com.garterix.core.data.CreativeItems;
import com.garterix.platform.PlatformServices;

import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

/**
 * Prospecting's items: the outcrop block items, the pebble and the gold pan, each also added to the creative items.
 */
public final class ProspectingItems {
    public static final Supplier<BlockItem> GOSSAN = blockItem("gossan", ProspectingBlocks.GOSSAN);
    public static final Supplier<BlockItem> MALACHITE_OUTCROP = blockItem("malachite_outcrop", ProspectingBlocks.MALACHITE_OUTCROP);
    public static final Supplier<BlockItem> CASSITERITE_GRAVEL = blockItem("cassiterite_gravel", ProspectingBlocks.CASSITERITE_GRAVEL);
    public static final Supplier<BlockItem> QUARTZ_OUTCROP = blockItem("quartz_outcrop", ProspectingBlocks.QUARTZ_OUTCROP);

    /** A loose stone. */
    public static final Supplier<PebbleItem> PEBBLE = item("pebble", PebbleItem::new, new Item.Properties());

    /** The prospecting pan, good for 96 uses. */
    public static final Supplier<GoldPanItem> GOLD_PAN = item("gold_pan", GoldPanItem::new, new Item.Properties().durability(96));

    private ProspectingItems() {}

    private static Supplier<BlockItem> blockItem(String name, Supplier<? extends Block> block) {
        // Block items use the block's description for their name, and the block is resolved only
        // inside the factory.
        return item(name, props -> new BlockItem(block.get(), props), new Item.Properties().useBlockDescriptionPrefix());
    }

    private static <I extends Item> Supplier<I> item(String name, Function<Item.Properties, I> factory, Item.Properties properties) {
        var supplier = PlatformServices.REGISTRY.registerItem(name, factory, properties);
        // Every item registered through here is also listed among the creative items.
        CreativeItems.add(supplier);
        return supplier;
    }

    /** No-op touch that forces class loading (and so registration) at the right point in mod construction. */
    public static void init() {}
}
