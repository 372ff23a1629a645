/*
 * Registers the fire module's items. Every field goes through item(), which adds each supplier
 * both to ALL and to the creative item list, so field order sets their order in ALL. Block items
 * look up their FireBlocks supplier only inside the factory lambda, when the item is built, not
 * when this class loads.
 */
package com.garterix.fire;

import com.garterix.core.data.CreativeItems;
import com.garterix.fire.ignite.EmberPouchItem;
import com.garterix.fire.ignite.FireDrillItem;
import com.garterix.fire.ignite.FireStrikerItem;
import com.garterix.platform.PlatformServices;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.core.Direction;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.StandingAndWallBlockItem;
import net.minecraft.world.level.block.Block;

/** Items du module feu. */
public final class FireItems {
    private FireItems() {
    }

    public static final List<Supplier<? extends Item>> ALL = new ArrayList<>();

    private static <I extends Item> Supplier<I> item(String name, Function<Item.Properties, I> factory, Item.Properties props) {
        Supplier<I> supplier = PlatformServices.REGISTRY.registerItem(name, factory, props);
        ALL.add(supplier);
        CreativeItems.add(supplier);
        return supplier;
    }

    /**
     * Uses the DOWN attachment direction, as vanilla torches do. One item therefore places either
     * the standing block or the wall block, depending on the face clicked.
     */
    public static final Supplier<StandingAndWallBlockItem> UNLIT_TORCH = item("unlit_torch",
            p -> new StandingAndWallBlockItem((Block) FireBlocks.UNLIT_TORCH.get(), (Block) FireBlocks.UNLIT_WALL_TORCH.get(),
                    Direction.DOWN, p),
            new Item.Properties().useBlockDescriptionPrefix());

    /**
     * Durability 40 uses here, against 64 for the striker below.
     */
    public static final Supplier<FireDrillItem> FIRE_DRILL = item("fire_drill", FireDrillItem::new,
            new Item.Properties().durability(40));

    public static final Supplier<FireStrikerItem> FIRE_STRIKER = item("fire_striker", FireStrikerItem::new,
            new Item.Properties().durability(64));

    public static final Supplier<Item> PYRITE = item("pyrite", Item::new, new Item.Properties());

    /**
     * useBlockDescriptionPrefix gives the item the block-style translation key, which FireLang
     * supplies for tinder_bundle, unlit_torch and brick_chimney. ash_pile is registered without
     * this flag, so it uses its own item key.
     */
    public static final Supplier<BlockItem> TINDER_BUNDLE = item("tinder_bundle",
            p -> new BlockItem(FireBlocks.TINDER_BUNDLE.get(), p),
            new Item.Properties().useBlockDescriptionPrefix());

    public static final Supplier<EmberPouchItem> EMBER_POUCH = item("ember_pouch", EmberPouchItem::new,
            new Item.Properties().stacksTo(1));

    public static final Supplier<BlockItem> ASH_PILE = item("ash_pile",
            p -> new BlockItem(FireBlocks.ASH.get(), p), new Item.Properties());

    public static final Supplier<Item> FIREWOOD = item("firewood", Item::new, new Item.Properties());

    public static final Supplier<BlockItem> BRICK_CHIMNEY = item("brick_chimney",
            p -> new BlockItem(FireBlocks.BRICK_CHIMNEY.get(), p),
            new Item.Properties().useBlockDescriptionPrefix());

    public static void init() {
        // Enregistrement déclenché par les initialisations statiques de la classe.
    }
}
