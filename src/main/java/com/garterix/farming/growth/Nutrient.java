/*
 * Defines the three soil nutrients, each holding a lowercase name that its codec and its
 * translation key both reuse.
 */
package com.garterix.farming.growth;

import com.mojang.serialization.Codec;

import net.minecraft.util.StringRepresentable;

/** Les trois nutriments NPK du sol. */
public enum Nutrient implements StringRepresentable {
    N("n"), P("p"), K("k");

    /**
     * Encodes each constant by its serialized name, not its Java name.
     */
    public static final Codec<Nutrient> CODEC = StringRepresentable.fromEnum(Nutrient::values);

    private final String name;

    Nutrient(String name) { this.name = name; }

    @Override
    public String getSerializedName() { return name; }

    public String translationKey() { return "nutrient.brutally_realistic." + name; }
}
