package com.garterix.tribe.trade;

import com.garterix.tribe.TribeMenus;
import com.garterix.tribe.TribeTriggers;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerInput;
import net.minecraft.world.inventory.DataSlot;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;

/**
 * The trading post's counter. Anyone but the owner may press a button to take an offer; the
 * owner edits the offer templates and manages the stock and the till, which only they can see.
 */
public class TradingPostMenu extends AbstractContainerMenu {

    /**
     * Menu slot order is templates, stock, till, then the player's inventory; the constants below
     * are the boundaries of those ranges.
     */
    public static final int TEMPLATE_START = 0;
    public static final int STOCK_START = 2 * TradingPostBlockEntity.OFFERS;
    public static final int TILL_START = STOCK_START + TradingPostBlockEntity.STOCK;
    public static final int INVENTORY_START = TILL_START + TradingPostBlockEntity.TILL;

    public static final int PAY_X = 8;
    public static final int GET_X = 44;
    public static final int OFFER_Y = 20;
    public static final int OFFER_PITCH = 22;

    public static final int STOCK_X = 116, STOCK_Y = 20;
    public static final int TILL_Y = 88;

    public static final int INVENTORY_Y = 152;

    @Nullable private final TradingPostBlockEntity post;
    private final DataSlot owner = DataSlot.standalone();
    private final DataSlot available = DataSlot.standalone();

    /**
     * Client-side constructor: plain containers filled by server sync, with no post, so nothing
     * here can trade or count stock.
     */
    public TradingPostMenu(int id, Inventory inventory) {
        this(id, inventory, null, new SimpleContainer(2 * TradingPostBlockEntity.OFFERS),
                new SimpleContainer(TradingPostBlockEntity.STOCK), new SimpleContainer(TradingPostBlockEntity.TILL));
    }

    public TradingPostMenu(int id, Inventory inventory, TradingPostBlockEntity post) {
        this(id, inventory, post, post.templates(), post.stock(), post.till());
        // Ownership is decided once when the menu opens and synced to the client through a data
        // slot.
        owner.set(post.isOwner(inventory.player) ? 1 : 0);
        refreshAvailability();
    }

    private TradingPostMenu(int id, Inventory inventory, @Nullable TradingPostBlockEntity post,
                            Container templates, Container stock, Container till) {
        super(TribeMenus.TRADING_POST.get(), id);
        this.post = post;

        for (int offer = 0; offer < TradingPostBlockEntity.OFFERS; offer++) {
            int y = OFFER_Y + offer * OFFER_PITCH;
            // The give item is drawn to the right of the want item: the pay column is at x 8 and
            // the get column at x 44.
            addSlot(new TemplateSlot(templates, 2 * offer, GET_X, y));
            addSlot(new TemplateSlot(templates, 2 * offer + 1, PAY_X, y));
        }
        for (int i = 0; i < TradingPostBlockEntity.STOCK; i++) {
            addSlot(new OwnerSlot(stock, i, STOCK_X + (i % 3) * 18, STOCK_Y + (i / 3) * 18, true));
        }
        for (int i = 0; i < TradingPostBlockEntity.TILL; i++) {
            addSlot(new OwnerSlot(till, i, STOCK_X + (i % 3) * 18, TILL_Y + (i / 3) * 18, false));
        }
        addStandardInventorySlots(inventory, 8, INVENTORY_Y);
        addDataSlot(owner);
        addDataSlot(available);
    }

    public boolean isOwner() {
        return owner.get() == 1;
    }

    /** How many more times the offer can be bought, capped at 15. */
    public int available(int offer) {
        // Four bits per offer, so four offers fill the low 16 bits of the data slot; counts above
        // 15 display as 15.
        return (available.get() >> (4 * offer)) & 0xF;
    }

    /** Packs each offer's availability into four bits; only the side holding the post can count. */
    private void refreshAvailability() {
        if (post == null) return;
        int bits = 0;
        for (int offer = 0; offer < TradingPostBlockEntity.OFFERS; offer++) {
            bits |= Math.min(15, post.available(offer)) << (4 * offer);
        }
        available.set(bits);
    }

    @Override
    public void broadcastChanges() {
        // Recounts before each sync so stock changes by the owner or other traders reach every
        // open screen.
        refreshAvailability();
        super.broadcastChanges();
    }

