/*
 * Holds the fertility records of every tracked parcel in a level's saved data, keyed by the packed
 * long of the farmland position. Reading an unknown position returns a fresh record at the
 * configured initial fertility without storing it, so a parcel is only tracked once put is called.
 * daily walks the entries: it drops those whose block is neither farmland nor dirt, regenerates
 * fallow soil, ages mulch, and refreshes the farmland's depletion stage when a record changes. For
 * saving, the map is flattened to a list of position and record pairs.
 */
package com.garterix.farming.soil;

import com.garterix.core.BR;
import com.garterix.farming.FarmingConfig;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;

/**
 * État de fertilité de toutes les parcelles du monde, indexé par la
 * position de la terre labourée.
 */
public class FertilityStore extends SavedData {

    /**
     * Entry exists only for saving, because the map is written as a list of position and record
     * pairs.
     */
    private record Entry(long pos, FertilityData data) {

        static final Codec<Entry> CODEC = RecordCodecBuilder.create(instance -> instance.group(
                Codec.LONG.fieldOf("pos").forGetter(Entry::pos),
                FertilityData.CODEC.fieldOf("data").forGetter(Entry::data)
        ).apply(instance, Entry::new));
    }

    /**
     * On load, each listed entry is put into the map; if a position appears twice, the later entry
     * replaces the earlier one.
     */
    public static final Codec<FertilityStore> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            Entry.CODEC.listOf().fieldOf("parcels").forGetter(FertilityStore::entries)
    ).apply(instance, FertilityStore::new));

    public static final SavedDataType<FertilityStore> TYPE = new SavedDataType<>(
            BR.id("fertility"),
            FertilityStore::new,
            CODEC,
            null
    );

    /** En jachère, la fertilité remonte jusqu'à ce plafond (sans le dépasser). */
    public static final int FALLOW_CAP = 60;

    /**
     * Keys are BlockPos.asLong values; daily edits and removes entries in place through the
     * entry-set iterator.
     */
    private final Map<Long, FertilityData> parcels = new HashMap<>();

    public FertilityStore() {
    }

    private FertilityStore(List<Entry> entries) {
        for (Entry entry : entries) {
            parcels.put(entry.pos, entry.data);
        }
    }

    private List<Entry> entries() {
        List<Entry> list = new ArrayList<>(parcels.size());
        for (Map.Entry<Long, FertilityData> entry : parcels.entrySet()) {
            list.add(new Entry(entry.getKey(), entry.getValue()));
        }
        return list;
    }

    /**
     * The store comes from the given level's storage, so each dimension keeps its own parcels,
     * unlike SeasonState, which always reads the overworld.
     */
    public static FertilityStore get(ServerLevel level) {
        return level.getDataStorage().computeIfAbsent(TYPE);
    }

    /** Fiche de la parcelle, ou fiche neuve si jamais enregistrée. */
    public FertilityData data(BlockPos pos) {
        FertilityData data = parcels.get(pos.asLong());
        // The fresh record is not stored, and the config value is read on each call, so changing
        // INITIAL_FERTILITY changes what every untracked parcel reports.
        return data != null ? data : FertilityData.initial(FarmingConfig.INITIAL_FERTILITY.getInt());
    }

    public boolean known(BlockPos pos) {
        return parcels.containsKey(pos.asLong());
    }

    public void put(BlockPos pos, FertilityData data) {
        parcels.put(pos.asLong(), data);
        // Marks the store dirty even when the new record equals the old one.
        setDirty();
    }

    public void remove(BlockPos pos) {
        // Marks the store dirty only when an entry was actually removed.
        if (parcels.remove(pos.asLong()) != null) {
            setDirty();
        }
    }

    public int size() {
        return parcels.size();
    }

    /**
     * Mise à jour quotidienne des parcelles chargées : une terre sans rien
     * au-dessus se repose (N/P/K remontent vers {@value #FALLOW_CAP} points)
     * et, après une saison de repos, oublie sa rotation. Le paillage fond,
     * nourrissant un peu au passage.
     */
    public void daily(ServerLevel level) {
        // The regeneration rate is read once per pass, so every parcel in this pass uses the same
        // value.
        int regen = FarmingConfig.FALLOW_REGEN_PER_DAY.getInt();
        Iterator<Map.Entry<Long, FertilityData>> iterator = parcels.entrySet().iterator();
        boolean changed = false;
        while (iterator.hasNext()) {
            Map.Entry<Long, FertilityData> entry = iterator.next();
            BlockPos pos = BlockPos.of(entry.getKey());
            // Parcels in unloaded chunks keep their entries unchanged; the days they miss are not
            // made up later.
            if (!level.isLoaded(pos)) {
                continue;
            }
            BlockState state = level.getBlockState(pos);
            boolean farmland = state.is(Blocks.FARMLAND);
            // Plain dirt keeps its record, so a parcel that turns back to dirt keeps its history;
            // any other block deletes the entry.
            if (!farmland && !state.is(BlockTags.DIRT)) {
                // Ni terre labourée ni terre : la fiche s'efface.
                iterator.remove();
                changed = true;
                continue;
            }
            FertilityData data = entry.getValue();
            // A parcel counts as fallow only when the block directly above it is air.
            if (level.getBlockState(pos.above()).isAir()) {
                // Jachère : rien ne pousse au-dessus.
                int days = data.fallowDays() + 1;
                // Each nutrient rises by regen but not past FALLOW_CAP, and it never falls. With
                // regen 5: 58 becomes 60, 30 becomes 35, and 75 stays 75 because max keeps the
                // higher current value.
                data = data.withFallowDays(days)
                        .withNutrients(
                                Math.min(Math.max(data.n(), Math.min(FALLOW_CAP, data.n() + regen)), 100),
                                Math.min(Math.max(data.p(), Math.min(FALLOW_CAP, data.p() + regen)), 100),
                                Math.min(Math.max(data.k(), Math.min(FALLOW_CAP, data.k() + regen)), 100));
                // withCrop resets fallowDays to 0, so withFallowDays(days) is needed to keep the
                // count running after the rotation history is cleared.
                if (days >= FarmingConfig.DAYS_PER_SEASON.getInt()) {
                    // Une saison de repos remet le compteur de rotation à zéro.
                    data = data.withCrop("", 0).withFallowDays(days);
                }
            }
            if (data.mulchDays() > 0) {
                // Mulch takes off one day and adds 1 to each nutrient (clamped by add), whether or
                // not the parcel is fallow.
                data = data.withMulchDays(data.mulchDays() - 1).add(1, 1, 1);
            }
            // Record equality means unchanged parcels are neither rewritten nor redrawn; only
            // farmland gets a visual refresh, because dirt has no depletion property.
            if (!data.equals(entry.getValue())) {
                entry.setValue(data);
                if (farmland) {
                    FertilityHandler.refreshVisual(level, pos, data);
                }
                changed = true;
            }
        }
        // Marking dirty once after the loop saves the store a single time for the whole pass.
        if (changed) {
            setDirty();
        }
    }
}
