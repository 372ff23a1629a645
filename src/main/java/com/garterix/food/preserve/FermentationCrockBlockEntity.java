/*
 * Runs one fermentation batch at a time. add accepts single ingredients of one Batch kind plus one
 * salt, in either order. Once the batch holds its needed count and is salted, fermenting() turns
 * true and advance counts ticks until ready is set. take then hands out the result; before
 * fermentation starts, it returns ingredients and then the salt. Fermenting and the stage are
 * computed from batch, inputs, salted and ready, not stored. changed() copies the stage into the
 * block's STAGE property whenever it differs.
 */
package com.garterix.food.preserve;

import com.garterix.core.station.StationInfo;
import com.garterix.core.station.StationSync;
import com.garterix.farming.FarmingItems;
import com.garterix.food.FoodBlockEntities;
import com.garterix.food.FoodItems;
import com.garterix.food.spoilage.SpoilageHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

import org.jetbrains.annotations.Nullable;

/** The fermentation crock: one batch at a time. Load it with the batch's
 *  ingredients, add one salt, and wait until it is ready. */
public class FermentationCrockBlockEntity extends BlockEntity implements StationInfo {

    /** Batch kinds: ingredients needed, fermenting ticks, portions yielded and result item. */
    public enum Batch {
        /**
         * Arguments are ingredients needed, fermenting ticks, portions yielded and result: four
         * cabbages ferment for 48 000 ticks into four sauerkraut, while one milk bucket takes 96
         * 000 ticks and yields two cheese.
         */
        SAUERKRAUT(4, 48_000, 4, () -> FoodItems.SAUERKRAUT.get()),
        PICKLES(4, 48_000, 4, () -> FoodItems.PICKLED_VEGETABLES.get()),
        CHEESE(1, 96_000, 2, () -> FoodItems.CHEESE.get());

        private final int needed, ticks, yield;
        /**
         * A supplier, so the result item is looked up only when result() is called.
         */
        private final Supplier<? extends Item> result;

        Batch(int needed, int ticks, int yield, Supplier<? extends Item> result) {
            this.needed = needed;
            this.ticks = ticks;
            this.yield = yield;
            this.result = result;
        }

        public int needed() { return needed; }
        public int ticks() { return ticks; }
        public int portions() { return yield; }
        public Item result() { return result.get(); }
        /**
         * Lower-case enum name, used to build translation keys such as
         * crock.brutally_realistic.sauerkraut.
         */
        public String key() { return name().toLowerCase(Locale.ROOT); }

        /** Which batch this ingredient starts, or null when it doesn't belong. */
        public static @Nullable Batch of(ItemStack stack) {
            if (stack.is(FarmingItems.CABBAGE.get())) return SAUERKRAUT;
            // All four vegetables map to PICKLES, so they can be mixed within one pickle batch.
            if (stack.is(FarmingItems.TURNIP.get()) || stack.is(FarmingItems.ONION.get())
                    || stack.is(Items.CARROT) || stack.is(Items.BEETROOT)) return PICKLES;
            if (stack.is(Items.MILK_BUCKET)) return CHEESE;
            return null;
        }
    }

    /**
     * The values written into the block's STAGE property by changed().
     */
    public static final int STAGE_EMPTY = 0;
    public static final int STAGE_FILLING = 1;
    public static final int STAGE_FERMENTING = 2;
    public static final int STAGE_READY = 3;

    /**
     * Holds one single-item copy per ingredient added, never more than batch.needed.
     */
    private final List<ItemStack> inputs = new ArrayList<>();
    private @Nullable Batch batch;
    private boolean salted;
    /**
     * Fermenting ticks so far; set to 0 at the moment the batch becomes complete and salted.
     */
    private int ticks;
    private boolean ready;

    public FermentationCrockBlockEntity(BlockPos pos, BlockState state) {
        super(FoodBlockEntities.FERMENTATION_CROCK.get(), pos, state);
    }

