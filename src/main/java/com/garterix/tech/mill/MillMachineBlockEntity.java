package com.garterix.tech.mill;

import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

/**
 * A machine driven by the mill: one input slot, one output slot. Each tick it works with the
 * power reaching it; {@link #WORK_PER_ITEM} of accumulated power turns one input item into its
 * {@link #result}. Hoppers reach both slots through {@link Container}.
 */
public abstract class MillMachineBlockEntity extends KineticBlockEntity implements Container {
    /**
     * Slot indices into items. Both slots are exposed as a Container; only INPUT_SLOT accepts
     * placement.
     */
    public static final int INPUT_SLOT = 0;
    public static final int OUTPUT_SLOT = 1;
    /** Power to accumulate per item: 80 ticks at full power, four seconds. */
    public static final float WORK_PER_ITEM = 80f;
    /** Ticks between two readings of the mill network. */
    public static final int CHECK_TICKS = 20;

    /**
     * Always two entries: slots are replaced or cleared, never added or removed.
     */
    private final NonNullList<ItemStack> items = NonNullList.withSize(2, ItemStack.EMPTY);
    /**
     * Power accumulated toward the current input item. It is saved, and any excess beyond
     * WORK_PER_ITEM carries over into the next item.
     */
    private float progress;
    /** Last power read from the network, server side. */
    private float power;

    protected MillMachineBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    /** What one input item becomes, or empty if this machine does not take it. */
    protected abstract ItemStack result(ItemStack input);

    /**
     * The last reading, up to CHECK_TICKS old. It is not saved, so it reads 0 after a load until
     * the next reading tick.
     */
    public float power() {
        return power;
    }

    /** Puts as much of {@code stack} into the input as fits; the stack shrinks by that much. */
    public boolean insert(ItemStack stack) {
        // Refuses empty stacks and items this machine gives no result for.
        if (stack.isEmpty() || result(stack).isEmpty()) {
            return false;
        }
        ItemStack input = items.get(INPUT_SLOT);
        if (input.isEmpty()) {
            // An empty input takes up to the slot limit. Example: 70 of an item that stacks to 64
            // puts 64 in and leaves 6.
            items.set(INPUT_SLOT, stack.split(Math.min(stack.getCount(), getMaxStackSize(stack))));
        } else if (ItemStack.isSameItemSameComponents(input, stack) && input.getCount() < getMaxStackSize(input)) {
            int moved = Math.min(stack.getCount(), getMaxStackSize(input) - input.getCount());
            input.grow(moved);
            stack.shrink(moved);
        } else {
            return false;
        }
        // Reached only after at least one item moved, so a refusal never marks the block changed.
        setChanged();
        return true;
    }

    /** One tick of work at {@code power}; an item is done once enough power is accumulated. */
    public void work(float power) {
        ItemStack input = items.get(INPUT_SLOT);
        // Below the minimum power, no progress is gained or lost.
        if (power < MillPower.MIN_POWER || input.isEmpty()) {
            return;
        }
        ItemStack out = result(input);
        ItemStack output = items.get(OUTPUT_SLOT);
        // A full or different output holds the machine.
        if (out.isEmpty() || (!output.isEmpty() && (!ItemStack.isSameItemSameComponents(output, out)
                || output.getCount() + out.getCount() > output.getMaxStackSize()))) {
            // While held, progress is kept, not reset. Example: 63 in an output that stacks to 64,
            // with a result of 2, holds the machine.
            return;
        }
        // Example: at power 1 an item takes 80 ticks; at power 3 it takes 27, and 1 carries over.
        progress += power;
        if (progress < WORK_PER_ITEM) {
            return;
        }
        // The excess is subtracted rather than reset, so it counts toward the next item.
        progress -= WORK_PER_ITEM;
        input.shrink(1);
        if (output.isEmpty()) {
            // The returned stack is stored as is and later grown, so result must give a new stack
            // on each call.
            items.set(OUTPUT_SLOT, out);
        } else {
            output.grow(out.getCount());
        }
        // An emptied input starts the next item from nothing.
        if (input.isEmpty()) {
            progress = 0;
        }
        setChanged();
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state, MillMachineBlockEntity machine) {
        // The network is read only every CHECK_TICKS game ticks; all machines read on the same
        // ticks.
        if (level.getGameTime() % CHECK_TICKS == 0) {
            machine.power = MillPower.at(level, pos);
            boolean turning = machine.power >= MillPower.MIN_POWER;
            if (state.hasProperty(MillMachines.MachineBlock.POWERED)
                    && state.getValue(MillMachines.MachineBlock.POWERED) != turning) {
                // Sent to clients only, without neighbour updates, and only when POWERED differs.
                level.setBlock(pos, state.setValue(MillMachines.MachineBlock.POWERED, turning), Block.UPDATE_CLIENTS);
            }
        }
        // Work runs every tick, using the last reading in between.
        machine.work(machine.power);
    }

    // --- Container ---------------------------------------------------------

    @Override
    public int getContainerSize() {
        return items.size();
    }

    @Override
    public boolean isEmpty() {
        return items.stream().allMatch(ItemStack::isEmpty);
    }

    @Override
    public ItemStack getItem(int slot) {
        return items.get(slot);
    }

    @Override
    public ItemStack removeItem(int slot, int amount) {
        // Only a removal that took something marks the block changed.
        ItemStack taken = ContainerHelper.removeItem(items, slot, amount);
        if (!taken.isEmpty()) {
            setChanged();
        }
        return taken;
    }

    @Override
    public ItemStack removeItemNoUpdate(int slot) {
        // Unlike removeItem, this does not mark the block changed.
        ItemStack taken = items.get(slot);
        items.set(slot, ItemStack.EMPTY);
        return taken;
    }

    @Override
    public void setItem(int slot, ItemStack stack) {
        // canPlaceItem is not consulted here; callers that respect it, such as hoppers, check it
        // first.
        items.set(slot, stack);
        setChanged();
    }

    @Override
    public boolean canPlaceItem(int slot, ItemStack stack) {
        // Only the input takes items, and only those the machine processes.
        return slot == INPUT_SLOT && !result(stack).isEmpty();
    }

    @Override
    public boolean stillValid(Player player) {
        return Container.stillValidBlockEntity(this, player);
    }

    @Override
    public void clearContent() {
        // Both slots are emptied; progress is left as it was.
        items.clear();
        setChanged();
    }

    @Override
    public void preRemoveSideEffects(BlockPos pos, BlockState state) {
        super.preRemoveSideEffects(pos, state);
        if (level != null) {
            // Input and output are dropped at the block's position.
            for (ItemStack item : items) {
                if (!item.isEmpty()) {
                    Block.popResource(level, pos, item);
                }
            }
        }
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        // Passing true writes the item list even when both slots are empty.
        ContainerHelper.saveAllItems(output, items, true);
        output.putFloat("progress", progress);
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        // Cleared first, so slots missing from the data end up empty instead of keeping old
        // stacks.
        items.clear();
        ContainerHelper.loadAllItems(input, items);
        // Data without a progress entry loads as 0.
        progress = input.getFloatOr("progress", 0f);
    }
}
