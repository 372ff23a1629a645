package com.garterix.boating;

import com.garterix.core.data.CreativeItems;
import com.garterix.platform.PlatformServices;

import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.world.item.BoatItem;
import net.minecraft.world.item.Item;

/**
 * Les objets de la navigation : le radeau, la pirogue et la pagaie.
 */
public final class BoatingItems {

    /** Radeaux et pirogues : non empilables, ajoutes a l'onglet creatif. */
    public static final Supplier<BoatItem> LOG_RAFT =
            item("log_raft", p -> new BoatItem(BoatingEntities.LOG_RAFT.get(), p),
                    new Item.Properties().stacksTo(1));

    /**
     * Non-stackable and added to the creative tab, like the raft.
     */
    public static final Supplier<BoatItem> DUGOUT_CANOE =
            item("dugout_canoe", p -> new BoatItem(BoatingEntities.DUGOUT_CANOE.get(), p),
                    new Item.Properties().stacksTo(1));

    /** Pagaie : tenue en main, elle fait avancer et gouverner le navire (voir {@code Watercraft}). Non empilable. */
    public static final Supplier<Item> PADDLE = item("paddle", Item::new,
            new Item.Properties().stacksTo(1));

    private BoatingItems() {}

    /**
     * Registers the item and adds it to the creative tab in one step, so no item can be registered
     * and then left out of the tab.
     */
    private static <I extends Item> Supplier<I> item(String name,
            Function<Item.Properties, I> factory,
            Item.Properties props) {
        Supplier<I> item = PlatformServices.REGISTRY.registerItem(name, factory, props);
        CreativeItems.add(item);
        return item;
    }

    public static void init() {}
}
