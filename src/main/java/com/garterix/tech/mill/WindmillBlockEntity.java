package com.garterix.tech.mill;

import com.garterix.tech.TechBlockEntities;
import com.garterix.tech.TechItems;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

/**
 * A windmill rotor. Its sails are stored as offsets from the plinth together
 * with the block states they were gathered from, so they can be put back
 * when the rotor is taken apart.
 */
public class WindmillBlockEntity extends RotorBlockEntity {
    /**
     * One gathered sail: its offset from the plinth and the block state it had in the world.
     */
    public record Sail(BlockPos offset, BlockState state) {
        public static final Codec<Sail> CODEC = RecordCodecBuilder.create(instance -> instance.group(
                BlockPos.CODEC.fieldOf("offset").forGetter(Sail::offset),
                BlockState.CODEC.fieldOf("state").forGetter(Sail::state)
        ).apply(instance, Sail::new));
    }

    /**
     * An empty list means the rotor is not assembled; assembled() relies on this.
     */
    private final List<Sail> sails = new ArrayList<>();

    /** result of the last obstruction check; the status message reads it. */
    private boolean obstructed;

    public WindmillBlockEntity(BlockPos pos, BlockState state) {
        super(TechBlockEntities.WINDMILL.get(), pos, state, WindmillBlock.MAX_SPEED);
    }

    public List<Sail> sails() {
        return this.sails;
    }

    /** whether any sails are attached. */
    public boolean assembled() {
        return !this.sails.isEmpty();
    }

    public boolean obstructed() {
        return this.obstructed;
    }

    void setObstructed(boolean value) {
        // The block entity is marked changed only when the flag actually flips, since it is set on
        // every power computation.
        if (this.obstructed != value) {
            this.obstructed = value;
            setChanged();
        }
    }

    /** replaces the sails and clears the obstruction flag. */
    void setSails(List<Sail> list) {
        this.sails.clear();
        this.sails.addAll(list);
        // A new set of sails starts unobstructed until the next power computation checks the disc.
        this.obstructed = false;
        this.setChanged();
        // The sails are synced to clients, so the sails list is sent to them as well as saved.
        sync();
    }

    /**
     * Swept radius: the furthest sail's distance from the shaft plus about half a cell's diagonal.
     */
    public float radius() {
        float best = 0;
        BlockState state = getBlockState();
        for (Sail sail : this.sails) {
            // 0.71 is about √2/2, half a cell's diagonal; for example a sail at offset (3, 4)
            // across the shaft gives a radius of 5.71.
            best = Math.max(best, WindmillBlock.planeDistance(state, sail.offset()) + 0.71f);
        }
        return best;
    }

    @Override
    public void preRemoveSideEffects(BlockPos pos, BlockState state) {
        super.preRemoveSideEffects(pos, state);
        // A rotor broken while assembled drops its sails as items at the plinth and clears them so
        // they are not dropped twice.
        if (this.level != null && !this.sails.isEmpty()) {
            Block.popResource(this.level, pos, new ItemStack(TechItems.WINDMILL_SAIL.get(), this.sails.size()));
            this.sails.clear();
        }
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        ValueOutput.TypedOutputList<Sail> frame = output.list("sails", Sail.CODEC);
        this.sails.forEach(frame::add);
        output.putBoolean("obstructed", this.obstructed);
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        this.sails.clear();
        // A missing list loads as no sails, that is, not assembled.
        input.listOrEmpty("sails", Sail.CODEC).stream().forEach(this.sails::add);
        this.obstructed = input.getBooleanOr("obstructed", false);
    }
}
