package com.garterix.core.util;

import com.garterix.core.compat.McCompat;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/**
 * Inventory helpers shared by the modules.
 */
public final class InventoryUtil {
    private InventoryUtil() {
    }

    /**
     * Puts {@code replacement} in the slot that holds {@code stack} (this very stack, found in the
     * owner's inventory or hands). If no slot holds it, the stack is used up and the replacement
     * goes to the inventory, or is dropped when it does not fit.
     */
    public static void replace(Entity owner, ItemStack stack, ItemStack replacement) {
        // Only players have an inventory to search; their hands are covered by the search below as
        // well.
        if (owner instanceof Player player) {
            var inventory = player.getInventory();
            for (int slot = 0; slot < inventory.getContainerSize(); slot++) {
                // Compared by identity: an equal stack in another slot is not this stack and is
                // left alone.
                if (inventory.getItem(slot) == stack) {
                    inventory.setItem(slot, replacement);
                    return;
                }
            }
        }
        // An owner that is not a living entity gets no replacement at all.
        if (owner instanceof LivingEntity living) {
            for (InteractionHand hand : InteractionHand.values()) {
                if (living.getItemInHand(hand) == stack) {
                    living.setItemInHand(hand, replacement);
                    return;
                }
            }
            // The stack is held nowhere, so it is emptied to keep it from being used again.
            stack.setCount(0);
            if (!(living instanceof Player player) || !player.getInventory().add(replacement)) {
                McCompat.dropAround(living, replacement);
            }
        }
    }
}
