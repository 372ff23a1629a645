/*
 * Registers the weather module's items: two clothing pieces and one block item for each of the ten
 * WeatherBlocks suppliers. All go through item(), which appends each supplier to ALL and hands it
 * to CreativeItems. Block items call get() on their block supplier only inside the factory, so the
 * block is resolved when the item is constructed rather than at class load. Static initialization
 * order again requires ALL to be declared before any item field, and the empty init() triggers
 * that loading.
 */
package com.garterix.weather;

import com.garterix.body.clothes.ClothesSlot;
import com.garterix.body.clothes.ClothingItem;
import com.garterix.body.temperature.Insulation;
import com.garterix.core.data.CreativeItems;
import com.garterix.platform.PlatformServices;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

public final class WeatherItems {
    public static final List<Supplier<? extends Item>> ALL = new ArrayList<>();

    /**
     * Snowshoes carry zero in every insulation component and 120 durability; the rain cloak has
     * the nonzero insulation values below and 160 durability.
     */
    public static final Supplier<ClothingItem> SNOWSHOES = clothing("snowshoes", ClothesSlot.FEET,
            new Insulation(0.0F, 0.0F, 0.0F, 0.0F), 120);
    public static final Supplier<ClothingItem> RAIN_CLOAK = clothing("rain_cloak", ClothesSlot.CHEST,
            new Insulation(1.0F, 0.0F, 0.6F, 0.9F), 160);

    public static final Supplier<BlockItem> SAND_LAYER = blockItem("sand_layer", WeatherBlocks.SAND_LAYER);
    public static final Supplier<BlockItem> MUDDY_GRASS_BLOCK = blockItem("muddy_grass_block", WeatherBlocks.MUDDY_GRASS_BLOCK);
    public static final Supplier<BlockItem> FROZEN_MUD = blockItem("frozen_mud", WeatherBlocks.FROZEN_MUD);
    public static final Supplier<BlockItem> GRAVEL_PATH = blockItem("gravel_path", WeatherBlocks.GRAVEL_PATH);
    public static final Supplier<BlockItem> PUDDLE = blockItem("puddle", WeatherBlocks.PUDDLE);
    public static final Supplier<BlockItem> WIND_VANE = blockItem("wind_vane", WeatherBlocks.WIND_VANE);
    public static final Supplier<BlockItem> WOODEN_WIND_VANE = blockItem("wooden_wind_vane", WeatherBlocks.WOODEN_WIND_VANE);
    public static final Supplier<BlockItem> BAROMETER = blockItem("barometer", WeatherBlocks.BAROMETER);
    public static final Supplier<BlockItem> RAIN_BARREL = blockItem("rain_barrel", WeatherBlocks.RAIN_BARREL);
    public static final Supplier<BlockItem> STORM_SHUTTER = blockItem("storm_shutter", WeatherBlocks.STORM_SHUTTER);

    private WeatherItems() {
    }

    /**
     * Clothing stacks to one and wears down with the given durability; slot and insulation are
     * passed unchanged to ClothingItem.
     */
    private static Supplier<ClothingItem> clothing(String name, ClothesSlot slot, Insulation insulation, int durability) {
        return item(name,
                props -> new ClothingItem(props, slot, insulation),
                new Item.Properties().stacksTo(1).durability(durability));
    }

    private static Supplier<BlockItem> blockItem(String name, Supplier<? extends Block> block) {
        // useBlockDescriptionPrefix gives the item the block's translation key, so item and block
        // share one display name.
        return item(name, props -> new BlockItem(block.get(), props), new Item.Properties().useBlockDescriptionPrefix());
    }

    /**
     * Order per item: register, then record in ALL, then add to CreativeItems, so both lists
     * receive the registry's own supplier.
     */
    private static <I extends Item> Supplier<I> item(String name, Function<Item.Properties, I> factory,
                                                     Item.Properties properties) {
        Supplier<I> supplier = PlatformServices.REGISTRY.registerItem(name, factory, properties);
        ALL.add(supplier);
        CreativeItems.add(supplier);
        return supplier;
    }

    public static void init() {
    }
}
