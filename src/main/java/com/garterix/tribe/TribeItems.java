package com.garterix.tribe;

import com.garterix.body.clothes.ClothesSlot;
import com.garterix.body.clothes.ClothingItem;
import com.garterix.body.temperature.Insulation;
import com.garterix.core.data.CreativeItems;
import com.garterix.platform.PlatformServices;
import com.garterix.tribe.item.FirepitItem;
import com.garterix.tribe.item.SmokeSignalKitItem;
import com.garterix.tribe.item.TotemItem;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;

/**
 * Items of the tribe module. Every registration goes through item(), so ALL and the creative
 * listing get each item once, in field order.
 */
public final class TribeItems {

    /** All tribe items, in registration order; TribeModule reads its size for the log line. */
    public static final List<Supplier<? extends Item>> ALL = new ArrayList<>();

    /**
     * Block suppliers are read inside the factories, so the blocks only need to exist when the
     * registry builds the items.
     */
    public static final Supplier<TotemItem> TRIBE_TOTEM = item("tribe_totem",
            props -> new TotemItem(TribeBlocks.TRIBE_TOTEM.get(), props),
            new Item.Properties().stacksTo(1).useBlockDescriptionPrefix());

    /**
     * One firepit per stack, like the totem.
     */
    public static final Supplier<FirepitItem> CENTRAL_FIREPIT = item("central_firepit",
            props -> new FirepitItem(TribeBlocks.CENTRAL_FIREPIT.get(), props),
            new Item.Properties().stacksTo(1).useBlockDescriptionPrefix());

    /**
     * Banners stack to 16, unlike the single totem and firepit.
     */
    public static final Supplier<BlockItem> CAMP_BANNER = item("camp_banner",
            props -> new BlockItem(TribeBlocks.CAMP_BANNER.get(), props),
            new Item.Properties().stacksTo(16).useBlockDescriptionPrefix());

    public static final Supplier<BlockItem> LOG_BENCH = item("log_bench",
            props -> new BlockItem(TribeBlocks.LOG_BENCH.get(), props),
            new Item.Properties().useBlockDescriptionPrefix());

    /**
     * The factory takes the properties directly, since this item wraps no block.
     */
    public static final Supplier<SmokeSignalKitItem> SMOKE_SIGNAL_KIT = item("smoke_signal_kit",
            SmokeSignalKitItem::new, new Item.Properties().stacksTo(16));

    /** Cosmetic head wear: no insulation. */
    public static final Supplier<ClothingItem> CARVED_MASK = item("carved_mask",
            props -> new ClothingItem(props, ClothesSlot.HEAD, Insulation.NONE),
            new Item.Properties().stacksTo(1));

    public static final Supplier<BlockItem> TRADING_POST = item("trading_post",
            props -> new BlockItem(TribeBlocks.TRADING_POST.get(), props),
            new Item.Properties().useBlockDescriptionPrefix());

    private TribeItems() {
    }

    /**
     * Every item must be registered through here. One registered directly would be missing from
     * ALL and from the creative listing.
     */
    private static <I extends Item> Supplier<I> item(String name, Function<Item.Properties, I> factory,
                                                     Item.Properties properties) {
        Supplier<I> supplier = PlatformServices.REGISTRY.registerItem(name, factory, properties);
        // ALL is declared above every item field. Static fields initialize top-down, so moving ALL
        // below them would make this add fail on a null list.
        ALL.add(supplier);
        CreativeItems.add(supplier);
        return supplier;
    }

    /** Calling this forces class loading, which runs the static registrations above. */
    public static void init() {
    }
}
