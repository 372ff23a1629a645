/*
 * Stores up to twelve footprint records for one block as packed ints and keeps the client and disk
 * copies in step. The static pack method encodes a print, and the static accessors decode its
 * fields. add appends a print, shiftAges ages prints and drops the expired ones, and prune only
 * drops prints that a given block age would push past the limit. Each method that changes the
 * array calls markUpdated, and getUpdateTag reuses the saved form, so clients receive the same int
 * array that is written to disk.
 */
package com.garterix.fauna.tracks;

import com.garterix.fauna.FaunaBlockEntities;

import java.util.Arrays;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public class TrackBlockEntity extends BlockEntity {

    public static final int MAX_PRINTS = 12;

    /**
     * Oldest print first; add and loadAdditional both keep it at most MAX_PRINTS long.
     */
    private int[] prints = new int[0];

    public TrackBlockEntity(BlockPos pos, BlockState state) {
        super(FaunaBlockEntities.ANIMAL_TRACK.get(), pos, state);
    }

    /**
     * Pack one print: byte x/z in 1/256ths, heading as 1/256 turn, species in 4 bits, age in 2
     * bits, left/right and heavy flags.
     */
    public static int pack(double x, double z, double dirX, double dirZ, TrackSpecies species, boolean right, boolean heavy) {
        // x and z are fractions of the block clamped to 0..255, so 0.5 becomes 128 and decodes
        // back as 128.5/256, about 0.502; the age bits are left at zero.
        int px = Math.max(0, Math.min(255, (int) (x * 256)));
        int pz = Math.max(0, Math.min(255, (int) (z * 256)));
        double angle = Math.atan2(dirZ, dirX);
        // The heading is the travel angle as a fraction of a full turn: a vector along +z gives
        // atan2 = π/2, which encodes as 64, and floorMod folds negative angles into 0..255.
        int heading = Math.floorMod(Math.round((float) (angle / (2 * Math.PI) * 256)), 256);
        // Bit layout: x in bits 0-7, z in 8-15, heading in 16-23, species ordinal in 24-27, age in
        // 28-29, the right flag in 30 and the heavy flag in the sign bit.
        return px | (pz << 8) | (heading << 16) | ((species.ordinal() & 0xF) << 24)
                | (right ? 1 << 30 : 0) | (heavy ? Integer.MIN_VALUE : 0);
    }

    public static float x(int print) {
        return ((print & 0xFF) + 0.5f) / 256f;
    }

    public static float z(int print) {
        return (((print >> 8) & 0xFF) + 0.5f) / 256f;
    }

    public static float heading(int print) {
        return (((print >> 16) & 0xFF) / 256f) * (float) (2 * Math.PI);
    }

    public static TrackSpecies species(int print) {
        return TrackSpecies.byOrdinal((print >> 24) & 0xF);
    }

    public static int extraAge(int print) {
        return (print >> 28) & 0x3;
    }

    public static boolean right(int print) {
        return (print & (1 << 30)) != 0;
    }

    public static boolean heavy(int print) {
        return (print & Integer.MIN_VALUE) != 0;
    }

    private static int withExtraAge(int print, int extraAge) {
        // The mask clears bits 28 and 29 before the capped age is written, so the other fields
        // survive.
        return (print & 0xCFFFFFFF) | (Math.min(3, extraAge) << 28);
    }

    public int[] prints() {
        return prints;
    }

    public void add(int print) {
        // Keeps the newest MAX_PRINTS entries: with 12 prints, from is 1 and the copy holds the
        // old prints 1..11 plus one padded slot that the new print fills; with 3 prints the array
        // simply grows to 4.
        int from = Math.max(0, prints.length + 1 - MAX_PRINTS);
        int[] next = Arrays.copyOfRange(prints, from, prints.length + 1);
        next[next.length - 1] = print;
        prints = next;
        markUpdated();
    }

    public void shiftAges(int blockAge) {
        if (blockAge <= 0 || prints.length == 0) {
            return;
        }
        // A print whose age would pass 3 is removed, and the rest have their age raised by
        // blockAge.
        prints = Arrays.stream(prints)
                .filter(print -> extraAge(print) + blockAge <= 3)
                .map(print -> withExtraAge(print, extraAge(print) + blockAge))
                .toArray();
        markUpdated();
    }

    public void prune(int blockAge) {
        int before = prints.length;
        prints = Arrays.stream(prints)
                .filter(print -> extraAge(print) + blockAge <= 3)
                .toArray();
        // Only notifies when something was removed, so a prune that changes nothing causes no
        // block update.
        if (prints.length != before) {
            markUpdated();
        }
    }

    private void markUpdated() {
        setChanged();
        // The level is null before the entity is placed in a world, so only the dirty flag is set
        // then; flag 2 sends the new state to clients.
        if (level != null) {
            level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), 2);
        }
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        output.putIntArray("prints", prints);
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        int[] loaded = input.getIntArray("prints").orElse(new int[0]);
        // A missing tag loads as an empty array, and an over-long array keeps only its last
        // MAX_PRINTS entries.
        prints = loaded.length > MAX_PRINTS ? Arrays.copyOfRange(loaded, loaded.length - MAX_PRINTS, loaded.length) : loaded;
    }

    @Override
    public ClientboundBlockEntityDataPacket getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.create(this);
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        // Builds the tag through saveAdditional, so the prints array reaches the client in its
        // saved form.
        return saveWithoutMetadata(registries);
    }
}
