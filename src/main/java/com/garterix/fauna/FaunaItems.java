/*
 * Registers the fauna mod's items through the platform registry service while the class is being
 * statically initialised. Each public field calls item(), directly or through the spawnEgg and
 * blockItem helpers. item() registers a factory, then records the returned supplier in ALL and in
 * CreativeItems, in field declaration order. isTrophy recognises the five single-stack trophy and
 * pelt items, and the empty init() exists only to force this class to load.
 */
package com.garterix.fauna;

import com.garterix.core.data.CreativeItems;
import com.garterix.fauna.entity.DeerEntity;
import com.garterix.fauna.entity.GrouseEntity;
import com.garterix.fauna.items.CallItem;
import com.garterix.platform.PlatformServices;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SpawnEggItem;
import net.minecraft.world.level.block.Block;

public final class FaunaItems {
    /**
     * This field must stay above every item field. Static fields initialise top to bottom, so if
     * it were declared later it would still be null when item() adds to it, and the class would
     * fail to initialise.
     */
    public static final List<Supplier<? extends Item>> ALL = new ArrayList<>();

    /** Raw antler. */
    public static final Supplier<Item> ANTLER = item("antler", Item::new, new Item.Properties());

    /** Snare trap. */
    public static final Supplier<BlockItem> SNARE_TRAP = blockItem("snare_trap", FaunaBlocks.SNARE_TRAP);

    /** Hunting blind. */
    public static final Supplier<BlockItem> HUNTING_BLIND = blockItem("hunting_blind", FaunaBlocks.HUNTING_BLIND);

    // Spawn eggs for the wildlife.
    public static final Supplier<SpawnEggItem> DEER_SPAWN_EGG = spawnEgg("deer_spawn_egg", FaunaEntities.DEER);
    public static final Supplier<SpawnEggItem> HARE_SPAWN_EGG = spawnEgg("hare_spawn_egg", FaunaEntities.HARE);
    public static final Supplier<SpawnEggItem> WILD_WOLF_SPAWN_EGG = spawnEgg("wild_wolf_spawn_egg", FaunaEntities.WILD_WOLF);

    /** A grouse's tail feather. */
    public static final Supplier<Item> GROUSE_FEATHER = item("grouse_feather", Item::new, new Item.Properties());

    /** Camouflaged pit trap. */
    public static final Supplier<BlockItem> PIT_TRAP = blockItem("pit_trap", FaunaBlocks.PIT_TRAP);

    /** Sharpened stake. */
    public static final Supplier<BlockItem> SHARPENED_STAKE = blockItem("sharpened_stake", FaunaBlocks.SHARPENED_STAKE);

    /** Deer call — plays the deer bellow to draw deer; single item with a use cooldown. */
    public static final Supplier<CallItem> DEER_CALL = item("deer_call",
            props -> new CallItem(props, DeerEntity.class, FaunaSounds.DEER_BELLOW, true),
            new Item.Properties().stacksTo(1).useCooldown(30));

    /** Grouse lure — plays the grouse call to draw grouse; single item with a use cooldown. */
    public static final Supplier<CallItem> GROUSE_LURE = item("grouse_lure",
            props -> new CallItem(props, GrouseEntity.class, FaunaSounds.GROUSE_AMBIENT, false),
            new Item.Properties().stacksTo(1).useCooldown(30));

    /**
     * Because registration follows field order, these eggs come after DEER_CALL and GROUSE_LURE in
     * ALL, not next to the earlier eggs.
     */
    public static final Supplier<SpawnEggItem> BOAR_SPAWN_EGG = spawnEgg("boar_spawn_egg", FaunaEntities.BOAR);
    public static final Supplier<SpawnEggItem> BEAR_SPAWN_EGG = spawnEgg("bear_spawn_egg", FaunaEntities.BEAR);
    public static final Supplier<SpawnEggItem> GROUSE_SPAWN_EGG = spawnEgg("grouse_spawn_egg", FaunaEntities.GROUSE);
    public static final Supplier<SpawnEggItem> CROW_SPAWN_EGG = spawnEgg("crow_spawn_egg", FaunaEntities.CROW);
    public static final Supplier<SpawnEggItem> MOOSE_SPAWN_EGG = spawnEgg("moose_spawn_egg", FaunaEntities.MOOSE);
    public static final Supplier<SpawnEggItem> BISON_SPAWN_EGG = spawnEgg("bison_spawn_egg", FaunaEntities.BISON);
    public static final Supplier<SpawnEggItem> LYNX_SPAWN_EGG = spawnEgg("lynx_spawn_egg", FaunaEntities.LYNX);
    public static final Supplier<SpawnEggItem> IBEX_SPAWN_EGG = spawnEgg("ibex_spawn_egg", FaunaEntities.IBEX);
    public static final Supplier<SpawnEggItem> MALLARD_SPAWN_EGG = spawnEgg("mallard_spawn_egg", FaunaEntities.MALLARD);

