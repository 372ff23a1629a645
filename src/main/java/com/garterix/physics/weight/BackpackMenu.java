package com.garterix.physics.weight;

import com.garterix.physics.PhysicsMenus;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/**
 * Menu d'un sac à dos tenu en main : {@code rows} rangées de 9 cases en tête, puis l'inventaire
 * du joueur. Le contenu est réécrit dans le composant du sac à la fermeture
 * ({@link BackpackItem#save}). Le sac ouvert lui-même ne peut pas être déplacé tant que le menu
 * est ouvert.
 */
public class BackpackMenu extends AbstractContainerMenu {

    public static final int SLOT_X = 8;
    public static final int SLOT_Y = 18;
    public static final int SLOT_GAP = 18;

    private final int rows;
    private final SimpleContainer container;
    private final InteractionHand hand;
    /** Le sac ouvert (vide côté client). */
    private final ItemStack stack;

    /** Côté client : sac à une rangée, contenu synchronisé par le serveur. */
    public static BackpackMenu crude(int id, Inventory inventory) {
        // Client-side factories pass an empty stack, so stillValid always holds and removed()
        // never saves.
        return new BackpackMenu(PhysicsMenus.CRUDE_BACKPACK.get(), id, inventory, 1,
                new SimpleContainer(9), InteractionHand.MAIN_HAND, ItemStack.EMPTY);
    }

    /** Côté client : sac à deux rangées. */
    public static BackpackMenu leather(int id, Inventory inventory) {
        return new BackpackMenu(PhysicsMenus.LEATHER_BACKPACK.get(), id, inventory, 2,
                new SimpleContainer(18), InteractionHand.MAIN_HAND, ItemStack.EMPTY);
    }

    public BackpackMenu(MenuType<BackpackMenu> type, int id, Inventory inventory, int rows,
            SimpleContainer container, InteractionHand hand, ItemStack stack) {
        super(type, id);
        this.rows = rows;
        this.container = container;
        this.hand = hand;
        this.stack = stack;
        for (int row = 0; row < rows; row++) {
            for (int column = 0; column < 9; column++) {
                // Backpack slots come first, 0 to rows * 9 - 1. quickMoveStack relies on that
                // range.
                addSlot(new Slot(container, column + row * 9,
                        SLOT_X + column * SLOT_GAP, SLOT_Y + row * SLOT_GAP) {
                    @Override
                    public boolean mayPlace(ItemStack item) {
                        // Le sac ouvert n'entre pas en lui-même.
                        return item != BackpackMenu.this.stack;
                    }
                });
            }
        }
        // Même mise en page qu'un coffre : l'inventaire 13 px sous la dernière rangée, la barre
        // d'accès 4 px sous l'inventaire.
        int inventoryY = SLOT_Y + rows * SLOT_GAP + 13;
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 9; column++) {
                // Inventory indices 9 to 35 are the three main rows. The hotbar (0 to 8) follows
                // them.
                addSlot(new HeldSlot(inventory, 9 + column + row * 9,
                        SLOT_X + column * SLOT_GAP, inventoryY + row * SLOT_GAP));
            }
        }
        for (int column = 0; column < 9; column++) {
            // 58 = 3 rows * 18 + 4 px gap under the inventory.
            addSlot(new HeldSlot(inventory, column, SLOT_X + column * SLOT_GAP, inventoryY + 58));
        }
    }

    /** Case d'inventaire du joueur : le sac ouvert ne peut pas en être retiré. */
    private final class HeldSlot extends Slot {
        HeldSlot(Inventory inventory, int index, int x, int y) {
            super(inventory, index, x, y);
        }

        @Override
        public boolean mayPickup(Player player) {
            // Compared by identity: only the open stack object is locked, not an equal copy.
            return getItem() != stack;
        }
    }

    public int rows() {
        return rows;
    }

    /**
     * The menu closes as soon as the hand holds another stack object.
     */
    @Override
    public boolean stillValid(Player player) {
        // Côté client le sac n'est pas connu : le serveur décide.
        return stack.isEmpty() || player.getItemInHand(hand) == stack;
    }

    @Override
    public ItemStack quickMoveStack(Player player, int slotIndex) {
        Slot source = slots.get(slotIndex);
        // The open backpack is never quick-moved.
        if (!source.hasItem() || source.getItem() == stack) {
            return ItemStack.EMPTY;
        }
        ItemStack moved = source.getItem();
        ItemStack copy = moved.copy();
        int backpackSlots = rows * 9;
        // Sac → inventaire (de la fin), inventaire → sac.
        if (slotIndex < backpackSlots) {
            // Reverse order fills from the end of the inventory, the hotbar side.
            if (!moveItemStackTo(moved, backpackSlots, slots.size(), true)) {
                return ItemStack.EMPTY;
            }
        } else if (!moveItemStackTo(moved, 0, backpackSlots, false)) {
            return ItemStack.EMPTY;
        }
        // moveItemStackTo shrinks moved in place. An emptied slot is cleared, and the copy
        // returned is the stack before the move.
        if (moved.isEmpty()) {
            source.setByPlayer(ItemStack.EMPTY);
        } else {
            source.setChanged();
        }
        return copy;
    }

    @Override
    public void removed(Player player) {
        super.removed(player);
        // Saved after super.removed, and only where the stack is known, on the server.
        if (!stack.isEmpty()) {
            BackpackItem.save(stack, container);
        }
    }
}
