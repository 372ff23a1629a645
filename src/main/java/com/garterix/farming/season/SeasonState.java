/*
 * Keeps the season clock's persistent counters in the overworld's saved data: a day offset, the
 * last processed day, and a drought tracker made of a dry-day count and a rained-today flag. get
 * always fetches the instance from the overworld storage and creates a default one on first use.
 * Each setter marks it dirty so the world save writes it through CODEC. noteRain during a day and
 * endDay at its close form the drought cycle.
 */
package com.garterix.farming.season;

import com.garterix.core.BR;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;

/**
 * Données persistées de l'horloge des saisons, stockées dans l'overworld :
 * décalage de jour, dernier jour traité et suivi de la pluie.
 */
public class SeasonState extends SavedData {

    /**
     * These field names are the saved keys, and all four are required with fieldOf, so a stored
     * record missing one of them fails to decode.
     */
    public static final Codec<SeasonState> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            Codec.LONG.fieldOf("day_offset").forGetter(s -> s.dayOffset),
            Codec.LONG.fieldOf("last_day").forGetter(s -> s.lastDay),
            Codec.INT.fieldOf("days_without_rain").forGetter(s -> s.daysWithoutRain),
            Codec.BOOL.fieldOf("rained_today").forGetter(s -> s.rainedToday)
    ).apply(instance, SeasonState::new));

    /**
     * TYPE pairs the storage id with the default constructor and CODEC; the null last argument
     * attaches no data-fix type.
     */
    public static final SavedDataType<SeasonState> TYPE = new SavedDataType<>(
            BR.id("season"),
            SeasonState::new,
            CODEC,
            null
    );

    private long dayOffset;
    private long lastDay;
    private int daysWithoutRain;
    private boolean rainedToday;

    public SeasonState() {
        // Fresh state: no offset, lastDay -1 (below any non-negative day number), no dry days and
        // no rain noted yet.
        this(0L, -1L, 0, false);
    }

    public SeasonState(long dayOffset, long lastDay, int daysWithoutRain, boolean rainedToday) {
        this.dayOffset = dayOffset;
        this.lastDay = lastDay;
        this.daysWithoutRain = daysWithoutRain;
        this.rainedToday = rainedToday;
    }

    public static SeasonState get(MinecraftServer server) {
        ServerLevel overworld = server.overworld();
        return overworld.getDataStorage().computeIfAbsent(TYPE);
    }

    public long dayOffset() {
        return dayOffset;
    }

    public void setDayOffset(long dayOffset) {
        this.dayOffset = dayOffset;
        setDirty();
    }

    public long lastDay() {
        return lastDay;
    }

    public void setLastDay(long lastDay) {
        this.lastDay = lastDay;
        setDirty();
    }

    public int daysWithoutRain() {
        return daysWithoutRain;
    }

    public boolean rainedToday() {
        return rainedToday;
    }

    /** Note la pluie du jour : reset de la sécheresse. */
    public void noteRain() {
        // Only the first rain reported in a day resets the drought count and marks the state
        // dirty; later reports that day change nothing.
        if (!rainedToday) {
            rainedToday = true;
            daysWithoutRain = 0;
            setDirty();
        }
    }

    /** Bilan de fin de journée : un jour de plus sans pluie, sauf s'il a plu. */
    public void endDay() {
        // Example: after 3 dry days, a day with noteRain ends at 0, and the next dry day gives 1.
        // Clearing rainedToday makes the following day count as dry until rain is noted again.
        daysWithoutRain = rainedToday ? 0 : daysWithoutRain + 1;
        rainedToday = false;
        setDirty();
    }
}