    /** Antler trophy. */
    public static final Supplier<Item> ANTLER_TROPHY = item("antler_trophy", Item::new,
            new Item.Properties().stacksTo(1));

    /** Horn trophy. */
    public static final Supplier<Item> HORN_TROPHY = item("horn_trophy", Item::new,
            new Item.Properties().stacksTo(1));

    /** Tusk trophy. */
    public static final Supplier<Item> TUSK_TROPHY = item("tusk_trophy", Item::new,
            new Item.Properties().stacksTo(1));

    /** Bear trophy. */
    public static final Supplier<Item> BEAR_TROPHY = item("bear_trophy", Item::new,
            new Item.Properties().stacksTo(1));

    /** Predator pelt. */
    public static final Supplier<Item> PREDATOR_PELT = item("predator_pelt", Item::new,
            new Item.Properties().stacksTo(1));

    // ----- livestock fixtures ---------------------------------------------------------

    public static final Supplier<BlockItem> FEEDING_TROUGH = blockItem("feeding_trough",
            FaunaBlocks.FEEDING_TROUGH);

    private FaunaItems() {
    }

    /**
     * Returns true only for the antler, horn, tusk and bear trophies and the predator pelt, and
     * stops checking at the first match. Other fauna items, such as ANTLER or GROUSE_FEATHER, give
     * false.
     */
    public static boolean isTrophy(ItemStack stack) {
        return stack.is(ANTLER_TROPHY.get()) || stack.is(HORN_TROPHY.get())
                || stack.is(TUSK_TROPHY.get()) || stack.is(BEAR_TROPHY.get())
                || stack.is(PREDATOR_PELT.get());
    }

    /**
     * Wraps item() for spawn eggs and adds nothing to ALL beyond what item() already records.
     */
    private static Supplier<SpawnEggItem> spawnEgg(String name,
                                                   Supplier<? extends net.minecraft.world.entity.EntityType<?>> type) {
        // type.get() runs inside the factory lambda, so the entity type is looked up only when the
        // registry builds the item. It is not looked up when this field is initialised.
        return item(name, props -> new SpawnEggItem(props.spawnEgg(type.get())), new Item.Properties());
    }

    /**
     * The block supplier is resolved inside the factory for the same reason, which leaves
     * FaunaBlocks free to register its blocks separately.
     */
    private static Supplier<BlockItem> blockItem(String name, Supplier<? extends Block> block) {
        // useBlockDescriptionPrefix gives the item a block-style description key instead of an
        // item one.
        return item(name, props -> new BlockItem(block.get(), props), new Item.Properties().useBlockDescriptionPrefix());
    }

    /**
     * Every item in this class passes through here, so ALL and CreativeItems always hold the same
     * suppliers in the same order.
     */
    private static <I extends Item> Supplier<I> item(String name,
                                                     java.util.function.Function<Item.Properties, I> factory,
                                                     Item.Properties properties) {
        // The factory receives the Properties built at the call site, for example stacksTo(1) and
        // useCooldown(30) for the two call items.
        Supplier<I> supplier = PlatformServices.REGISTRY.registerItem(name, factory, properties);
        // This runs only after registerItem has returned, so a registration that throws leaves
        // nothing in ALL.
        ALL.add(supplier);
        CreativeItems.add(supplier);
        // The caller stores this same supplier in its public field, so callers and the lists share
        // one instance per item.
        return supplier;
    }

    /** Force class-load so the item Suppliers are registered. */
    public static void init() {
    }
}
