package com.garterix.tech.item;

import net.minecraft.world.item.Item;

/** Plain hammer item with no behaviour of its own. */
public class HammerItem extends Item {
    /**
     * No behaviour; other code tells it apart by this type.
     */
    public HammerItem(Properties props) {
        super(props);
    }
}
