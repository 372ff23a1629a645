/*
 * Shows the bin's nine slots in a one-row chest menu and swaps the output slot for one that
 * refuses placement, so compost can be taken out but nothing can be put in.
 */
package com.garterix.farming.structures;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/** A {@link ChestMenu} over the bin Container whose finished-compost output slot can only be taken from. */
public class CompostBinMenu extends ChestMenu {
  public CompostBinMenu(int id, Inventory inventory, Container container) {
    super(MenuType.GENERIC_9x1, id, inventory, container, 1);
    Slot out = this.slots.get(CompostBinBlockEntity.OUTPUT_SLOT);
    Slot takeOnly =
        new Slot(container, CompostBinBlockEntity.OUTPUT_SLOT, out.x, out.y) {
          @Override
          public boolean mayPlace(ItemStack s) {
            return false;
          }
        };
    // The replacement keeps the original slot's index, so clicks and syncing still map to
    // container slot 8.
    takeOnly.index = out.index;
    this.slots.set(CompostBinBlockEntity.OUTPUT_SLOT, takeOnly);
  }
}
