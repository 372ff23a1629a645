package com.garterix.body.clothes;

import net.minecraft.util.StringRepresentable;

/**
 * The four clothing slots of the paperdoll, in menu order: the ordinal is the slot's index in
 * {@link ClothesData} and in the clothes container.
 */
public enum ClothesSlot implements StringRepresentable {
    HEAD("head"),
    CHEST("chest"),
    LEGS("legs"),
    FEET("feet");

    /**
     * Four slots, used as the container size. A new slot must go last, or the stored indices would
     * shift.
     */
    public static final int COUNT = values().length;

    private final String name;

    ClothesSlot(String name) {
        this.name = name;
    }

    @Override
    public String getSerializedName() {
        return name;
    }

    public String translationKey() {
        // For example, clothes_slot.brutally_realistic.head.
        return "clothes_slot.brutally_realistic." + name;
    }
}