    public @Nullable Batch batch() { return batch; }

    /**
     * Needs a batch kind, a full set of inputs and the salt, and is false again once ready.
     */
    public boolean fermenting() { return batch != null && !ready && inputs.size() >= batch.needed && salted; }

    public boolean ready() { return ready; }

    /** Adds one ingredient to the open batch, or the batch's single salt,
     *  whichever the hand holds; null when the item can't go in right now. */
    public @Nullable Component add(ItemStack stack) {
        // A crock that is ready or fermenting accepts nothing until it is emptied.
        if (ready || fermenting()) return null;
        if (stack.is(FoodItems.SALT.get())) {
            // A second salt is rejected; salt may arrive before or after the ingredients.
            if (salted) return null; // one salt per batch
            salted = true;
        } else {
            Batch kind = Batch.of(stack);
            // An ingredient of another kind is refused, for example a carrot offered to a
            // sauerkraut batch.
            if (kind == null || (batch != null && batch != kind)) return null;
            if (batch != null && inputs.size() >= batch.needed) return null; // waiting on salt
            batch = kind;
            // Only a one-item copy is stored; this method does not shrink the player's stack.
            inputs.add(stack.copyWithCount(1));
        }
        // For example, with three cabbages and salt already in, the fourth cabbage makes
        // fermenting() true and starts the clock from zero.
        if (fermenting()) ticks = 0; // the clock starts once the batch is complete and salted
        changed();
        return status();
    }

    /**
     * Salt with no ingredients reports salt_only; otherwise the message reports the ready,
     * fermenting or filling state, naming the batch.
     */
    public Component status() {
        if (batch == null) {
            return Component.translatable(salted
                    ? "message.brutally_realistic.crock.salt_only"
                    : "message.brutally_realistic.crock.empty");
        }
        Component name = Component.translatable("crock.brutally_realistic." + batch.key());
        if (ready) return Component.translatable("message.brutally_realistic.crock.ready", name);
        if (fermenting()) {
            // For example, 12 000 of 48 000 ticks rounds to 25 percent.
            int pct = Math.round(100f * ticks / batch.ticks);
            return Component.translatable("message.brutally_realistic.crock.fermenting", name, pct);
        }
        return Component.translatable("message.brutally_realistic.crock.filling",
                name, inputs.size(), batch.needed, Component.translatable(salted
                        ? "message.brutally_realistic.crock.salted" : "message.brutally_realistic.crock.unsalted"));
    }

    /** Scoops the whole batch out once ready; before fermenting starts, hands back
     *  the last ingredient, then the salt. */
    public ItemStack take() {
        if (ready && batch != null) {
            // The portion count comes from the batch kind alone, and the result gets fresh
            // spoilage at the current game time; with no level it goes unstamped.
            ItemStack out = new ItemStack(batch.result(), batch.yield);
            if (level != null) SpoilageHandler.stamp(out, level.getGameTime());
            reset();
            return out;
        }
        // While fermenting, nothing can be taken out.
        if (fermenting()) return ItemStack.EMPTY; // mid-brew the crock keeps its contents
        if (batch != null && !inputs.isEmpty()) {
            ItemStack back = inputs.remove(inputs.size() - 1);
            // Removing the last ingredient clears the kind, so a different batch can be started.
            if (inputs.isEmpty()) batch = null;
            changed();
            return back;
        }
        // Salt comes back only after every ingredient has been removed.
        if (salted) {
            salted = false;
            changed();
            return new ItemStack(FoodItems.SALT.get());
        }
        return ItemStack.EMPTY;
    }

    /**
     * Going through changed() puts the block state back to STAGE_EMPTY.
     */
    private void reset() {
        batch = null;
        inputs.clear();
        salted = false;
        ticks = 0;
        ready = false;
        changed();
    }

