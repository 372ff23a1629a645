/*
 * Holds up to six item stacks over a heat source and smokes them once a full cycle has mostly been
 * spent over fire. Each server tick, serverTick first syncs the block's SMOKING property with
 * fireBelow, then advances the total and lit counters while the rack is loaded and not yet done.
 * At the end of a cycle it either marks every stack smoked and sets done, or resets the counters
 * and starts over. insert and take change the slots, and emptying the rack through take clears
 * done so a new load can begin.
 */
package com.garterix.food.preserve;

import com.garterix.body.temperature.HeatSources;
import com.garterix.core.station.StationInfo;
import com.garterix.core.station.StationSync;
import com.garterix.food.FoodBlockEntities;
import com.garterix.food.FoodComponents;
import com.garterix.food.spoilage.SpoilageHandler;
import com.garterix.tribe.CampBonuses;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

/** A rack of up to six items over a fire. After a full day spent mostly over live fire, its contents become smoked. */
public class SmokingRackBlockEntity extends BlockEntity implements StationInfo {
    public static final int SLOTS = 6;
    /**
     * Cycle length in ticks. Smoking needs at least 80% of this, 19,200 ticks, to have been spent
     * lit.
     */
    public static final int REQUIRED_TICKS = 24_000;

    private final NonNullList<ItemStack> items = NonNullList.withSize(SLOTS, ItemStack.EMPTY);
    /**
     * Ticks with a heat source below during the current cycle. It drives both the success check
     * and the displayed progress.
     */
    private int litTicks;
    /**
     * Cycle clock. It can run faster than real time under a camp bonus, so it can reach
     * REQUIRED_TICKS before litTicks has had the same number of ticks.
     */
    private int totalTicks;
    private boolean done;

    public SmokingRackBlockEntity(BlockPos pos, BlockState state) {
        super(FoodBlockEntities.SMOKING_RACK.get(), pos, state);
    }

    public NonNullList<ItemStack> items() {
        return items;
    }

    public boolean done() {
        return done;
    }

    /**
     * Counts occupied slots, not the items in them, so a stack of 16 counts as 1.
     */
    public int count() {
        int n = 0;
        for (ItemStack stack : items) {
            if (!stack.isEmpty()) {
                n++;
            }
        }
        return n;
    }

    /** Stores an item on the rack. Refused once the meat is smoked until the rack is emptied. */
    public boolean insert(ItemStack stack) {
        // Once done, nothing new may join until take has emptied the rack and cleared the flag.
        if (done) {
            return false;
        }
        for (int i = 0; i < SLOTS; i++) {
            if (items.get(i).isEmpty()) {
                // Stores the caller's stack object as given, in the first empty slot, with no
                // check on its size.
                items.set(i, stack);
                setChanged();
                return true;
            }
        }
        return false;
    }

    /** Removes the last item and resets the cycle once the rack is empty. */
    public ItemStack take() {
        // Scans from the last slot down, so items come off in reverse order of insertion.
        for (int i = SLOTS - 1; i >= 0; i--) {
            if (!items.get(i).isEmpty()) {
                ItemStack out = items.get(i);
                items.set(i, ItemStack.EMPTY);
                // Progress survives taking only some items; only a fully empty rack resets the
                // counters and done.
                if (count() == 0) {
                    litTicks = 0;
                    totalTicks = 0;
                    done = false;
                }
                setChanged();
                return out;
            }
        }
        return ItemStack.EMPTY;
    }

    /** Whether a heat source sits one or two blocks below the rack. */
    public static boolean fireBelow(Level level, BlockPos pos) {
        return HeatSources.strength(level.getBlockState(pos.below())) > 0.0f
                || HeatSources.strength(level.getBlockState(pos.below(2))) > 0.0f;
    }

