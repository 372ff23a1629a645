/*
 * Registers the farming module's items: seeds tied to its crop blocks, foods, crafting materials,
 * a single-stack seed pouch, and block items for wild plants and structures. Every field goes
 * through item(), which registers with the platform registry, appends to ALL and adds to the
 * creative list; the small helpers only choose the factory and properties. Blocks from
 * FarmingBlocks are read only inside the factory lambdas, so block suppliers are resolved when the
 * item is built rather than at class load.
 */
package com.garterix.farming;

import com.garterix.core.data.CreativeItems;
import com.garterix.farming.items.SeedItem;
import com.garterix.farming.items.SeedPouchItem;
import com.garterix.platform.PlatformServices;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

public final class FarmingItems {

    /** Tous les items enregistrés par le module. */
    public static final List<Supplier<? extends Item>> ALL = new ArrayList<>();

    /**
     * ALL has to stay declared above this field, because static fields initialize in textual order
     * and item() would otherwise add to a null list.
     */
    public static final Supplier<SeedItem> FLAX_SEEDS = seed("flax_seeds", FarmingBlocks.FLAX);
    public static final Supplier<SeedItem> WINTER_WHEAT_SEEDS = seed("winter_wheat_seeds", FarmingBlocks.WINTER_WHEAT);
    public static final Supplier<SeedItem> TURNIP_SEEDS = seed("turnip_seeds", FarmingBlocks.TURNIP);
    public static final Supplier<SeedItem> ONION_SEEDS = seed("onion_seeds", FarmingBlocks.ONION);
    public static final Supplier<SeedItem> CABBAGE_SEEDS = seed("cabbage_seeds", FarmingBlocks.CABBAGE);
    public static final Supplier<SeedItem> LENTIL_SEEDS = seed("lentil_seeds", FarmingBlocks.LENTILS);

    /**
     * FoodProperties takes nutrition, saturation and an always-edible flag, here false, so a
     * turnip gives 3 nutrition and cannot be eaten at full hunger.
     */
    public static final Supplier<Item> TURNIP = food("turnip", 3, 0.5F);
    public static final Supplier<Item> ONION = food("onion", 2, 0.4F);
    public static final Supplier<Item> CABBAGE = food("cabbage", 3, 0.5F);
    public static final Supplier<Item> LENTILS = food("lentils", 2, 0.3F);

    /**
     * Places the retting flax block but, unlike blockItem(), omits useBlockDescriptionPrefix, so
     * its name uses its own item key rather than the block's.
     */
    public static final Supplier<BlockItem> FLAX_STRAW = item(
            "flax_straw",
            props -> new BlockItem(FarmingBlocks.RETTING_FLAX.get(), props),
            new Item.Properties());

    public static final Supplier<Item> FLAX_FIBER = simple("flax_fiber");
    public static final Supplier<Item> LINEN = simple("linen");
    public static final Supplier<Item> COMPOST = simple("compost");
    public static final Supplier<Item> MULCH = simple("mulch");
    public static final Supplier<BlockItem> MANURE = blockItem("manure", FarmingBlocks.MANURE);

    /**
     * stacksTo(1) keeps each pouch in its own slot.
     */
    public static final Supplier<SeedPouchItem> SEED_POUCH =
            item("seed_pouch", SeedPouchItem::new, new Item.Properties().stacksTo(1));

    public static final Supplier<BlockItem> WILD_WHEAT = blockItem("wild_wheat", FarmingBlocks.WILD_WHEAT);
    public static final Supplier<BlockItem> WILD_FLAX = blockItem("wild_flax", FarmingBlocks.WILD_FLAX);
    public static final Supplier<BlockItem> WILD_CARROT = blockItem("wild_carrot", FarmingBlocks.WILD_CARROT);

    public static final Supplier<BlockItem> COMPOST_BIN = blockItem("compost_bin", FarmingBlocks.COMPOST_BIN);
    public static final Supplier<BlockItem> COLD_FRAME = blockItem("cold_frame", FarmingBlocks.COLD_FRAME);
    public static final Supplier<BlockItem> SCARECROW = blockItem("scarecrow", FarmingBlocks.SCARECROW);
    public static final Supplier<BlockItem> SEASON_CALENDAR = blockItem("season_calendar", FarmingBlocks.SEASON_CALENDAR);

    private FarmingItems() {
    }

    private static Supplier<SeedItem> seed(String name, Supplier<? extends Block> crop) {
        return item(name, props -> new SeedItem(crop.get(), props), new Item.Properties());
    }

    private static Supplier<BlockItem> blockItem(String name, Supplier<? extends Block> block) {
        // useBlockDescriptionPrefix makes the item share the block's translation key.
        return item(name, props -> new BlockItem(block.get(), props), new Item.Properties().useBlockDescriptionPrefix());
    }

    private static Supplier<Item> food(String name, int nutrition, float saturation) {
        return item(name, Item::new, new Item.Properties().food(new FoodProperties(nutrition, saturation, false)));
    }

    private static Supplier<Item> simple(String name) {
        return item(name, Item::new, new Item.Properties());
    }

    private static <I extends Item> Supplier<I> item(String name, Function<Item.Properties, I> factory,
            Item.Properties properties) {
        // The same supplier object is stored in ALL, handed to the creative list and returned, so
        // all three refer to one registration.
        Supplier<I> supplier = PlatformServices.REGISTRY.registerItem(name, factory, properties);
        ALL.add(supplier);
        CreativeItems.add(supplier);
        return supplier;
    }

    /** Force le chargement de la classe (enregistrements statiques). */
    public static void init() {
    }
}
