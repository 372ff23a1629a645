/*
 * Holds up to four food items that dry over time on the server tick and remembers each slot's
 * progress. insert fills the lowest empty slot. serverTick advances every unfinished slot and
 * replaces its item either with the result of dried or with moldy food, then marks the slot done.
 * take removes items starting from the highest slot. Items, progress, rain time and done flags are
 * parallel per-slot state: insert and take reset all four together, and saveAdditional and
 * loadAdditional persist them. Every setChanged also notifies StationSync, and the update packet
 * carries the full saved state to clients.
 */
package com.garterix.food.preserve;

import com.garterix.core.station.StationInfo;
import com.garterix.core.station.StationSync;
import com.garterix.food.FoodBlockEntities;
import com.garterix.food.FoodComponents;
import com.garterix.food.FoodItems;
import com.garterix.food.spoilage.SpoilageHandler;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

/** Four-slot drying rack. Each tick in dry weather adds 2 drying progress, in rain
 *  only 1; a slot that has spent enough ticks in the rain turns moldy instead.
 *  Fish dries to dried fish, salted meat to jerky, the rest to plain dried meat. */
public class DryingRackBlockEntity extends BlockEntity implements StationInfo {

    /**
     * Sizes the item list and all three per-slot arrays; the done flags are saved as one bit per
     * slot in an int.
     */
    public static final int SLOTS = 4;
    /** Drying progress needed to finish a slot. */
    public static final int REQUIRED = 96_000;
    /** Rain-soaked ticks (24 000 = one full day) before a load molds through. */
    public static final int MOLD_RAIN_TICKS = 24_000;

    /**
     * Slot i of items, progress, rain and done always describes the same piece.
     */
    private final NonNullList<ItemStack> items = NonNullList.withSize(SLOTS, ItemStack.EMPTY);
    private final int[] progress = new int[SLOTS];
    /** Per-slot soaked time; 24 000 turns that piece to mold. */
    private final int[] rain = new int[SLOTS];
    /**
     * True once a slot has either dried or molded; serverTick skips it and take(false) may remove
     * it.
     */
    private final boolean[] done = new boolean[SLOTS];

    public DryingRackBlockEntity(BlockPos pos, BlockState state) {
        super(FoodBlockEntities.DRYING_RACK.get(), pos, state);
    }

    public NonNullList<ItemStack> items() { return items; }

    /**
     * Counts occupied slots for the overlay line in appendInfo.
     */
    public int count() {
        int n = 0;
        for (ItemStack s : items) if (!s.isEmpty()) n++;
        return n;
    }

    /**
     * Stores the given stack object itself, not a copy, in the lowest empty slot and clears that
     * slot's counters; returns false and stores nothing when all four slots are full.
     */
    public boolean insert(ItemStack stack) {
        for (int i = 0; i < SLOTS; i++) {
            if (items.get(i).isEmpty()) {
                items.set(i, stack);
                progress[i] = 0;
                rain[i] = 0;
                done[i] = false;
                setChanged();
                return true;
            }
        }
        return false;
    }

    /** Takes one slot, last first. {@code any} false = only finished (dried or moldy) slots. */
    public ItemStack take(boolean any) {
        // Scans from the highest index down, so with slots filled in order the most recently
        // inserted piece comes off first.
        for (int i = SLOTS - 1; i >= 0; i--) {
            if (!items.get(i).isEmpty() && (any || done[i])) {
                ItemStack out = items.get(i);
                items.set(i, ItemStack.EMPTY);
                progress[i] = 0;
                rain[i] = 0;
                done[i] = false;
                setChanged();
                return out;
            }
        }
        // Reached when every slot is empty, or when any is false and no slot is done yet.
        return ItemStack.EMPTY;
    }

    public boolean isDone(int slot) { return done[slot]; }

