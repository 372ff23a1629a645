/*
 * Registers the module's items through the platform registry, which here is only the plain bone
 * pile item. Calling init() loads the class so that the registration runs.
 */
package com.garterix.downed;

import com.garterix.core.data.CreativeItems;
import com.garterix.platform.PlatformServices;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.world.item.Item;

public final class DownedItems {
    /**
     * Filled by item(), so this list must be declared above BONE_PILE: static fields initialise
     * from top to bottom, and a list declared later would still be null when item() adds to it.
     */
    public static final List<Supplier<? extends Item>> ALL = new ArrayList<>();

    public static final Supplier<Item> BONE_PILE = item("bone_pile", Item::new, new Item.Properties());

    private DownedItems() {}

    private static <I extends Item> Supplier<I> item(String name, Function<Item.Properties, I> factory,
                                                     Item.Properties properties) {
        Supplier<I> supplier = PlatformServices.REGISTRY.registerItem(name, factory, properties);
        ALL.add(supplier);
        CreativeItems.add(supplier);
        return supplier;
    }

    public static void init() {}
}
