package com.garterix.physics.gravity;

import net.minecraft.util.StringRepresentable;

/**
 * The ore an ore rubble pile carries (block state {@code ore} of {@link OreRubbleBlock}). The
 * serialized names are stored in block states and item components, and name the tooltip keys
 * {@code tooltip.brutally_realistic.ore_rubble.<name>}.
 */
public enum RubbleOre implements StringRepresentable {
    /**
     * The serialized names are stored in saved block states and item components and name the
     * tooltip keys. Renaming one strands existing data and needs a new tooltip key.
     */
    COAL("coal"),
    IRON("iron"),
    COPPER("copper"),
    GOLD("gold"),
    REDSTONE("redstone"),
    LAPIS("lapis"),
    DIAMOND("diamond"),
    EMERALD("emerald"),
    TIN("tin");

    private final String name;

    RubbleOre(String name) {
        this.name = name;
    }

    @Override
    public String getSerializedName() {
        return name;
    }
}
