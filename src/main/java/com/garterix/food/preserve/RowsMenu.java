package com.garterix.food.preserve;

import com.garterix.food.FoodMenus;
import com.garterix.food.FoodTriggers;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.inventory.MenuType;

/**
 * Rows of nine storage slots over the player's inventory, for the larder (three rows) and the
 * ice box (two rows). When {@code pantry} is set, closing the menu on a completely filled
 * container earns the Well Stocked advancement.
 */
public class RowsMenu extends ChestMenu {

    private final Container storage;
    private final boolean pantry;

    /**
     * The container is both the menu's slots and what full() checks, so rows times nine must fit
     * inside it: 27 for three rows, 18 for two.
     */
    public RowsMenu(MenuType<RowsMenu> type, int id, Inventory inventory, int rows, Container container,
                    boolean pantry) {
        super(type, id, inventory, container, rows);
        this.storage = container;
        this.pantry = pantry;
    }

    /** Client-side larder: three empty rows, filled by the server's sync. */
    public static RowsMenu larder(int id, Inventory inventory) {
        // Only larders pass pantry as true, so only they can grant the Well Stocked advancement on
        // close.
        return new RowsMenu(FoodMenus.LARDER.get(), id, inventory, 3, new SimpleContainer(27), true);
    }

    /** Client-side ice box: two empty rows, filled by the server's sync. */
    public static RowsMenu iceBox(int id, Inventory inventory) {
        return new RowsMenu(FoodMenus.ICE_BOX.get(), id, inventory, 2, new SimpleContainer(18), false);
    }

    @Override
    public void removed(Player player) {
        super.removed(player);
        // Checked on close, so items shuffled around while the menu is open only count once the
        // player is done.
        if (pantry && player instanceof ServerPlayer serverPlayer && full()) {
            FoodTriggers.PANTRY.get().trigger(serverPlayer);
        }
    }

    /**
     * True only when every slot holds something; a single item counts as filled. A container with
     * no slots counts as full.
     */
    private boolean full() {
        for (int slot = 0; slot < storage.getContainerSize(); slot++) {
            if (storage.getItem(slot).isEmpty()) return false;
        }
        return true;
    }
}
