package com.garterix.fire.ignite;

import com.mojang.serialization.Codec;

import net.minecraft.util.StringRepresentable;

/// How a fire was lit; passed to the ignite trigger.
public enum IgnitionMethod implements StringRepresentable {
    /// Fire drill.
    FRICTION("friction"),
    PERCUSSION("percussion"),
    STEEL("steel"),
    TRANSFER("transfer"),
    /// Carried ember pouch.
    EMBERS("embers");

    /**
     * Codec keys are the serialized names; renaming one breaks saved or sent values.
     */
    public static final Codec<IgnitionMethod> CODEC = StringRepresentable.fromEnum(IgnitionMethod::values);

    private final String name;

    IgnitionMethod(String name) {
        this.name = name;
    }

    @Override
    public String getSerializedName() {
        return name;
    }
}
