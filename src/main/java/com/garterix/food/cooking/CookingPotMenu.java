/*
 * Links the pot's containers and synced numbers to a screen. The server constructor wires the
 * slots straight to the pot's own containers, so moving items in the menu changes the pot. The
 * client constructor builds empty containers of the same sizes, which the sync fills. addDataSlots
 * mirrors the pot's data ints so the gauge getters read the same values on both sides.
 * Shift-clicks move items between the pot slots and the player's 36 inventory slots.
 */
package com.garterix.food.cooking;

import com.garterix.food.FoodMenus;
import com.garterix.food.FoodTriggers;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/**
 * The cooking pot's screen: six ingredient slots in two rows of three, the dish slot, and the
 * pot's synced state (progress, water, heat and water quality) for the gauges.
 */
public class CookingPotMenu extends AbstractContainerMenu {
    /**
     * Menu index of the dish slot, which comes right after the input slots. INV_START to INV_END
     * covers the 27 main slots and 9 hotbar slots added later.
     */
    public static final int OUTPUT_SLOT = CookingPotBlockEntity.INPUTS;
    private static final int INV_START = OUTPUT_SLOT + 1;
    private static final int INV_END = INV_START + 36;

    private final Container inputs;
    private final ContainerData data;

    /** Client-side constructor: empty slots and data, filled by the server's sync. */
    public CookingPotMenu(int id, Inventory inventory) {
        this(id, inventory, new SimpleContainer(CookingPotBlockEntity.INPUTS), new SimpleContainer(1),
                new SimpleContainerData(CookingPotBlockEntity.DATA_COUNT));
    }

    /** Server-side constructor over a pot's own containers. */
    public CookingPotMenu(int id, Inventory inventory, CookingPotBlockEntity pot) {
        this(id, inventory, pot.inputs(), pot.output(), pot.data());
    }

    private CookingPotMenu(int id, Inventory inventory, Container inputs, Container output, ContainerData data) {
        super(FoodMenus.COOKING_POT.get(), id);
        this.inputs = inputs;
        this.data = data;
        // Two rows of three, at x 44, 62 and 80 and y 17 and 35. They take menu indices 0 to 5 in
        // slot order.
        for (int row = 0; row < 2; row++) {
            for (int col = 0; col < 3; col++) {
                addSlot(new Slot(inputs, col + row * 3, 44 + col * 18, 17 + row * 18));
            }
        }
        addSlot(new Slot(output, 0, 138, 27) {
            @Override
            public boolean mayPlace(ItemStack stack) {
                // Nothing can be placed in the dish slot; dishes only come out.
                return false;
            }

            @Override
            public void onTake(Player player, ItemStack stack) {
                if (player instanceof ServerPlayer serverPlayer) {
                    // Taking a dish, whether by hand or by shift-click through quickMoveStack,
                    // fires the stew trigger on the server.
                    FoodTriggers.STEW.get().trigger(serverPlayer);
                }
                super.onTake(player, stack);
            }
        });
        addStandardInventorySlots(inventory, 8, 84);
        // Syncs the data ints into the client's SimpleContainerData.
        addDataSlots(data);
    }

    public int progress() {
        return data.get(CookingPotBlockEntity.DATA_PROGRESS);
    }

    public int total() {
        return data.get(CookingPotBlockEntity.DATA_TOTAL);
    }

    public int water() {
        return data.get(CookingPotBlockEntity.DATA_WATER);
    }

    public boolean lit() {
        // Any value other than 0 counts as lit.
        return data.get(CookingPotBlockEntity.DATA_LIT) != 0;
    }

    /** Ordinal of the water's {@link com.garterix.body.thirst.WaterQuality}. */
    public int qualityOrdinal() {
        return data.get(CookingPotBlockEntity.DATA_QUALITY);
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        Slot slot = slots.get(index);
        if (!slot.hasItem()) return ItemStack.EMPTY;
        ItemStack stack = slot.getItem();
        ItemStack copy = stack.copy();
        // Indices below INV_START are pot slots; indices from INV_START up are the player's slots.
        if (index < INV_START) {
            // Ingredients and the dish go back to the inventory, hotbar end first.
            if (!moveItemStackTo(stack, INV_START, INV_END, true)) return ItemStack.EMPTY;
        } else if (!moveItemStackTo(stack, 0, OUTPUT_SLOT, false)) {
            // Player items go only into input slots, never the dish slot. Returning EMPTY ends the
            // shift-click when nothing moved.
            return ItemStack.EMPTY;
        }
        if (stack.isEmpty()) slot.setByPlayer(ItemStack.EMPTY);
        else slot.setChanged();
        slot.onTake(player, stack);
        // Returning a copy of the original stack lets the caller repeat the move.
        return copy;
    }

    @Override
    public boolean stillValid(Player player) {
        // Validity follows the input container. On the client that is a SimpleContainer, which
        // always reports valid.
        return inputs.stillValid(player);
    }
}
