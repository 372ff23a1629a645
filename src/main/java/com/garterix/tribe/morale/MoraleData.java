/*
 * Holds one player's morale state as an immutable record, with a map codec for saving and a stream
 * codec for syncing. Each with-method returns a new copy with one field group changed.
 * MoraleHandler reads these copies and writes them back through the attachment.
 */
package com.garterix.tribe.morale;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

/**
 * Per-player morale: value 0–100, throttle timestamps, the recent cause log, and the
 * vigilance counters. Copied across death-respawn.
 */
public record MoraleData(
        float morale,
        long lastCompanyTick,
        long lastHotMealTick,
        long lastDay,
        boolean criticalToday,
        int hermitDays,
        List<String> causes
) {

    /** Canonical default: comfortably neutral. */
    public static final float DEFAULT = 60.0F;

    /** Recent-cause entries kept, newest first. */
    public static final int MAX_CAUSES = 6;

    /**
     * The value -1 means "never" for the three tick and day fields; MoraleHandler treats a
     * negative lastCompanyTick as a first sighting and a negative lastDay as no recorded day.
     */
    public static final MoraleData EMPTY = new MoraleData(DEFAULT, -1L, -1L, -1L, false, 0, List.of());

    /**
     * Each missing key falls back to the value in EMPTY, so partial data still decodes.
     */
    public static final MapCodec<MoraleData> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
            Codec.FLOAT.optionalFieldOf("morale", DEFAULT).forGetter(MoraleData::morale),
            Codec.LONG.optionalFieldOf("last_company_tick", -1L).forGetter(MoraleData::lastCompanyTick),
            Codec.LONG.optionalFieldOf("last_hot_meal_tick", -1L).forGetter(MoraleData::lastHotMealTick),
            Codec.LONG.optionalFieldOf("last_day", -1L).forGetter(MoraleData::lastDay),
            Codec.BOOL.optionalFieldOf("critical_today", false).forGetter(MoraleData::criticalToday),
            Codec.INT.optionalFieldOf("hermit_days", 0).forGetter(MoraleData::hermitDays),
            Codec.STRING.listOf().optionalFieldOf("causes", List.of()).forGetter(MoraleData::causes)
    ).apply(instance, MoraleData::new));

    /**
     * The writer and the reader must use the same field order and the same widths, or every field
     * after a mismatch decodes wrongly.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, MoraleData> STREAM_CODEC = StreamCodec.of(
            (buffer, data) -> {
                buffer.writeFloat(data.morale);
                buffer.writeVarLong(data.lastCompanyTick);
                buffer.writeVarLong(data.lastHotMealTick);
                buffer.writeVarLong(data.lastDay);
                buffer.writeBoolean(data.criticalToday);
                buffer.writeVarInt(data.hermitDays);
                ByteBufCodecs.STRING_UTF8.apply(ByteBufCodecs.list()).encode(buffer, data.causes);
            },
            buffer -> new MoraleData(
                    buffer.readFloat(), buffer.readVarLong(), buffer.readVarLong(), buffer.readVarLong(),
                    buffer.readBoolean(), buffer.readVarInt(),
                    ByteBufCodecs.STRING_UTF8.apply(ByteBufCodecs.list()).decode(buffer))
    );

    public MoraleData {
        // List.copyOf makes the cause list immutable; it also throws on a null list or a null
        // element.
        causes = List.copyOf(causes);
    }

    public MoraleData withMorale(float newMorale) {
        return new MoraleData(newMorale, lastCompanyTick, lastHotMealTick, lastDay,
                criticalToday, hermitDays, causes);
    }

    /**
     * The new cause goes first, and the oldest entries are dropped; with 6 causes, adding one
     * gives 7, and the loop removes the last one to leave 6.
     */
    public MoraleData withCause(float newMorale, String cause) {
        List<String> next = new ArrayList<>(causes);
        next.add(0, cause);
        while (next.size() > MAX_CAUSES) {
            next.remove(next.size() - 1);
        }
        return new MoraleData(newMorale, lastCompanyTick, lastHotMealTick, lastDay,
                criticalToday, hermitDays, next);
    }

    public MoraleData withCompany(long tick) {
        return new MoraleData(morale, tick, lastHotMealTick, lastDay, criticalToday, hermitDays, causes);
    }

    public MoraleData withHotMeal(long tick) {
        return new MoraleData(morale, lastCompanyTick, tick, lastDay, criticalToday, hermitDays, causes);
    }

    /**
     * The day and its flags change together so that a new day always starts with the critical flag
     * as given.
     */
    public MoraleData withDay(long day, boolean criticalToday, int hermitDays) {
        return new MoraleData(morale, lastCompanyTick, lastHotMealTick, day, criticalToday, hermitDays, causes);
    }

    /**
     * Only the flag changes here, so the day counter and the hermit count stay untouched.
     */
    public MoraleData withCriticalToday(boolean flag) {
        return new MoraleData(morale, lastCompanyTick, lastHotMealTick, lastDay, flag, hermitDays, causes);
    }
}
