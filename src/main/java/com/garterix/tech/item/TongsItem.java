package com.garterix.tech.item;

import net.minecraft.world.item.Item;

/**
 * A plain item with no behaviour of its own.
 */
public class TongsItem extends Item {

    /**
     * Carries no behaviour; it exists only as its own item type.
     */
    public TongsItem(Properties properties) {
        super(properties);
    }
}
