package com.garterix.building.bench;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeInput;

/** Wraps the bench's two slots so its recipes can read them. */
public record CarpentryInput(ItemStack main, ItemStack second) implements RecipeInput {

    /**
     * Slot 0 is main and slot 1 is second, the same numbering as CarpentryMenu's MAIN_SLOT and
     * SECOND_SLOT.
     */
    @Override
    public ItemStack getItem(int slot) {
        return switch (slot) {
            case 0 -> main;
            case 1 -> second;
            // Any other index is a caller error, because size() always reports exactly two slots.
            default -> throw new IllegalArgumentException("Case d'établi inconnue : " + slot);
        };
    }

    @Override
    public int size() {
        return 2;
    }
}
