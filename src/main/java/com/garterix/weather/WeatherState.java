/*
 * Persists one level's weather: the wind, the storm type and phase with a per-phase tick
 * countdown, two day markers used for storm scheduling, a storm counter and a per-chunk wetness
 * map keyed by a long chunk value. Callers reach it through get, which loads it from the level's
 * data storage or creates it with the no-arg constructor's defaults. CODEC saves the wind as three
 * floats and the map as a list of WetEntry records, and the private constructor rebuilds both on
 * load. Every setter, and advanceStorm outside a clear sky, marks the data dirty so the change is
 * saved.
 */
package com.garterix.weather;

import com.garterix.core.BR;
import com.garterix.weather.storm.StormPhase;
import com.garterix.weather.storm.StormType;
import com.garterix.weather.wind.WindSimulator;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;

/**
 * Saved weather state of a level: current wind, storm cycle, and the per-chunk {@link Wetness}
 * map. All mutations go through the setters so the data marks itself dirty.
 */
public class WeatherState extends SavedData {

    /** Rain and snowfall exposure of one chunk. */
    public record Wetness(int rainTicks, long lastRainTick, int snowfallTicks) {
        /**
         * snowfall_ticks is optional with a default of 0, so saved entries without that field load
         * with no snowfall.
         */
        public static final Codec<Wetness> CODEC = RecordCodecBuilder.create(i -> i.group(
                Codec.INT.fieldOf("rain_ticks").forGetter(Wetness::rainTicks),
                Codec.LONG.fieldOf("last_rain_tick").forGetter(Wetness::lastRainTick),
                Codec.INT.optionalFieldOf("snowfall_ticks", 0).forGetter(Wetness::snowfallTicks)
        ).apply(i, Wetness::new));

        /**
         * The last-rain tick is half of Long.MIN_VALUE so that a current tick minus it gives a
         * huge positive age instead of overflowing, as Long.MIN_VALUE itself would.
         */
        public static final Wetness DRY = new Wetness(0, Long.MIN_VALUE / 2, 0);
    }

    /**
     * One wetness map entry as a record, so the map can be saved as a plain list.
     */
    private record WetEntry(long chunk, Wetness wetness) {
        static final Codec<WetEntry> CODEC = RecordCodecBuilder.create(i -> i.group(
                Codec.LONG.fieldOf("chunk").forGetter(WetEntry::chunk),
                Wetness.CODEC.fieldOf("wetness").forGetter(WetEntry::wetness)
        ).apply(i, WetEntry::new));
    }

    /**
     * Decoding goes through the private constructor; every top-level field is required, and the
     * wind is split into three floats.
     */
    public static final Codec<WeatherState> CODEC = RecordCodecBuilder.create(i -> i.group(
            Codec.FLOAT.fieldOf("wind_direction").forGetter(s -> s.wind.direction()),
            Codec.FLOAT.fieldOf("wind_speed").forGetter(s -> s.wind.speed()),
            Codec.FLOAT.fieldOf("wind_gust").forGetter(s -> s.wind.gust()),
            StormType.CODEC.fieldOf("storm_type").forGetter(s -> s.stormType),
            StormPhase.CODEC.fieldOf("storm_phase").forGetter(s -> s.stormPhase),
            Codec.INT.fieldOf("storm_ticks").forGetter(s -> s.stormTicks),
            Codec.LONG.fieldOf("last_storm_day").forGetter(s -> s.lastStormDay),
            Codec.LONG.fieldOf("last_roll_day").forGetter(s -> s.lastRollDay),
            Codec.INT.fieldOf("storm_id").forGetter(s -> s.stormId),
            WetEntry.CODEC.listOf().fieldOf("wetness").forGetter(WeatherState::wetEntries)
    ).apply(i, WeatherState::new));

    /**
     * When the level has no saved weather, computeIfAbsent in get builds a fresh state with the
     * public no-arg constructor.
     */
    public static final SavedDataType<WeatherState> TYPE =
            new SavedDataType<>(BR.id("weather"), WeatherState::new, CODEC, null);

    private WindSimulator.State wind = WindSimulator.State.CALM;
    private StormType stormType = StormType.NONE;
    private StormPhase stormPhase = StormPhase.CLEAR;
    /**
     * Ticks left in the current phase; advanceStorm counts it down and setStorm replaces it.
     */
    private int stormTicks;
    private long lastStormDay = -100;
    private long lastRollDay = -1;
    /**
     * Raised only by setStorm, when a storm starts building from a clear sky.
     */
    private int stormId;
    private final Map<Long, Wetness> wetness = new HashMap<>();

