/*
 * Registers the four navigation items with the platform registry and adds each one to the creative
 * list in the same step. The gnomon and cairn are BlockItems built on the NavigationBlocks
 * suppliers. The map has its own item class, and the shard is a plain Item.
 */
package com.garterix.navigation;

import com.garterix.core.data.CreativeItems;
import com.garterix.platform.PlatformServices;

import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;

/**
 * Gnomon, cairn, carte sur peau, éclat de pierre d'aimant ; chacun est ajouté
 * aux objets créatifs.
 */
public final class NavigationItems {

    /**
     * With useBlockDescriptionPrefix the item takes its name from the block's translation key.
     * That is why NavigationLang has only block.* names for the gnomon and cairn.
     */
    public static final Supplier<BlockItem> GNOMON = item("gnomon",
            p -> new BlockItem(NavigationBlocks.GNOMON.get(), p), new Item.Properties().useBlockDescriptionPrefix());

    public static final Supplier<BlockItem> CAIRN = item("cairn",
            p -> new BlockItem(NavigationBlocks.CAIRN.get(), p), new Item.Properties().useBlockDescriptionPrefix());

    public static final Supplier<BlankHideMapItem> BLANK_HIDE_MAP = item("blank_hide_map",
            BlankHideMapItem::new, new Item.Properties());

    public static final Supplier<Item> LODESTONE_SHARD = item("lodestone_shard",
            Item::new, new Item.Properties());

    private NavigationItems() {}

    private static <I extends Item> Supplier<I> item(final String name, final Function<Item.Properties, I> factory,
                                                     final Item.Properties props) {
        // Every item made through this helper is added to CreativeItems right after registration.
        // The same Supplier is then returned for the static field.
        final Supplier<I> item = PlatformServices.REGISTRY.registerItem(name, factory, props);
        CreativeItems.add(item);
        return item;
    }

    public static void init() {}
}
