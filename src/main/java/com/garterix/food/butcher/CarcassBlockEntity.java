/*
 * Keeps the work state of one carcass block: its species, when it was made, whether it is burnt,
 * work done on the current step, how often it was scavenged, the bled and punctured flags, an
 * average of cut scores, the last interaction time and the first butcher. Every mutator except
 * touch calls setChanged, which also passes the entity to StationSync. Progress builds up through
 * advance and returns to zero through completeStep or resetProgress. The same saved fields are
 * written to disk, sent to clients in the update tag and read back with defaults that match the
 * field initializers.
 */
package com.garterix.food.butcher;

import com.garterix.core.station.StationInfo;
import com.garterix.core.station.StationSync;
import com.garterix.food.FoodBlockEntities;

import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.UUIDUtil;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

import org.jetbrains.annotations.Nullable;

/**
 * The carcass's work state: what it came from, how far along it is, and who touched it first.
 */
public class CarcassBlockEntity extends BlockEntity implements StationInfo {
    /**
     * Stays pig until init runs; loading a save with no species key gives the same value.
     */
    private Identifier species = Identifier.withDefaultNamespace("pig");
    private long createdTick;
    private boolean burnt;
    private int progress;
    /**
     * Long.MIN_VALUE means the carcass has not been worked or touched yet; loading uses the same
     * default.
     */
    private long lastInteraction = Long.MIN_VALUE;
    @Nullable
    private UUID firstButcher;
    private boolean bled;

    public CarcassBlockEntity(BlockPos pos, BlockState state) {
        super(FoodBlockEntities.CARCASS.get(), pos, state);
    }

    /** Seeds the carcass from its death. */
    public void init(Identifier species, long createdTick, boolean burnt) {
        this.species = species;
        this.createdTick = createdTick;
        this.burnt = burnt;
        setChanged();
    }

    public Identifier species() {
        return species;
    }

    public long createdTick() {
        return createdTick;
    }

    public boolean burnt() {
        return burnt;
    }

    public int progress() {
        return progress;
    }

    public long lastInteraction() {
        return lastInteraction;
    }

    /** Who first worked on the carcass. */
    @Nullable
    public UUID firstButcher() {
        return firstButcher;
    }

    /** Each scavenge trims the yield further, down to a fifth. */
    private int scavenged;

    public int scavenged() {
        return scavenged;
    }

    public float scavengeFactor() {
        // Takes 0.1 off per scavenge, floored at 0.2; for example three scavenges give 0.7, and
        // from eight on the factor stays at 0.2.
        return Math.max(0.2f, 1.0f - 0.1f * scavenged);
    }

    public void scavenge() {
        // The counter itself has no cap; only scavengeFactor stops at the floor.
        scavenged++;
        setChanged();
    }

    public boolean bled() {
        return bled;
    }

    /** Set once the carcass has been punctured. */
    private boolean punctured;

    public boolean punctured() {
        return punctured;
    }

    public void puncture() {
        punctured = true;
        setChanged();
    }

    /** Cut scores are clamped and averaged; with no cuts recorded the quality is a neutral 1.0. */
    private float qualitySum;
    private int qualityCount;

    public void recordQuality(float score) {
        // A score of 1.4 counts as 1.0 and -0.3 counts as 0.0, so the average stays between 0 and
        // 1.
        qualitySum += Math.max(0.0f, Math.min(1.0f, score));
        qualityCount++;
        setChanged();
    }

    public float quality() {
        // Scores 1.0 and 0.2 give 1.2 / 2 = 0.6.
        return qualityCount == 0 ? 1.0f : qualitySum / qualityCount;
    }

    /**
     * Records interaction and applies work toward the current step; the first caller becomes the
     * first butcher.
     */
    public int advance(long now, int amount, UUID butcher) {
        // Only the first call sets this, and nothing in this class clears it afterwards.
        if (firstButcher == null) {
            firstButcher = butcher;
        }
        // No upper limit is applied here; the running total for the current step is returned to
        // the caller.
        progress += amount;
        lastInteraction = now;
        setChanged();
        return progress;
    }

    /** Records interaction without adding work. */
    public void touch(long now) {
        // This does not call setChanged, so the new time is not flagged for saving or sent to
        // clients until another change marks the entity.
        lastInteraction = now;
    }

    /** Clears progress; a clean enough bleed marks the carcass as bled. */
    public void completeStep(ButcherStep step, float score) {
        progress = 0;
        // Progress is cleared whatever the step or score, but only a BLEED scoring at least 0.5
        // sets bled; 0.49 leaves it false, and nothing here ever resets it to false.
        if (step == ButcherStep.BLEED && score >= 0.5f) {
            bled = true;
        }
        setChanged();
    }

    /** Clears progress on the current step. */
    public void resetProgress() {
        progress = 0;
        setChanged();
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        // Written as a namespace:path string and turned back into an Identifier with parse when
        // loaded.
        output.putString("species", species.toString());
        output.putLong("created_tick", createdTick);
        output.putBoolean("burnt", burnt);
        output.putInt("progress", progress);
        output.putBoolean("bled", bled);
        output.putInt("scavenged", scavenged);
        output.putFloat("quality_sum", qualitySum);
        output.putInt("quality_count", qualityCount);
        output.putBoolean("punctured", punctured);
        output.putLong("last_interaction", lastInteraction);
        // The key is left out while no one has worked the carcass, and loading reads its absence
        // back as null.
        if (firstButcher != null) {
            output.store("first_butcher", UUIDUtil.CODEC, firstButcher);
        }
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        species = Identifier.parse(input.getStringOr("species", "minecraft:pig"));
        createdTick = input.getLongOr("created_tick", 0L);
        burnt = input.getBooleanOr("burnt", false);
        progress = input.getIntOr("progress", 0);
        bled = input.getBooleanOr("bled", false);
        scavenged = input.getIntOr("scavenged", 0);
        qualitySum = input.getFloatOr("quality_sum", 0.0f);
        qualityCount = input.getIntOr("quality_count", 0);
        punctured = input.getBooleanOr("punctured", false);
        lastInteraction = input.getLongOr("last_interaction", Long.MIN_VALUE);
        firstButcher = input.read("first_butcher", UUIDUtil.CODEC).orElse(null);
    }

    @Override
    public void appendInfo(List<Component> lines) {
        if (burnt()) {
            lines.add(Component.translatable("overlay.brutally_realistic.burnt"));
        }
        // The raw progress count for the current step is shown.
        lines.add(Component.translatable("overlay.brutally_realistic.butchering", progress()));
        if (bled()) {
            lines.add(Component.translatable("overlay.brutally_realistic.bled"));
        }
        if (scavenged() > 0) {
            lines.add(Component.translatable("overlay.brutally_realistic.scavenged", scavenged()));
        }
    }

    @Override
    public void setChanged() {
        super.setChanged();
        // Every change is also reported to StationSync as well as to the base block entity.
        StationSync.markDirty(this);
    }

    @Override
    public ClientboundBlockEntityDataPacket getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.create(this);
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        // The client gets the full saved state, including the first butcher's UUID and the quality
        // totals.
        return saveWithoutMetadata(registries);
    }
}