    /** Button = the offer to take; the reason it failed rides back as an action-bar message. */
    @Override
    public boolean clickMenuButton(Player player, int id) {
        // Owners cannot buy from their own post; only the server side, holding the post, can
        // trade.
        if (post == null || !(player instanceof ServerPlayer serverPlayer)
                || id < 0 || id >= TradingPostBlockEntity.OFFERS || isOwner()) {
            return false;
        }
        Component failure = post.trade(serverPlayer, id);
        if (failure != null) {
            serverPlayer.sendOverlayMessage(failure);
            // Returning false makes no change, since the trade left everything untouched.
            return false;
        }
        serverPlayer.level().playSound(null, post.getBlockPos(),
                SoundEvents.BUNDLE_INSERT, SoundSource.BLOCKS, 0.8f, 1.0f);
        TribeTriggers.TRADER.get().trigger(serverPlayer);
        refreshAvailability();
        return true;
    }

    @Override
    public void clicked(int slotId, int button, ContainerInput input, Player player) {
        // Template slots hold copies: the owner sets them from the carried stack (right-click sets
        // or adds one), and clicking with an empty hand clears them. Nobody else can touch them.
        if (slotId >= TEMPLATE_START && slotId < STOCK_START) {
            // Other click types, such as swaps, drags or throws, do nothing on templates, so no
            // real item enters or leaves them.
            if (isOwner() && (input == ContainerInput.PICKUP || input == ContainerInput.QUICK_MOVE)) {
                Slot slot = slots.get(slotId);
                ItemStack carried = getCarried();
                ItemStack current = slot.getItem();
                if (carried.isEmpty()) {
                    slot.set(ItemStack.EMPTY);
                } else if (button == 1 && ItemStack.isSameItem(current, carried)) {
                    // Right-click with the same item raises the count by one, never beyond the
                    // stack limit.
                    slot.set(current.copyWithCount(Math.min(current.getMaxStackSize(), current.getCount() + 1)));
                } else {
                    // The template is always a copy; the carried stack is never consumed.
                    slot.set(carried.copyWithCount(button == 1 ? 1 : carried.getCount()));
                }
            }
            return;
        }
        super.clicked(slotId, button, input, player);
    }

    /** Owner only: stock and till shift into the player's inventory, the inventory shifts into the stock. */
    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        Slot slot = slots.get(index);
        // Template slots are never quick-moved, and non-owners can move nothing at all.
        if (!slot.hasItem() || index < STOCK_START || !isOwner()) return ItemStack.EMPTY;
        ItemStack stack = slot.getItem();
        ItemStack copy = stack.copy();
        if (index < INVENTORY_START) {
            // From stock or till, the stack fills the inventory from the end backwards.
            if (!moveItemStackTo(stack, INVENTORY_START, slots.size(), true)) return ItemStack.EMPTY;
        } else if (!moveItemStackTo(stack, STOCK_START, TILL_START, false)) {
            return ItemStack.EMPTY;
        }
        if (stack.isEmpty()) slot.setByPlayer(ItemStack.EMPTY);
        else slot.setChanged();
        return copy;
    }

    @Override
    public boolean stillValid(Player player) {
        // The client menu has no post and stays valid; the server closes it.
        return post == null || Container.stillValidBlockEntity(post, player);
    }

    /** True when the offer's slots carry a complete offer (both halves present). */
    public boolean complete(int offer) {
        return !slots.get(2 * offer).getItem().isEmpty() && !slots.get(2 * offer + 1).getItem().isEmpty();
    }

    /** A template slot: always shown to the owner, to anyone else only once the offer is whole. */
    private final class TemplateSlot extends Slot {
        TemplateSlot(Container container, int index, int x, int y) {
            super(container, index, x, y);
        }

        @Override
        public boolean isActive() {
            // Non-owners see only complete offers, so half-configured ones stay hidden.
            return isOwner() || complete(getContainerSlot() / 2);
        }

        @Override
        public boolean mayPlace(ItemStack stack) {
            return false; // editing goes through clicked()
        }

        @Override
        public boolean mayPickup(Player player) {
            return false;
        }
    }

    /** A stock or till slot: owner-only; only the stock accepts deposits. */
    private final class OwnerSlot extends Slot {
        private final boolean deposit;

        OwnerSlot(Container container, int index, int x, int y, boolean deposit) {
            super(container, index, x, y);
            this.deposit = deposit;
        }

        @Override
        public boolean isActive() {
            return isOwner();
        }

        @Override
        public boolean mayPlace(ItemStack stack) {
            return deposit && isOwner();
        }

        @Override
        public boolean mayPickup(Player player) {
            return isOwner();
        }
    }
}
