package com.garterix.farming.season;

import com.garterix.farming.FarmingConfig;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;

/**
 * Pure-function season math. The current season is derived from the overworld day
 * plus a persisted {@code dayOffset}. On the server the snapshot is computed from
 * the authoritative offset; on the client it comes from the last
 * {@link SeasonPayload} sync.
 */
public final class SeasonClock {

    /** Minecraft ticks in a day. */
    public static final long DAY_TICKS = 24000L;

    /**
     * Immutable season state at one instant.
     *
     * @param enabled     seasons are active in the overworld
     * @param season      the current season
     * @param dayOfSeason 0-based day within the season
     * @param daysPerSeason season length
     * @param progress    0-1 through the season (drives the temperature ramp)
     * @param day         absolute overworld day number (continuous across years)
     */
    public record Snapshot(boolean enabled, Season season, int dayOfSeason,
                           int daysPerSeason, float progress, long day) {
        /**
         * Disabled placeholder; its daysPerSeason of 12 only keeps daysUntilNext meaningful.
         */
        public static final Snapshot NONE = new Snapshot(false, Season.SPRING, 0, 12, 0.0F, 0L);

        public int daysUntilNext() {
            // Never below 1, even if dayOfSeason somehow exceeds the season length.
            return Math.max(1, daysPerSeason - dayOfSeason);
        }

        public float temperatureOffset() {
            return enabled ? season.temperatureOffset(progress) : 0.0F;
        }
    }

    /**
     * Volatile because the sync handler writes these while rendering or game code reads them.
     */
    private static volatile long clientOffset;
    private static volatile int clientDaysPerSeason = 12;
    private static volatile Season clientStart = Season.SPRING;
    private static volatile boolean clientEnabled;

    private SeasonClock() {
    }

    /** Snapshot for {@code level}, or {@link Snapshot#NONE} outside the overworld. */
    public static Snapshot at(Level level) {
        if (level.dimension() != Level.OVERWORLD) {
            return Snapshot.NONE;
        }
        if (level instanceof ServerLevel sl) {
            return server(sl.getServer(), sl.getDefaultClockTime());
        }
        return clientEnabled
            ? compute(level.getDefaultClockTime(), clientOffset, clientDaysPerSeason, clientStart)
            : Snapshot.NONE;
    }

    /** Authoritative snapshot from a server given its overworld {@code dayTime}. */
    public static Snapshot server(MinecraftServer server, long dayTime) {
        if (!FarmingConfig.ENABLED.isTrue() || !FarmingConfig.SEASONS_ENABLED.isTrue()) {
            return Snapshot.NONE;
        }
        SeasonState state = SeasonState.get(server);
        return compute(dayTime, state.dayOffset(),
            FarmingConfig.DAYS_PER_SEASON.getInt(), FarmingConfig.START_SEASON.get());
    }

    /** Authoritative snapshot now (overworld clock). */
    public static Snapshot server(MinecraftServer server) {
        return server(server, server.overworld().getDefaultClockTime());
    }

    /** Core math: day index → season cycle → ordinal + progress. */
    public static Snapshot compute(long dayTime, long dayOffset, int daysPerSeason, Season start) {
        // Clamped to 1 so a zero or negative config cannot divide by zero.
        int dps = Math.max(1, daysPerSeason);
        long day = Math.floorDiv(dayTime, DAY_TICKS) + dayOffset;
        int yearLength = dps * 4;
        // floorMod keeps negative days, from a negative offset, inside the year.
        int dayOfYear = Math.floorMod(day, yearLength);
        int seasonIndex = dayOfYear / dps;
        int dayOfSeason = dayOfYear % dps;
        float frac = Math.floorMod(dayTime, DAY_TICKS) / (float) DAY_TICKS;
        // Example with 12 days per season, day 3 at mid-day: (3 + 0.5) / 12 ≈ 0.29.
        float progress = (dayOfSeason + frac) / dps;
        // Seasons count from the configured start season, wrapping past WINTER.
        return new Snapshot(true, Season.byOrdinal(start.ordinal() + seasonIndex),
            dayOfSeason, dps, progress, day);
    }

    /** The {@code dayOffset} that makes {@code target} the current season now. */
    public static long offsetFor(MinecraftServer server, Season target) {
        int dps = Math.max(1, FarmingConfig.DAYS_PER_SEASON.getInt());
        long absoluteDay = Math.floorDiv(server.overworld().getDefaultClockTime(), DAY_TICKS);
        // Position of the target season relative to the start season, 0 to 3.
        int targetIndex = Math.floorMod(target.ordinal() - FarmingConfig.START_SEASON.get().ordinal(), 4);
        long wantedDayOfYear = (long) targetIndex * dps;
        long yearLength = dps * 4L;
        long currentDayOfYear = Math.floorMod(absoluteDay, yearLength);
        // The result may be negative; it moves the current day to the first day of the target
        // season. Example with 12 days per season: current day-of-year 30, target index 1 gives 12
        // - 30 = -18.
        return wantedDayOfYear - currentDayOfYear;
    }

    /**
     * Temperature offset for {@code level} at {@code pos}: the season's shift, halved
     * in biomes without precipitation or with a base temperature of 0.95 or more, and
     * strengthened by a quarter in winter for biomes with a base temperature of 0.15
     * or less.
     */
    public static float temperatureOffset(Level level, BlockPos pos) {
        Snapshot s = at(level);
        if (!s.enabled()) {
            return 0.0F;
        }
        float off = s.temperatureOffset();
        Biome biome = level.getBiome(pos).value();
        float base = biome.getBaseTemperature();
        // "Maritime" here means it has precipitation and a base temperature below 0.95; this is
        // the exact complement of frostFree.
        boolean maritime = biome.hasPrecipitation() && !(base >= 0.95F);
        if (!maritime) {
            off *= 0.5F;
        } else if (base <= 0.15F && s.season() == Season.WINTER) {
            off *= 1.25F;
        }
        return off;
    }

    /**
     * Whether the biome at {@code pos} is frost-free: it has no precipitation or a
     * base temperature of 0.95 or more.
     */
    public static boolean frostFree(Level level, BlockPos pos) {
        Biome biome = level.getBiome(pos).value();
        return !biome.hasPrecipitation() || biome.getBaseTemperature() >= 0.95F;
    }

    // ---- client sync ----

    public static void applySync(long dayOffset, int daysPerSeason, Season start, boolean enabled) {
        clientOffset = dayOffset;
        clientDaysPerSeason = daysPerSeason;
        clientStart = start;
        clientEnabled = enabled;
    }

    public static SeasonPayload syncPayload(MinecraftServer server) {
        boolean enabled = FarmingConfig.ENABLED.isTrue() && FarmingConfig.SEASONS_ENABLED.isTrue();
        return new SeasonPayload(SeasonState.get(server).dayOffset(),
            FarmingConfig.DAYS_PER_SEASON.getInt(),
            FarmingConfig.START_SEASON.get(), enabled);
    }

    /**
     * Leaves daysPerSeason and start season as last synced; with enabled false, at() ignores them
     * anyway.
     */
    public static void clearClient() {
        clientEnabled = false;
        clientOffset = 0L;
    }
}
