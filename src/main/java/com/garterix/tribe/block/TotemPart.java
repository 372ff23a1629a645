/*
 * Names the three stacked totem segments, each serialized by its lowercase name; VALUES caches
 * values() so callers avoid a fresh array each call.
 */
package com.garterix.tribe.block;

import net.minecraft.util.StringRepresentable;

/** One segment of a totem, stacked bottom/middle/top. */
public enum TotemPart implements StringRepresentable {
    BOTTOM("bottom"),
    MIDDLE("middle"),
    TOP("top");

    public static final TotemPart[] VALUES = values();

    private final String name;

    TotemPart(String name) {
        this.name = name;
    }

    @Override
    public String getSerializedName() {
        return name;
    }
}
