package com.garterix.sleep.nightmare;

import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;

/**
 * The nightmare logic reduced to pure functions: the chance math and the wake delay.
 */
public final class NightmareModel {
    /** Upper bound of the nightly nightmare chance. */
    public static final float MAX_CHANCE = 0.8f;

    /** Ticks after a hard strike during which a nightmare remembers the fight. ~5 minutes. */
    public static final long DAMAGE_WINDOW = 6_000L;
    /** Ticks after a predator sighting during which a nightmare is haunted by it. ~1 hour. */
    public static final long PREDATOR_WINDOW = 72_000L;
    /** Ticks after a player death during which a nightmare remembers dying. ~20 minutes. */
    public static final long DEATH_WINDOW = 24_000L;

    /** Dream-to-waking time bounds in ticks. */
    public static final int MIN_WAKE_TICKS = 2_000;
    /**
     * MAX_WAKE_TICKS must stay at or above MIN_WAKE_TICKS, or wakeDelay passes nextInt a bound of
     * zero or less and throws; at 2000 and 4000 the dream lasts 100 to 200 seconds.
     */
    public static final int MAX_WAKE_TICKS = 4_000;
    /** 10 minutes of "restless". */
    public static final int RESTLESS_TICKS = 12_000;
    /** One minute of effect after a nightmare. */
    public static final int EFFECT_TICKS = 1_200;

    /**
     * Immutable readings the chance math feeds on. Morale is -1 when unknown.
     */
    public record Factors(
            boolean damagedRecently,
            boolean predatorRecently,
            boolean exhausted,
            boolean noFireOutdoors,
            int morale,
            boolean diedToday,
            boolean wellRested,
            boolean furBlanket,
            boolean survivalist4) {

        /** The fully-protected reading; the base chance passes untouched. */
        public static final Factors NONE =
                new Factors(false, false, false, false, -1, false, false, false, false);
    }

    /**
     * Only static functions live here, so the class is never instantiated.
     */
    private NightmareModel() {
    }

    /** The nightly nightmare chance from the base plus the tracked modifiers, clamped. */
    public static float chance(float base, Factors f) {
        // Modifiers add onto the caller's base in a fixed order and are clamped only once at the
        // end, so a penalty can cancel a bonus before the 0..0.8 bounds apply.
        float chance = base;
        if (f.damagedRecently()) chance += 0.15f;
        if (f.predatorRecently()) chance += 0.15f;
        if (f.exhausted()) chance += 0.20f;
        if (f.noFireOutdoors()) chance += 0.10f;

        // A morale of -1 means unknown and adds nothing; 0..14 adds 0.20, 15..29 adds 0.10, and 30
        // or more adds nothing.
        if (f.morale() >= 0 && f.morale() < 30) {
            chance += f.morale() < 15 ? 0.20f : 0.10f;
        }

        if (f.diedToday()) chance += 0.10f;
        // With every protection the chance drops by 0.25 in total, so a base of 0.2 with no bad
        // factors clamps up to 0.
        if (f.wellRested()) chance -= 0.05f;
        if (f.furBlanket()) chance -= 0.10f;
        if (f.survivalist4()) chance -= 0.10f;

        // Worst case from a base of 0.3 is 0.3+0.15+0.15+0.20+0.10+0.20+0.10 = 1.2, which this
        // clamps down to MAX_CHANCE.
        return Mth.clamp(chance, 0.0f, MAX_CHANCE);
    }

    /** Dream length in ticks, rolled between the wake bounds inclusive. */
    public static int wakeDelay(RandomSource random) {
        // The +1 makes MAX_WAKE_TICKS reachable: nextInt(2001) gives 0..2000, so the result runs
        // from 2000 to 4000 inclusive.
        return MIN_WAKE_TICKS + random.nextInt(MAX_WAKE_TICKS - MIN_WAKE_TICKS + 1);
    }
}
