package com.garterix.farming.items;

import com.garterix.core.data.BRTags;
import com.garterix.farming.FarmingMenus;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/**
 * Inventaire de la pochette a graines : 3x3 emplacements pour les graines, au-dessus de
 * l'inventaire du joueur. Le contenu est reecrit dans la pochette a la fermeture.
 */
public class SeedPouchMenu extends AbstractContainerMenu {
    private static final int POUCH_SLOTS = 9;
    /**
     * Pouch slots are indices 0 to 8. addStandardInventorySlots adds the player's 36 after them,
     * so 9 up to 45 (exclusive) is the whole player inventory.
     */
    private static final int INV_END = POUCH_SLOTS + 36;

    private final SimpleContainer seeds;
    private final InteractionHand hand;
    private final ItemStack pouch;

    /** Client-side constructor: an empty pouch, filled by the server's sync. */
    public SeedPouchMenu(int id, Inventory inventory) {
        // With an empty pouch the hand is never read: stillValid returns true early and removed()
        // skips saving.
        this(FarmingMenus.SEED_POUCH.get(), id, inventory, new SimpleContainer(POUCH_SLOTS),
            InteractionHand.MAIN_HAND, ItemStack.EMPTY);
    }

    public SeedPouchMenu(MenuType<SeedPouchMenu> type, int id, Inventory inventory, SimpleContainer seeds,
                         InteractionHand hand, ItemStack pouch) {
        super(type, id);
        this.seeds = seeds;
        this.hand = hand;
        this.pouch = pouch;
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 3; col++) {
                // Slot index col + row * 3 runs 0 to 8, row by row. Slots sit 18 pixels apart, so
                // row 2, col 2 is index 8 at (98, 53).
                addSlot(new Slot(seeds, col + row * 3, 62 + col * 18, 17 + row * 18) {
                    @Override
                    public boolean mayPlace(ItemStack stack) {
                        // This limits only placing to the seeds tag; taking a stack out is not
                        // limited.
                        return stack.is(BRTags.Items.SEEDS);
                    }
                });
            }
        }
        addStandardInventorySlots(inventory, 8, 84);
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        Slot slot = slots.get(index);
        if (!slot.hasItem()) return ItemStack.EMPTY;
        ItemStack stack = slot.getItem();
        ItemStack copy = stack.copy();
        if (index < POUCH_SLOTS) {
            // Moving out fills the player inventory from its last slot backwards.
            if (!moveItemStackTo(stack, POUCH_SLOTS, INV_END, true)) return ItemStack.EMPTY;
        } else if (!stack.is(BRTags.Items.SEEDS) || !moveItemStackTo(stack, 0, POUCH_SLOTS, false)) {
            return ItemStack.EMPTY;
        }
        // A fully moved stack leaves the slot empty; after a partial move the rest stays and the
        // slot is marked changed.
        if (stack.isEmpty()) slot.setByPlayer(ItemStack.EMPTY);
        else slot.setChanged();
        return copy;
    }

    /** Valid while the very pouch that was opened stays in the hand it was opened from. */
    @Override
    public boolean stillValid(Player player) {
        // This compares by identity. A different pouch stack in that hand, even an equal one,
        // closes the menu.
        return pouch.isEmpty() || player.getItemInHand(hand) == pouch;
    }

    @Override
    public void removed(Player player) {
        super.removed(player);
        // The client's copy has no pouch to write to; only the server saves the contents.
        if (!pouch.isEmpty()) SeedPouchItem.save(pouch, seeds);
    }
}
