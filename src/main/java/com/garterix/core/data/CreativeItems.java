package com.garterix.core.data;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.world.item.Item;

/**
 * Items that the creative tab should list. Modules append their items here; {@link #all()} hands out a
 * read-only view of the list.
 */
public final class CreativeItems {
    private static final List<Supplier<? extends Item>> ITEMS = new ArrayList<>();

    private CreativeItems() {
    }

    /**
     * Suppliers are stored, not items, so an item can be listed before it is created; each one is
     * only resolved when the list is read. Duplicates are kept and listed twice.
     */
    public static void add(Supplier<? extends Item> item) {
        ITEMS.add(item);
    }

    /**
     * Read-only view backed by the live list, so items added after this call still appear in it.
     */
    public static List<Supplier<? extends Item>> all() {
        return Collections.unmodifiableList(ITEMS);
    }
}
