package com.garterix.weather.hydro;

import com.garterix.core.BR;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;

/**
 * État du bilan hydrique ({@link Hydrology}) : sols et niveau des rivières, stocké dans
 * les données de l'overworld via un {@link SavedData}, avec des entrées par chunk pour
 * les mutations d'eau (crue, sécheresse).
 *
 * Les lectures passent par {@link #chunk(long)} (null pour un chunk vierge) ; les
 * écritures mutent l'objet en place et marquent l'ensemble dirty.
 */
public final class HydroState extends SavedData {

    /** Mutations d'eau d'un chunk. */
    public static final class Chunk {
        /** Crue appliquée au chunk, en blocs. */
        int flood;
        /** Sécheresse appliquée au chunk, en blocs. */
        int drought;
        /** Crue maximale enregistrée, jamais inférieure à {@code flood} au chargement. */
        int peak;
        /** Positions des blocs d'eau ajoutés. */
        final List<Long> added = new ArrayList<>();
        /** Positions des blocs d'eau retirés. */
        final List<Long> removed = new ArrayList<>();

        boolean isEmpty() {
            return flood == 0 && drought == 0 && peak == 0 && added.isEmpty() && removed.isEmpty();
        }
    }

    private record Entry(long chunk, int flood, int drought, int peak,
                         List<Long> added, List<Long> removed) {
        static final Codec<Entry> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            Codec.LONG.fieldOf("chunk").forGetter(Entry::chunk),
            Codec.INT.optionalFieldOf("flood", 0).forGetter(Entry::flood),
            Codec.INT.optionalFieldOf("drought", 0).forGetter(Entry::drought),
            Codec.INT.optionalFieldOf("peak", 0).forGetter(Entry::peak),
            Codec.LONG.listOf().optionalFieldOf("added", List.of()).forGetter(Entry::added),
            Codec.LONG.listOf().optionalFieldOf("removed", List.of()).forGetter(Entry::removed)
        ).apply(instance, Entry::new));
    }

    public static final Codec<HydroState> CODEC = RecordCodecBuilder.create(instance -> instance.group(
        Codec.DOUBLE.optionalFieldOf("soil", Hydrology.State.NORMAL.soil()).forGetter(s -> s.soil),
        Codec.DOUBLE.optionalFieldOf("stage", 0.0).forGetter(s -> s.stage),
        Codec.INT.optionalFieldOf("waterlogged_days", 0).forGetter(s -> s.waterloggedDays),
        Codec.LONG.optionalFieldOf("last_day", -1L).forGetter(s -> s.lastDay),
        Entry.CODEC.listOf().optionalFieldOf("chunks", List.of()).forGetter(HydroState::entries)
    ).apply(instance, (soil, stage, days, lastDay, chunks) ->
        new HydroState(soil, stage, days, lastDay, chunks)));

    public static final SavedDataType<HydroState> TYPE =
        new SavedDataType<>(BR.id("hydrology"), HydroState::new, CODEC, null);

    private double soil;
    private double stage;
    private int waterloggedDays;
    /** Dernier jour monde clos par {@link #endDay(long)}. */
    private long lastDay;
    private final Map<Long, Chunk> chunks = new HashMap<>();

    public HydroState() { this(Hydrology.State.NORMAL.soil(), 0.0, 0, -1L, List.of()); }

    private HydroState(double soil, double stage, int waterloggedDays, long lastDay, List<Entry> entries) {
        this.soil = soil;
        this.stage = stage;
        this.waterloggedDays = waterloggedDays;
        this.lastDay = lastDay;
        for (Entry entry : entries) {
            Chunk chunk = new Chunk();
            chunk.flood = entry.flood();
            chunk.drought = entry.drought();
            // On load, peak is raised to at least flood, so a save that omits peak still keeps the
            // invariant peak >= flood.
            chunk.peak = Math.max(entry.peak(), entry.flood());
            chunk.added.addAll(entry.added());
            chunk.removed.addAll(entry.removed());
            this.chunks.put(entry.chunk(), chunk);
        }
    }

    public static HydroState get(MinecraftServer server) {
        // The state is always stored in the overworld storage, whichever level asks for it.
        return server.overworld().getDataStorage().computeIfAbsent(TYPE);
    }

    private List<Entry> entries() {
        List<Entry> list = new ArrayList<>(chunks.size());
        chunks.forEach((key, chunk) -> {
            // Empty chunks are dropped from the save, so "no entry" and "an all-zero entry" are
            // equivalent once the data is reloaded.
            if (!chunk.isEmpty()) {
                list.add(new Entry(key, chunk.flood, chunk.drought, chunk.peak,
                    List.copyOf(chunk.added), List.copyOf(chunk.removed)));
            }
        });
        return list;
    }

    public double soil() { return soil; }
    public double stage() { return stage; }

    public Hydrology.State state() { return new Hydrology.State(soil, stage); }

    /** Écrit un nouvel état ; ne marque dirty que si l'état change. */
    public void set(Hydrology.State state) {
        // Exact double comparison: any change, however small, marks the data dirty. A step that
        // changes nothing, such as a clamp at a limit, costs no save.
        if (state.soil() != soil || state.stage() != stage) {
            this.soil = state.soil();
            this.stage = state.stage();
            setDirty();
        }
    }

    public int waterloggedDays() { return waterloggedDays; }
    public long lastDay() { return lastDay; }

    /** Clôt un jour monde : compte les jours consécutifs de sol gorgé. */
    public void endDay(long day) {
        this.lastDay = day;
        // Any day that ends below the threshold resets the consecutive count to 0. The soil value
        // used is the one current when the day is closed, not an average over the day.
        this.waterloggedDays = soil >= Hydrology.WATERLOGGED_ABOVE ? waterloggedDays + 1 : 0;
        setDirty();
    }

    // --- Chunks : null = inchangé, entrée retirée = vidée ---

    Chunk chunk(long key) { return chunks.get(key); }

    /** Entrée du chunk, créée au besoin — pour y inscrire les prochaines mutations. */
    Chunk chunkOrCreate(long key) { return chunks.computeIfAbsent(key, k -> new Chunk()); }

    /** Marque l'ensemble dirty ; retire une entrée chunk désormais vidée. */
    void chunkChanged(long key) {
        Chunk chunk = chunks.get(key);
        // An entry that mutations have emptied is removed here, so touchedChunks counts only
        // chunks that still carry something.
        if (chunk != null && chunk.isEmpty()) chunks.remove(key);
        setDirty();
    }

    public int touchedChunks() { return chunks.size(); }
}
