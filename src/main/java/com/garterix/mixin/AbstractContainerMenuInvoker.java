package com.garterix.mixin;

import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

/**
 * Exposes the protected slot-wiring methods of AbstractContainerMenu so we can call them
 * from menu mixins without re-implementing them.
 */
@Mixin(AbstractContainerMenu.class)
public interface AbstractContainerMenuInvoker {

    /**
     * Returns the slot it was given, now indexed in the menu.
     */
    @Invoker("addSlot")
    Slot br$addSlot(Slot slot);

    /**
     * The end index is exclusive, so first..first+1 targets a single slot.
     */
    @Invoker("moveItemStackTo")
    boolean br$moveItemStackTo(ItemStack stack, int first, int end, boolean backwards);
}
