/*
 * Appends one clothing slot per ClothesSlot value to every player inventory menu once its
 * constructor finishes, all backed by a single WornClothes built for the menu's owner. A
 * shift-click on a main inventory or hotbar slot holding a ClothingItem goes to a free, active
 * clothing slot whose ClothesSlot matches, through the invoker's moveItemStackTo. When no such
 * move happens, vanilla's shift-click runs as usual.
 */
package com.garterix.mixin;

import com.garterix.body.clothes.ClothesSlot;
import com.garterix.body.clothes.ClothingItem;
import com.garterix.body.clothes.WornClothes;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Adds a clothing slot for each ClothesSlot to the player's inventory menu, and lets
 * shift-clicking move clothing into them.
 */
@Mixin(InventoryMenu.class)
public abstract class InventoryMenuMixin {

    @Inject(method = "<init>", at = @At("TAIL"))
    private void br$addClothingSlots(Inventory inventory, boolean active, Player owner, CallbackInfo callback) {
        // Injected at TAIL, so these clothing slots come after every vanilla slot in the menu's
        // list.
        WornClothes clothes = new WornClothes(owner);
        for (ClothesSlot slot : ClothesSlot.values()) {
            ((AbstractContainerMenuInvoker) this).br$addSlot(new WornClothes.ClothingSlot(clothes, slot));
        }
    }

    /**
     * Shift-clicking clothing moves it straight to the matching
     * clothing slot.
     */
    @Inject(method = "quickMoveStack", at = @At("HEAD"), cancellable = true)
    private void br$quickMoveClothing(Player player, int index, CallbackInfoReturnable<ItemStack> callback) {
        InventoryMenu self = (InventoryMenu) (Object) this;
        // Only handle regular inventory slots (not crafting/armor/offhand).
        if (index < 9 || index >= 45 || index >= self.slots.size()) {
            return;
        }

        Slot slot = self.slots.get(index);
        ItemStack stack = slot.getItem();
        if (!(stack.getItem() instanceof ClothingItem clothing)) {
            return;
        }

        // Find the matching clothing slot and try to move the item there.
        for (int i = 0; i < self.slots.size(); i++) {
            Slot target = self.slots.get(i);
            if (target instanceof WornClothes.ClothingSlot clothingSlot
                    && clothingSlot.clothesSlot() == clothing.slot()) {
                // An occupied or inactive matching slot is skipped and the search goes on, so only
                // a free, active match ends it.
                if (!clothingSlot.hasItem() && clothingSlot.isActive()) {
                    // The copy holds the stack as it was before the move, so setByPlayer can
                    // report it as the old item once the source slot empties.
                    ItemStack copy = stack.copy();
                    // The range i to i + 1 limits the move to this one slot. If nothing moves, the
                    // method returns without a value and vanilla's shift-click runs instead.
                    if (((AbstractContainerMenuInvoker) this).br$moveItemStackTo(stack, i, i + 1, false)) {
                        if (stack.isEmpty()) {
                            slot.setByPlayer(ItemStack.EMPTY, copy);
                        } else {
                            slot.setChanged();
                        }
                        // Setting the return value cancels vanilla's handling. EMPTY tells the
                        // caller there is nothing left to keep moving.
                        callback.setReturnValue(ItemStack.EMPTY);
                    }
                    return;
                }
            }
        }
    }
}