    /**
     * Rain is tested at the block above the rack. In dry weather a slot needs 96 000 / 2 = 48 000
     * ticks. In constant rain it would need 96 000 ticks, but it molds at 24 000. Rain time is
     * never reset while the piece stays, so rainy ticks add up across separate showers.
     */
    public static void serverTick(Level level, BlockPos pos, BlockState state, DryingRackBlockEntity rack) {
        boolean rain = level.isRainingAt(pos.above());
        boolean changed = false;
        for (int i = 0; i < SLOTS; i++) {
            ItemStack stack = rack.items.get(i);
            // Finished slots are skipped, so a dried or moldy result is never processed again.
            if (stack.isEmpty() || rack.done[i]) continue;
            if (rain) {
                // soaked: drying slows to half, and soaked time builds toward mold
                rack.rain[i]++;
                rack.progress[i]++;
                // Mold keeps the stack count, and the continue skips the drying check for this
                // tick.
                if (rack.rain[i] >= MOLD_RAIN_TICKS) {
                    rack.items.set(i, new ItemStack(FoodItems.MOLDY_FOOD.get(), stack.getCount()));
                    rack.done[i] = true;
                    changed = true;
                    continue;
                }
            } else {
                rack.progress[i] += 2;
            }
            if (rack.progress[i] >= REQUIRED) {
                rack.items.set(i, dried(stack, level.getGameTime()));
                rack.done[i] = true;
                changed = true;
            } else if (rack.progress[i] % 400 == 0) {
                changed = true;
            }
        }
        // One setChanged per tick, however many slots changed.
        if (changed) rack.setChanged();
    }

    /**
     * The fish tag is checked before the salted flag, so salted fish still becomes dried fish,
     * while salted non-fish becomes jerky and anything else becomes dried meat. The count is kept,
     * the dried flag is added on top of any existing salted or smoked flags, and spoilage state is
     * carried over from the input at time now.
     */
    public static ItemStack dried(ItemStack stack, long now) {
        Preservation p = stack.getOrDefault(FoodComponents.PRESERVATION.get(), Preservation.NONE);
        ItemStack out;
        if (stack.is(ItemTags.FISHES)) out = new ItemStack(FoodItems.DRIED_FISH.get(), stack.getCount());
        else if (p.salted()) out = new ItemStack(FoodItems.JERKY.get(), stack.getCount());
        else out = new ItemStack(FoodItems.DRIED_MEAT.get(), stack.getCount());
        out.set(FoodComponents.PRESERVATION.get(), p.withDried());
        SpoilageHandler.carryOver(stack, out, now);
        return out;
    }

    /**
     * On removal every occupied slot is dropped as it stands, finished or not; drying progress is
     * lost.
     */
    @Override
    public void preRemoveSideEffects(BlockPos pos, BlockState state) {
        super.preRemoveSideEffects(pos, state);
        if (level != null) {
            for (ItemStack s : items) if (!s.isEmpty()) Block.popResource(level, pos, s);
        }
    }

    @Override protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        ContainerHelper.saveAllItems(output, items);
        // Clones are written, so the output holds a snapshot of the arrays rather than the live
        // ones.
        output.putIntArray("progress", progress.clone());
        output.putIntArray("rain", rain.clone());
        // Bit i is set when slot i is done; for example slots 0 and 2 done gives 0b101 = 5.
        int b = 0;
        for (int i = 0; i < SLOTS; i++) if (done[i]) b |= 1 << i;
        output.putInt("done", b);
    }

    @Override protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        // Clearing first leaves slots that are absent from the saved data empty instead of keeping
        // their old stacks.
        items.clear();
        ContainerHelper.loadAllItems(input, items);
        // Missing arrays default to zeros, and shorter arrays are padded with 0 by the length
        // checks in the loop.
        int[] p = input.getIntArray("progress").orElse(new int[SLOTS]);
        int[] r = input.getIntArray("rain").orElse(new int[SLOTS]);
        int b = input.getIntOr("done", 0);
        for (int i = 0; i < SLOTS; i++) {
            progress[i] = i < p.length ? p[i] : 0;
            rain[i] = i < r.length ? r[i] : 0;
            done[i] = (b & (1 << i)) != 0;
        }
    }

    @Override public void appendInfo(List<Component> lines) {
        lines.add(Component.translatable("overlay.brutally_realistic.items", count(), SLOTS));
    }

    /**
     * Every change, including the periodic progress ones, is also reported to StationSync.
     */
    @Override public void setChanged() { super.setChanged(); StationSync.markDirty(this); }

    @Override public ClientboundBlockEntityDataPacket getUpdatePacket() { return ClientboundBlockEntityDataPacket.create(this); }

    /**
     * The update tag is the full saved data, so clients receive items, progress, rain time and
     * done flags.
     */
    @Override public CompoundTag getUpdateTag(HolderLookup.Provider registries) { return saveWithoutMetadata(registries); }
}