    public WeatherState() {
    }

    /**
     * Used only by CODEC. If the list holds the same chunk twice, the later entry wins because put
     * overwrites.
     */
    private WeatherState(float windDirection, float windSpeed, float windGust, StormType stormType,
                         StormPhase stormPhase, int stormTicks, long lastStormDay, long lastRollDay,
                         int stormId, List<WetEntry> wet) {
        this.wind = new WindSimulator.State(windDirection, windSpeed, windGust);
        this.stormType = stormType;
        this.stormPhase = stormPhase;
        this.stormTicks = stormTicks;
        this.lastStormDay = lastStormDay;
        this.lastRollDay = lastRollDay;
        this.stormId = stormId;
        for (WetEntry entry : wet) {
            this.wetness.put(entry.chunk, entry.wetness);
        }
    }

    /**
     * Builds a new list on every encode; the order follows HashMap iteration and is not stable
     * between saves.
     */
    private List<WetEntry> wetEntries() {
        List<WetEntry> entries = new ArrayList<>(wetness.size());
        for (Map.Entry<Long, Wetness> entry : wetness.entrySet()) {
            entries.add(new WetEntry(entry.getKey(), entry.getValue()));
        }
        return entries;
    }

    public static WeatherState get(ServerLevel level) {
        return level.getDataStorage().computeIfAbsent(TYPE);
    }

    public WindSimulator.State wind() {
        return wind;
    }

    public void setWind(WindSimulator.State wind) {
        this.wind = wind;
        setDirty();
    }

    public StormType stormType() {
        return stormType;
    }

    public StormPhase stormPhase() {
        return stormPhase;
    }

    public int stormTicks() {
        return stormTicks;
    }

    public long lastStormDay() {
        return lastStormDay;
    }

    public long lastRollDay() {
        return lastRollDay;
    }

    public int stormId() {
        return stormId;
    }

    public void setStorm(StormType type, StormPhase phase, int ticks) {
        // A storm that starts building from a clear sky gets a fresh id.
        if (phase == StormPhase.BUILDING && this.stormPhase == StormPhase.CLEAR) {
            // Setting BUILDING again while already building keeps the same id, because the
            // previous phase is no longer CLEAR.
            stormId++;
        }
        this.stormType = type;
        this.stormPhase = phase;
        this.stormTicks = ticks;
        setDirty();
    }

    public void setLastStormDay(long day) {
        this.lastStormDay = day;
        setDirty();
    }

    public void setLastRollDay(long day) {
        this.lastRollDay = day;
        setDirty();
    }

    /** Counts the current phase down by ticks; true when it is time to move to the next phase. */
    public boolean advanceStorm(int ticks) {
        // A clear sky neither counts down nor marks the data dirty.
        if (stormPhase == StormPhase.CLEAR) {
            return false;
        }
        stormTicks -= ticks;
        setDirty();
        // The countdown can go below zero: with 5 ticks left and 20 passed in, stormTicks becomes
        // -15 and the result is true. It stays negative until setStorm sets a new value.
        return stormTicks <= 0;
    }

    public boolean storming() {
        // Both a STORM phase and a real storm type are needed; a STORM phase with type NONE
        // reports false.
        return stormPhase == StormPhase.STORM && stormType != StormType.NONE;
    }

    public Wetness wetness(long chunk) {
        // A chunk with no entry reads as DRY, and the read does not add it to the map.
        return wetness.getOrDefault(chunk, Wetness.DRY);
    }

    public void setWetness(long chunk, Wetness value) {
        wetness.put(chunk, value);
        setDirty();
    }

    /** Forget chunks whose last rain is older than maxAgeTicks — keeps the map (and the save) bounded. */
    public void pruneWetness(long now, long maxAgeTicks) {
        boolean changed = false;
        Iterator<Map.Entry<Long, Wetness>> it = wetness.entrySet().iterator();
        while (it.hasNext()) {
            // Example: now 10000, maxAgeTicks 2400, last rain at 7000 gives an age of 3000, so the
            // entry is removed. An age exactly equal to maxAgeTicks is kept.
            if (now - it.next().getValue().lastRainTick() > maxAgeTicks) {
                it.remove();
                changed = true;
            }
        }
        // Marks the data dirty only when at least one entry was removed.
        if (changed) setDirty();
    }

    public int wetChunks() {
        return wetness.size();
    }
}
