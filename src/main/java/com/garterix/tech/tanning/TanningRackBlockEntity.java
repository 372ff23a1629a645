/*
 * Holds the per-rack progress behind TanningRackBlock: a scrape count, a tannin count, a curing
 * tick count and a brain-tanned flag. The block calls scrape, addTannin, markBrainTanned and reset
 * as the player works the hide, and serverTick advances curing and flips the block to DONE. Every
 * counter change goes through setChanged, which also marks the entity dirty with StationSync; the
 * update packet and tag carry the saved fields to clients for the info overlay. If the block is
 * removed, any hide still on it drops according to its stage.
 */
package com.garterix.tech.tanning;

import com.garterix.core.station.StationInfo;
import com.garterix.core.station.StationSync;
import com.garterix.tech.TechBlockEntities;
import com.garterix.tech.TechConfig;
import com.garterix.tech.TechItems;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

/**
 * State for a tanning rack: scrape and tannin counts and the cure timer. {@link TanningRackBlock}
 * owns the stage property and drives transitions; this just counts and ticks.
 */
public class TanningRackBlockEntity extends BlockEntity implements StationInfo {

    /**
     * Knife uses during the RAW stage; zeroed when a new hide goes on.
     */
    private int scrapes;
    /**
     * Bark strips added during the SCRAPED stage.
     */
    private int tannin;
    /**
     * Curing progress, which only grows while STAGE is CURING.
     */
    private int curingTicks;
    /**
     * When set, curing advances two ticks per server tick instead of one.
     */
    private boolean brainTanned;

    public TanningRackBlockEntity(BlockPos pos, BlockState state) {
        super(TechBlockEntities.TANNING_RACK.get(), pos, state);
    }

    public int scrapes() { return scrapes; }
    public int tannin() { return tannin; }
    public int curingTicks() { return curingTicks; }

    public float curingProgress() {
        // Math.max keeps a configured zero from dividing by zero, and min caps the result at 1.
        // For example, 600 of 2400 ticks gives 0.25, which the overlay shows as 25.
        return Math.min(1f, curingTicks / (float) Math.max(1, TechConfig.TANNING_TICKS.getInt()));
    }

    /** Adds a scrape; returns true once enough have happened to finish scraping. */
    public boolean scrape() {
        scrapes++;
        setChanged();
        // Compares with >= so a count already past the configured number also reports done.
        return scrapes >= TechConfig.TANNING_SCRAPES.getInt();
    }

    /** Adds a tannin strip; returns true once enough bark strips have gone in. */
    public boolean addTannin() {
        tannin++;
        setChanged();
        return tannin >= TechConfig.TANNING_BARK_STRIPS.getInt();
    }

    /** Marks the hide as brain-tanned, which makes it cure twice as fast. */
    public void markBrainTanned() {
        brainTanned = true;
        setChanged();
    }

    /**
     * Called at each phase change by the block and after curing finishes, so counts never carry
     * over to the next hide.
     */
    public void reset() {
        scrapes = 0;
        tannin = 0;
        curingTicks = 0;
        brainTanned = false;
        setChanged();
    }

    public static void serverTick(net.minecraft.world.level.Level level, BlockPos pos,
                                  BlockState state, TanningRackBlockEntity rack) {
        // Ticks in any other stage change nothing, so a fresh rack or a finished hide costs only
        // this check.
        if (state.getValue(TanningRackBlock.STAGE) != TanningStage.CURING) return;
        // Brain-tanned hides cure at double speed.
        rack.curingTicks += rack.brainTanned ? 2 : 1;
        // For example, with 2400 configured ticks, a bark-tanned hide cures in 2400 server ticks
        // and a brain-tanned one in 1200.
        if (rack.curingTicks >= TechConfig.TANNING_TICKS.getInt()) {
            // The DONE state is written before reset, and reset then zeroes the timer so the
            // overlay shows no progress on a finished hide.
            level.setBlock(pos, state.setValue(TanningRackBlock.STAGE, TanningStage.DONE), Block.UPDATE_ALL);
            rack.reset();
        } else if (rack.curingTicks % 200 == 0) {
            // Between the start and the end of curing, the rack is marked changed only at
            // multiples of 200 ticks rather than every tick.
            rack.setChanged();
        }
    }

    @Override
    public void preRemoveSideEffects(BlockPos pos, BlockState state) {
        super.preRemoveSideEffects(pos, state);
        // Without a level there is nowhere to drop the hide.
        if (level == null) return;
        TanningStage stage = state.getValue(TanningRackBlock.STAGE);
        // Mirrors useWithoutItem: a finished hide drops as cured hide, and any other stage holding
        // a hide drops rawhide.
        if (stage == TanningStage.DONE) {
            Block.popResource(level, pos, new ItemStack(TechItems.CURED_HIDE.get()));
        } else if (stage.hasHide()) {
            Block.popResource(level, pos, new ItemStack(TechItems.RAWHIDE.get()));
        }
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        output.putInt("scrapes", scrapes);
        output.putInt("tannin", tannin);
        output.putInt("curing_ticks", curingTicks);
        output.putBoolean("brain_tanned", brainTanned);
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        // Missing keys load as zero or false, which matches a freshly reset rack.
        scrapes = input.getIntOr("scrapes", 0);
        tannin = input.getIntOr("tannin", 0);
        curingTicks = input.getIntOr("curing_ticks", 0);
        brainTanned = input.getBooleanOr("brain_tanned", false);
    }

    @Override
    public void appendInfo(List<Component> lines) {
        lines.add(Component.translatable("overlay.brutally_realistic.tanning",
            scrapes(), tannin(), Math.round(100f * curingProgress())));
    }

    @Override
    public float infoProgress() {
        // Returns -1 when curing has not started, which is also the case after a finished cure has
        // reset the timer.
        return curingProgress() > 0f ? Math.min(1f, curingProgress()) : -1f;
    }

    @Override
    public void setChanged() {
        super.setChanged();
        // Every counter change, including reset, also marks this station with StationSync.
        StationSync.markDirty(this);
    }

    @Override
    public net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket getUpdatePacket() {
        return net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket.create(this);
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        // Sends all saved counters to clients so the overlay can show scrapes, tannin and curing
        // percentage.
        return saveWithoutMetadata(registries);
    }
}
