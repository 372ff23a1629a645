/*
 * Lists the spit's block-state stages with their serialized names, and maps each one to the
 * CookingStage that takeOut stamps onto the removed item.
 */
package com.garterix.food.cooking;

import net.minecraft.util.StringRepresentable;

public enum SpitStage implements StringRepresentable {
    EMPTY("empty"),
    RAW("raw"),
    SEARED("seared"),
    COOKED("cooked"),
    BURNT("burnt");

    private final String name;

    SpitStage(String name) {
        this.name = name;
    }

    @Override
    public String getSerializedName() {
        return name;
    }

    /** The cooking stage a piece carries while on this spit stage. */
    public CookingStage cookingStage() {
        return switch (this) {
            case SEARED -> CookingStage.SEARED;
            case COOKED -> CookingStage.COOKED;
            case BURNT -> CookingStage.BURNT;
            // EMPTY and RAW both give RAW.
            default -> CookingStage.RAW;
        };
    }
}
