/*
 * Registers the sleep module's items when the class loads, each through the private item helper,
 * which passes name, factory and properties to the platform registry and then records the returned
 * supplier both in ALL and in the creative item list. Static fields run in source order, so every
 * item below goes through item() during class loading. Three items wrap blocks from SleepBlocks
 * and take their names from the block, the sleep mask goes through clothing(), and the rest are
 * plain items.
 */
package com.garterix.sleep;

import com.garterix.body.clothes.ClothesSlot;
import com.garterix.body.clothes.ClothingItem;
import com.garterix.body.temperature.Insulation;
import com.garterix.core.data.CreativeItems;
import com.garterix.platform.PlatformServices;
import com.garterix.sleep.item.FurBlanketItem;
import com.garterix.sleep.item.OilLampItem;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

public final class SleepItems {

    /**
     * Filled by item() as each field below initializes. It must stay declared above them, or the
     * first add would hit a null list. SleepModule logs its size.
     */
    public static final List<Supplier<? extends Item>> ALL = new ArrayList<>();

    /**
     * The block is fetched inside the factory, so SleepBlocks is read only when the registry runs
     * it. useBlockDescriptionPrefix makes the item use the block.* name key.
     */
    public static final Supplier<SleepingMatItem> BEDROLL = item(
            "bedroll",
            props -> new SleepingMatItem((Block) SleepBlocks.BEDROLL.get(), props),
            new Item.Properties().stacksTo(1).useBlockDescriptionPrefix());

    public static final Supplier<SleepingMatItem> STRAW_MATTRESS = item(
            "straw_mattress",
            props -> new SleepingMatItem((Block) SleepBlocks.STRAW_MATTRESS.get(), props),
            new Item.Properties().stacksTo(1).useBlockDescriptionPrefix());

    public static final Supplier<OilLampItem> OIL_LAMP = item(
            "oil_lamp",
            props -> new OilLampItem((Block) SleepBlocks.OIL_LAMP.get(), props),
            new Item.Properties().stacksTo(1).useBlockDescriptionPrefix());

    public static final Supplier<Item> UNFIRED_OIL_LAMP = item(
            "unfired_oil_lamp",
            Item::new,
            new Item.Properties().stacksTo(16));

    public static final Supplier<FurBlanketItem> FUR_BLANKET = item(
            "fur_blanket",
            FurBlanketItem::new,
            new Item.Properties().stacksTo(4));

    /**
     * Worn in the head slot with durability 60. Only the first Insulation value is non-zero.
     */
    public static final Supplier<ClothingItem> SLEEP_MASK = clothing("sleep_mask",
            ClothesSlot.HEAD, new Insulation(0.3f, 0.0f, 0.0f, 0.0f), 60);

    private static Supplier<ClothingItem> clothing(String name, ClothesSlot slot,
            Insulation insulation, int durability) {
        return item(name, props -> new ClothingItem(props, slot, insulation),
                new Item.Properties().stacksTo(1).durability(durability));
    }

    /**
     * Returns the registry's supplier unchanged, after adding it to both lists.
     */
    private static <I extends Item> Supplier<I> item(String name,
            Function<Item.Properties, I> factory, Item.Properties properties) {
        Supplier<I> supplier = PlatformServices.REGISTRY.registerItem(name, factory, properties);
        ALL.add(supplier);
        CreativeItems.add(supplier);
        return supplier;
    }

    /**
     * Empty on purpose: calling it forces class loading, which runs every registration above.
     */
    public static void init() {
    }

    private SleepItems() {
    }
}
