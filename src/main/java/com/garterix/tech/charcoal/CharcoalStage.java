package com.garterix.tech.charcoal;

import net.minecraft.util.StringRepresentable;

/** A charcoal pile's life: logs laid, covered, burning, then done. */
public enum CharcoalStage implements StringRepresentable {
    /**
     * The serialized names are the values of the block state property, so renaming one changes
     * what saved blocks load as.
     */
    LOGS("logs"),
    COVERED("covered"),
    BURNING("burning"),
    DONE("done");

    private final String name;

    CharcoalStage(String name) {
        this.name = name;
    }

    @Override
    public String getSerializedName() {
        return name;
    }
}