    /**
     * gameTicks may exceed 1, so the sync test checks whether the step crossed a multiple of 400:
     * with a step of 50, going from 380 to 430 gives 430 % 400 = 30 < 50. Ready uses changed()
     * because the stage moves; the periodic sync uses setChanged alone because it does not.
     */
    public void advance(int gameTicks) {
        if (!fermenting()) return;
        ticks += gameTicks;
        if (ticks >= batch.ticks) {
            ready = true;
            changed();
        } else if (ticks % 400 < gameTicks) {
            setChanged(); // sync progress periodically, not every tick
        }
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state, FermentationCrockBlockEntity crock) {
        // One fermenting tick per server tick.
        crock.advance(1);
    }

    /** 0 empty · 1 filling · 2 fermenting · 3 ready — mirrored into the block state. */
    public int stage() {
        if (ready) return STAGE_READY;
        if (fermenting()) return STAGE_FERMENTING;
        // Salt alone, with no batch kind yet, already counts as filling.
        return batch == null && !salted ? STAGE_EMPTY : STAGE_FILLING;
    }

    /**
     * The block is rewritten only when STAGE differs, and only clients are notified, so repeated
     * calls at the same stage cost no block update.
     */
    private void changed() {
        setChanged();
        if (level != null) {
            BlockState s = getBlockState();
            if (s.hasProperty(FermentationCrockBlock.STAGE)
                    && s.getValue(FermentationCrockBlock.STAGE) != stage()) {
                level.setBlock(worldPosition, s.setValue(FermentationCrockBlock.STAGE, stage()), Block.UPDATE_CLIENTS);
            }
        }
    }

    /**
     * On removal a ready batch drops its result without a spoilage stamp. A filling crock drops
     * its ingredients and salt, and a fermenting crock drops nothing.
     */
    @Override
    public void preRemoveSideEffects(BlockPos pos, BlockState state) {
        super.preRemoveSideEffects(pos, state);
        if (level == null) return;
        if (ready && batch != null) {
            Block.popResource(level, pos, new ItemStack(batch.result(), batch.yield));
        } else {
            if (batch != null && !fermenting()) for (ItemStack stack : inputs) Block.popResource(level, pos, stack.copy());
            if (salted && !fermenting()) Block.popResource(level, pos, new ItemStack(FoodItems.SALT.get()));
        }
    }

    @Override protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        // The batch is stored by enum ordinal, with -1 for none, so the order of Batch constants
        // fixes the meaning of saved values.
        output.putInt("batch", batch == null ? -1 : batch.ordinal());
        output.store("inputs", ItemStack.CODEC.listOf(), List.copyOf(inputs));
        output.putBoolean("salted", salted);
        output.putInt("ticks", ticks);
        output.putBoolean("ready", ready);
    }

    @Override protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        int kind = input.getIntOr("batch", -1);
        // An ordinal outside the enum's range loads as no batch.
        batch = kind >= 0 && kind < Batch.values().length ? Batch.values()[kind] : null;
        inputs.clear();
        inputs.addAll(input.read("inputs", ItemStack.CODEC.listOf()).orElse(List.of()));
        salted = input.getBooleanOr("salted", false);
        ticks = input.getIntOr("ticks", 0);
        ready = input.getBooleanOr("ready", false);
    }

    @Override public void appendInfo(List<Component> lines) { lines.add(status()); }

    /**
     * Fraction of fermentation done, capped at 1; -1 when the crock is not fermenting.
     */
    @Override public float infoProgress() {
        return fermenting() ? Math.min(1f, (float) ticks / batch.ticks) : -1f;
    }

    @Override public void setChanged() { super.setChanged(); StationSync.markDirty(this); }

    @Override public ClientboundBlockEntityDataPacket getUpdatePacket() { return ClientboundBlockEntityDataPacket.create(this); }

    /**
     * Clients receive the whole saved state, including inputs and ticks.
     */
    @Override public CompoundTag getUpdateTag(HolderLookup.Provider registries) { return saveWithoutMetadata(registries); }
}
