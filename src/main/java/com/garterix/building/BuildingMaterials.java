package com.garterix.building;

import com.garterix.platform.PlatformServices;

import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.world.item.Item;

/** Burnt lime and roof tiles. */
public final class BuildingMaterials {

    private BuildingMaterials() {}

    private static <I extends Item> Supplier<I> item(String name, Function<Item.Properties, I> factory,
                                                     Item.Properties properties) {
        return PlatformServices.REGISTRY.registerItem(name, factory, properties);
    }

    /** Burnt limestone. */
    public static final Supplier<Item> QUICKLIME = item("quicklime", Item::new, new Item.Properties());

    /** Shaped clay, to be fired into a roof tile. */
    public static final Supplier<Item> UNFIRED_ROOF_TILE =
            item("unfired_roof_tile", Item::new, new Item.Properties());

    /**
     * Roof tile, fired from the unfired tile.
     */
    public static final Supplier<Item> ROOF_TILE = item("roof_tile", Item::new, new Item.Properties());

    /** The materials the creative tab lists. */
    public static final List<Supplier<Item>> ALL = List.of(QUICKLIME, UNFIRED_ROOF_TILE, ROOF_TILE);

    /** Touches this class so building its registry entries is guaranteed. */
    public static void init() {}
}
