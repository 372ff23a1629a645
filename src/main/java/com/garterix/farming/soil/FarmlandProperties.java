package com.garterix.farming.soil;

import net.minecraft.world.level.block.state.properties.IntegerProperty;

/** Propriétés d'état partagées par les blockstates de la mod farming. */
public final class FarmlandProperties {

    /** Stade visuel d'épuisement de la terre (0–3). */
    public static final IntegerProperty DEPLETION = IntegerProperty.create("depletion", 0, 3);

    /**
     * Holder of constants only; never instantiated.
     */
    private FarmlandProperties() {
    }
}
