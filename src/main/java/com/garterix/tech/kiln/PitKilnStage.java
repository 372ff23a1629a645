/*
 * Four kiln stages, each serialized by getSerializedName as its lowercase name, the form that
 * StringRepresentable block state values use.
 */
package com.garterix.tech.kiln;

import net.minecraft.util.StringRepresentable;

/** Visual / flow stages of the pit kiln. */
public enum PitKilnStage implements StringRepresentable
{
    LOADING("loading"),
    COVERED("covered"),
    BURNING("burning"),
    DONE("done");

    private final String name;

    PitKilnStage(String name) { this.name = name; }

    @Override
    public String getSerializedName() { return name; }
}
