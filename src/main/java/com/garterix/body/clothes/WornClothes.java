/*
 * Exposes a player's ClothesData attachment as a Container, with container indices equal to
 * ClothesSlot ordinals. Every read fetches the current attachment, and every write builds a new
 * ClothesData through with and sets it back, so no state is cached besides the owner. The nested
 * ClothingSlot lays out one-item, slot-matched clothing slots in a column for the expanded
 * inventory panel and disables them while the owner is in creative.
 */
package com.garterix.body.clothes;

import com.garterix.body.BodyAttachments;
import com.garterix.core.BR;

import net.minecraft.resources.Identifier;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/**
 * A {@link Container} view over a player's {@link ClothesData} attachment:
 * every mutation writes the attachment through.
 */
public final class WornClothes implements Container {

    /** Slot positions inside the expanded inventory panel. */
    public static final int SLOT_X = 26;
    public static final int SLOT_Y = 8;
    public static final int SLOT_GAP = 18;

    private final Player owner;

    public WornClothes(Player owner) {
        this.owner = owner;
    }

    /**
     * Fetched on each call, so changes made to the attachment elsewhere are seen at once.
     */
    private ClothesData data() {
        return BodyAttachments.CLOTHES.get(owner);
    }

    /**
     * index maps through ClothesSlot.values()[index], so an out-of-range index throws. with stores
     * a copy of stack.
     */
    private void write(int index, ItemStack stack) {
        BodyAttachments.CLOTHES.set(owner, data().with(ClothesSlot.values()[index], stack));
    }

    /** A worn-clothing slot in the expanded inventory panel, holding one piece; inactive in creative. */
    public static final class ClothingSlot extends Slot {

        private final ClothesSlot clothesSlot;
        private final Player owner;

        public ClothingSlot(WornClothes container, ClothesSlot clothesSlot) {
            super(container, clothesSlot.ordinal(), SLOT_X, SLOT_Y + clothesSlot.ordinal() * SLOT_GAP);
            this.clothesSlot = clothesSlot;
            // Taken from the container so isActive can check the owner's game mode.
            this.owner = container.owner;
        }

        public ClothesSlot clothesSlot() {
            return this.clothesSlot;
        }

        @Override
        public boolean mayPlace(ItemStack stack) {
            return stack.getItem() instanceof ClothingItem clothing && clothing.slot() == this.clothesSlot;
        }

        @Override
        public int getMaxStackSize() {
            return 1;
        }

        @Override
        public boolean isActive() {
            return !this.owner.isCreative();
        }

        @Override
        public Identifier getNoItemIcon() {
            return BR.id("container/slot/clothes_" + this.clothesSlot.getSerializedName());
        }

    }

    @Override
    public int getContainerSize() {
        return ClothesSlot.COUNT;
    }

    @Override
    public boolean isEmpty() {
        return data().isEmpty();
    }

    @Override
    public ItemStack getItem(int index) {
        // Returns the stored stack itself rather than a copy, so callers that edit it in place
        // should call setChanged.
        return data().get(ClothesSlot.values()[index]);
    }

    @Override
    public ItemStack removeItem(int index, int amount) {
        // Works on a copy, so the stored stack is never mutated. For example, a one-item stack
        // with amount 1 splits into the returned piece and an empty remainder, which write stores.
        ItemStack current = getItem(index).copy();
        if (current.isEmpty() || amount <= 0) {
            return ItemStack.EMPTY;
        }
        ItemStack removed = current.split(amount);
        write(index, current);
        return removed;
    }

    @Override
    public ItemStack removeItemNoUpdate(int index) {
        // Returns the whole stack and empties the slot. On an empty slot it returns an empty stack
        // and still writes EMPTY.
        ItemStack current = getItem(index).copy();
        write(index, ItemStack.EMPTY);
        return current;
    }

    @Override
    public void setItem(int index, ItemStack stack) {
        write(index, stack);
    }

    @Override
    public void setChanged() {
        // Re-set the attachment so in-place stack mutations are written back.
        BodyAttachments.CLOTHES.set(owner, data());
    }

    @Override
    public boolean stillValid(Player player) {
        // Valid only for the player whose attachment this wraps.
        return player == owner;
    }

    @Override
    public void clearContent() {
        // Replaces the whole attachment with ClothesData.EMPTY in one set.
        BodyAttachments.CLOTHES.set(owner, ClothesData.EMPTY);
    }
}