    /**
     * The SMOKING property is written only when it differs from the fire check, which avoids a
     * block update every tick.
     */
    public static void serverTick(Level level, BlockPos pos, BlockState state, SmokingRackBlockEntity rack) {
        boolean lit = fireBelow(level, pos);
        if (state.getValue(SmokingRackBlock.SMOKING) != lit) {
            level.setBlock(pos, state.setValue(SmokingRackBlock.SMOKING, lit), Block.UPDATE_ALL);
        }

        // An empty or finished rack keeps its counters frozen.
        if (rack.count() == 0 || rack.done) {
            return;
        }

        rack.totalTicks++;
        // Every tenth game tick a boosted camp adds one extra total tick, so a cycle ends after
        // about 24,000 / 1.1 ≈ 21,818 ticks. Of those, 19,200 must be lit, which is about 88%
        // instead of 80%.
        if (level instanceof ServerLevel serverLevel && level.getGameTime() % 10 == 0
                && CampBonuses.boosted(serverLevel, pos)) {
            rack.totalTicks++;
        }

        if (lit) {
            rack.litTicks++;
        }

        if (rack.totalTicks >= REQUIRED_TICKS) {
            // If this check fails, the counters below still reset, so a cycle spent mostly without
            // fire is discarded and a new one begins.
            if (rack.litTicks >= REQUIRED_TICKS * 0.8) {
                for (int i = 0; i < SLOTS; i++) {
                    ItemStack stack = rack.items.get(i);
                    if (!stack.isEmpty()) {
                        stack.set(FoodComponents.PRESERVATION.get(),
                                stack.getOrDefault(FoodComponents.PRESERVATION.get(), Preservation.NONE).withSmoked());
                        // stamp only adds a timestamp to spoilable stacks that have none yet, so
                        // already tracked items keep their age.
                        SpoilageHandler.stamp(stack, level.getGameTime());
                    }
                }
                rack.done = true;
            }
            rack.litTicks = 0;
            rack.totalTicks = 0;
            rack.setChanged();
        } else if (rack.totalTicks % 400 == 0) {
            rack.setChanged();
        }
    }

    @Override
    public void preRemoveSideEffects(BlockPos pos, BlockState state) {
        super.preRemoveSideEffects(pos, state);
        if (level != null) {
            for (ItemStack stack : items) {
                if (!stack.isEmpty()) {
                    // Drops every stack into the world when the block is removed, so contents are
                    // not lost.
                    Block.popResource(level, pos, stack);
                }
            }
        }
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        ContainerHelper.saveAllItems(output, items);
        output.putInt("lit_ticks", litTicks);
        output.putInt("total_ticks", totalTicks);
        output.putBoolean("done", done);
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        // Clears the slots first, so any slot absent from the saved data ends up empty rather than
        // keeping stale contents.
        items.clear();
        ContainerHelper.loadAllItems(input, items);
        litTicks = input.getIntOr("lit_ticks", 0);
        totalTicks = input.getIntOr("total_ticks", 0);
        done = input.getBooleanOr("done", false);
    }

    @Override
    public void appendInfo(List<Component> lines) {
        lines.add(Component.translatable("overlay.brutally_realistic.items", count(), SLOTS));
        if (done()) {
            lines.add(Component.translatable("overlay.brutally_realistic.done"));
        } else if (count() > 0) {
            // Progress is lit ticks over the full cycle. For example, 12,000 lit ticks shows 50%.
            // Smoking can succeed at 19,200 lit ticks, which reads as 80%, and after that the done
            // line replaces this one.
            lines.add(Component.translatable("overlay.brutally_realistic.progress",
                    Math.round(100f * Math.min(1f, litTicks / (float) REQUIRED_TICKS))));
        }
    }

    @Override
    public float infoProgress() {
        // Returns -1 when the rack is empty or finished, which signals that no progress bar
        // applies.
        return count() > 0 && !done() ? Math.min(1f, litTicks / (float) REQUIRED_TICKS) : -1f;
    }

    @Override
    public void setChanged() {
        super.setChanged();
        // Every change also goes through StationSync, so the overlay data stays current.
        StationSync.markDirty(this);
    }

    @Override
    public ClientboundBlockEntityDataPacket getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.create(this);
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        // Sends the full saved state, including items and counters, so the client can build the
        // info lines.
        return saveWithoutMetadata(registries);
    }
}
