/*
 * Builds the paperdoll menu. The clothes slots are added first, so their menu indices equal their
 * ClothesSlot ordinals, followed by the player's main inventory and then the hotbar. With a server
 * owner, the clothes slots edit that player's attachment through WornClothes; otherwise they sit
 * on a local SimpleContainer. quickMoveStack uses the index constants to route shift-clicks
 * between the three ranges, and clothesVisible turns every clothes slot on or off.
 */
package com.garterix.body.clothes;

import com.garterix.body.BodyMenus;
import com.garterix.core.BR;

import java.util.Locale;

import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

import org.jspecify.annotations.Nullable;

/**
 * The clothes paperdoll screen. The four clothes slots come first in this
 * menu's slot indexing, then the player inventory with its standard
 * hotbar/main layout.
 */
public class ClothesMenu extends AbstractContainerMenu {

    public static final int CLOTHES_START = 0;
    /**
     * Index ranges are [0, INV_START) for clothes, [INV_START, INV_END) for the 27 main slots and
     * [INV_END, HOTBAR_END) for the 9 hotbar slots. With four clothes slots that gives 0–3, 4–30
     * and 31–39.
     */
    public static final int INV_START = ClothesSlot.COUNT;
    public static final int INV_END = INV_START + 27;
    public static final int HOTBAR_END = INV_END + 9;

    /**
     * Clothes slots form a column SLOT_GAP pixels apart. For example, ordinal 2 sits at y = 27 + 2
     * × 18 = 63.
     */
    public static final int SLOT_X = 8;
    public static final int SLOT_Y = 27;

    public static final int SLOT_GAP = 18;
    public static final int INVENTORY_X = 44;
    public static final int INVENTORY_Y = 122;

    private final Container container;

    /** While false, the clothes slots are inactive. */
    public boolean clothesVisible = true;

    public ClothesMenu(int containerId, Inventory playerInventory) {
        // A null owner selects the local SimpleContainer instead of the attachment.
        this(containerId, playerInventory, null);
    }

    public ClothesMenu(int containerId, Inventory playerInventory, @Nullable ServerPlayer owner) {
        super(BodyMenus.CLOTHES.get(), containerId);

        // Server menus edit the attachment directly; client-side menus (and
        // anything without a server player to hand) use a plain local container.
        container = owner != null ? new WornClothes(owner) : new SimpleContainer(ClothesSlot.COUNT);
        // Each slot's container index is its ordinal, and this is also its menu index because
        // nothing is added before it.
        for (ClothesSlot slot : ClothesSlot.values()) {
            addSlot(new ClothingSlot(container, slot, SLOT_X, SLOT_Y + slot.ordinal() * SLOT_GAP));
        }

        // Added after the clothes slots, so inventory indices start at INV_START.
        addStandardInventorySlots(playerInventory, INVENTORY_X, INVENTORY_Y);
    }

    @Override
    public boolean stillValid(Player player) {
        // Only checks that the player is alive, with no ownership or distance test.
        return player.isAlive();
    }

    @Override
    public ItemStack quickMoveStack(Player player, int slotIndex) {
        ItemStack movedCopy = ItemStack.EMPTY;
        // An empty result signals that nothing was moved.
        Slot sourceSlot = this.slots.get(slotIndex);
        if (!sourceSlot.hasItem()) {
            return movedCopy;
        }

        ItemStack sourceStack = sourceSlot.getItem();
        movedCopy = sourceStack.copy();

        // Clothes slot → inventory; clothing in the inventory → its matching
        // clothes slot; anything else shuffles between main inventory and hotbar.
        if (slotIndex < INV_START) {
            // Reverse fill, so a removed piece goes to the last hotbar slot first and works
            // backward.
            if (!moveItemStackTo(sourceStack, INV_START, HOTBAR_END, true)) {
                return ItemStack.EMPTY;
            }
        } else if (sourceStack.getItem() instanceof ClothingItem clothing) {
            // Relies on clothes menu indices equalling ordinals. If the matching slot refuses the
            // piece, it returns empty and the piece is not shuffled between inventory and hotbar.
            int target = clothing.slot().ordinal();
            if (!moveItemStackTo(sourceStack, target, target + 1, false)) {
                return ItemStack.EMPTY;
            }
        } else if (slotIndex < INV_END) {
            if (!moveItemStackTo(sourceStack, INV_END, HOTBAR_END, false)) {
                return ItemStack.EMPTY;
            }
        } else if (!moveItemStackTo(sourceStack, INV_START, INV_END, false)) {
            return ItemStack.EMPTY;
        }

        // An emptied source is cleared through setByPlayer. A partly moved stack only needs
        // setChanged, which for WornClothes writes the attachment back.
        if (sourceStack.isEmpty()) {
            sourceSlot.setByPlayer(ItemStack.EMPTY);
        } else {
            sourceSlot.setChanged();
        }

        // An unchanged count means nothing moved, so an empty result ends the transfer.
        if (sourceStack.getCount() == movedCopy.getCount()) {
            return ItemStack.EMPTY;
        }

        sourceSlot.onTake(player, sourceStack);
        return movedCopy;
    }

    /** A clothes slot: accepts only clothing items for its own {@link ClothesSlot}. */
    private final class ClothingSlot extends Slot {

        private final ClothesSlot clothesSlot;

        ClothingSlot(Container container, ClothesSlot clothesSlot, int x, int y) {
            super(container, clothesSlot.ordinal(), x, y);
            this.clothesSlot = clothesSlot;
        }

        @Override
        public boolean mayPlace(ItemStack stack) {
            // Accepts only a ClothingItem whose slot matches this one, refusing other items and
            // other clothing types.
            return stack.getItem() instanceof ClothingItem clothing && clothing.slot() == clothesSlot;
        }

        @Override
        public int getMaxStackSize() {
            return 1;
        }

        @Override
        public boolean isActive() {
            // Read on every call, so changing the outer field hides or shows all clothes slots at
            // once.
            return clothesVisible;
        }

        @Override
        public Identifier getNoItemIcon() {
            // Locale.ROOT keeps the lowercased icon path independent of the system locale.
            return BR.id("container/slot/clothes_" + clothesSlot.name().toLowerCase(Locale.ROOT));
        }
    }
}
