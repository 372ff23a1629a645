package com.garterix.sleep;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

/**
 * Persistent sleep data (attachment): last sleep, nightmare window,
 * recent damage, predator and death events, hallucination seed.
 *
 * <p>All tick fields hold a game time ({@code -1} = never).
 *
 * @param lastSleepTick        game time of the last sleep
 * @param lastQuality          quality of the last sleep
 * @param consecutiveGoodNights number of consecutive good nights
 * @param nightmareUntil       game time until which a nightmare holds
 * @param lastDamageTick       game time of the last damage event
 * @param lastPredatorTick     game time of the last predator event
 * @param lastDeathTick        game time of the last death event
 * @param hallucinationSeed    seed of the hallucination effect
 * @param nightsSlept          number of nights slept
 */
public record SleepData(long lastSleepTick,
                        float lastQuality,
                        int consecutiveGoodNights,
                        long nightmareUntil,
                        long lastDamageTick,
                        long lastPredatorTick,
                        long lastDeathTick,
                        int hallucinationSeed,
                        int nightsSlept) {

    /**
     * -1 marks tick fields as never set, which within() treats as false. Counts and quality start
     * at 0.
     */
    public static final SleepData EMPTY = new SleepData(-1, 0.0f, 0, -1, -1, -1, -1, 0, 0);

    /**
     * Every field is optional and falls back to the EMPTY value, so partial or old saved data
     * still decodes.
     */
    public static final MapCodec<SleepData> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
            Codec.LONG.optionalFieldOf("last_sleep_tick", -1L).forGetter(SleepData::lastSleepTick),
            Codec.FLOAT.optionalFieldOf("last_quality", 0.0f).forGetter(SleepData::lastQuality),
            Codec.INT.optionalFieldOf("consecutive_good_nights", 0)
                    .forGetter(SleepData::consecutiveGoodNights),
            Codec.LONG.optionalFieldOf("nightmare_until", -1L).forGetter(SleepData::nightmareUntil),
            Codec.LONG.optionalFieldOf("last_damage_tick", -1L).forGetter(SleepData::lastDamageTick),
            Codec.LONG.optionalFieldOf("last_predator_tick", -1L).forGetter(SleepData::lastPredatorTick),
            Codec.LONG.optionalFieldOf("last_death_tick", -1L).forGetter(SleepData::lastDeathTick),
            Codec.INT.optionalFieldOf("hallucination_seed", 0).forGetter(SleepData::hallucinationSeed),
            Codec.INT.optionalFieldOf("nights_slept", 0).forGetter(SleepData::nightsSlept)
    ).apply(instance, SleepData::new));

    /**
     * Replaces the last-sleep fields and the night counters together. All other fields are carried
     * over unchanged.
     */
    public SleepData withLastSleep(final long tick, final float quality, final int goodNights, final int nights) {
        return new SleepData(tick, quality, goodNights, this.nightmareUntil, this.lastDamageTick,
                this.lastPredatorTick, this.lastDeathTick, this.hallucinationSeed, nights);
    }

    /**
     * The with* methods each return a new record with one field changed. The original record is
     * never modified.
     */
    public SleepData withNightmareUntil(final long value) {
        return new SleepData(this.lastSleepTick, this.lastQuality, this.consecutiveGoodNights, value,
                this.lastDamageTick, this.lastPredatorTick, this.lastDeathTick, this.hallucinationSeed,
                this.nightsSlept);
    }

    public SleepData withLastDamage(final long value) {
        return new SleepData(this.lastSleepTick, this.lastQuality, this.consecutiveGoodNights,
                this.nightmareUntil, value, this.lastPredatorTick, this.lastDeathTick, this.hallucinationSeed,
                this.nightsSlept);
    }

    public SleepData withLastPredator(final long value) {
        return new SleepData(this.lastSleepTick, this.lastQuality, this.consecutiveGoodNights,
                this.nightmareUntil, this.lastDamageTick, value, this.lastDeathTick, this.hallucinationSeed,
                this.nightsSlept);
    }

    public SleepData withLastDeath(final long value) {
        return new SleepData(this.lastSleepTick, this.lastQuality, this.consecutiveGoodNights,
                this.nightmareUntil, this.lastDamageTick, this.lastPredatorTick, value,
                this.hallucinationSeed, this.nightsSlept);
    }

    public SleepData withHallucinationSeed(final int value) {
        return new SleepData(this.lastSleepTick, this.lastQuality, this.consecutiveGoodNights,
                this.nightmareUntil, this.lastDamageTick, this.lastPredatorTick, this.lastDeathTick, value,
                this.nightsSlept);
    }

    /** Whether a stored tick is set and within {@code window} ticks before {@code now}. */
    public static boolean within(final long tick, final long now, final long window) {
        // Returns false for unset ticks (-1). Example: tick 1000, now 1500, window 600 gives true.
        // Window 400 gives false. A tick later than now also gives true.
        return tick >= 0 && (now - tick) <= window;
    }
}
