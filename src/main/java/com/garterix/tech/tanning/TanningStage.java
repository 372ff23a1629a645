package com.garterix.tech.tanning;

import net.minecraft.util.StringRepresentable;

/** A tanning rack's state. {@link #EMPTY} is the plain rack frame. */
public enum TanningStage implements StringRepresentable {
    EMPTY("empty"),
    RAW("raw"),
    SCRAPED("scraped"),
    CURING("curing"),
    DONE("done");

    private final String name;

    TanningStage(String name) {
        this.name = name;
    }

    /** Whether this stage has a hide on it that can be collected back. */
    public boolean hasHide() {
        // Every stage but EMPTY, DONE included, holds a hide.
        return this != EMPTY;
    }

    @Override
    public String getSerializedName() {
        return name;
    }
}
