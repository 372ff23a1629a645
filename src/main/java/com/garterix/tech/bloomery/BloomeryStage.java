package com.garterix.tech.bloomery;

import net.minecraft.util.StringRepresentable;

/** Progress stages of a bloomery: empty, loaded, burning and done. */
public enum BloomeryStage implements StringRepresentable {
    /**
     * The serialized names are persisted values, so renaming them breaks stored state.
     */
    EMPTY("empty"),
    LOADED("loaded"),
    BURNING("burning"),
    DONE("done");

    private final String name;

    BloomeryStage(String name) {
        this.name = name;
    }

    @Override
    public String getSerializedName() {
        return name;
    }
}
