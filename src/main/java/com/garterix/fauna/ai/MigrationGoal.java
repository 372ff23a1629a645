/*
 * Drives a mob back into seasonal habitat during the first three days of each season. canUse
 * checks the config flags, the extra condition, a server level and that there is no target. It
 * then searches at most once per game day for a spot where the mob's type has positive seasonal
 * spawn weight. tick walks toward that spot in legs of up to 24 blocks, and stop clears the
 * destination only on arrival, so an interrupted trip resumes. Failed searches count up in
 * failedDays until the mob discards itself.
 */
package com.garterix.fauna.ai;

import com.garterix.farming.season.Season;
import com.garterix.farming.season.SeasonClock;
import com.garterix.fauna.FaunaConfig;
import com.garterix.fauna.spawn.SeasonalSpawns;

import java.util.EnumSet;
import java.util.function.BooleanSupplier;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/**
 * Seasonal migration. During the first days of a season, a mob outside its seasonal habitat
 * walks in legs toward a suitable spot nearby. A mob that can find no suitable seasonal home for
 * three evaluated days discards itself, unless it is persistent or named.
 */
public class MigrationGoal extends Goal {
    /**
     * Radius of the ring of candidate points tried by findDestination.
     */
    public static final int SEARCH_DISTANCE = 64;
    /**
     * Longest stretch handed to the navigator in one repath; farther destinations are approached
     * in steps.
     */
    public static final int LEG_DISTANCE = 24;
    public static final int SEARCH_POINTS = 16;
    /**
     * Failed searches on separate evaluated days needed before discarding; a found destination or
     * being already in habitat resets the count.
     */
    private static final int MAX_FAILED_DAYS = 3;

    private final PathfinderMob mob;
    private final double speed;
    private final BooleanSupplier active;
    @Nullable private Vec3 destination;
    /**
     * Game day of the last search; -1 lets the first canUse search right away.
     */
    private long lastEvaluatedDay = -1;
    private int failedDays;
    private int repath;

    public MigrationGoal(PathfinderMob mob, double speed) {
        this(mob, speed, () -> true);
    }

    /** Extra condition that must hold for the mob to migrate. */
    public MigrationGoal(PathfinderMob mob, double speed, BooleanSupplier active) {
        this.mob = mob;
        this.speed = speed;
        this.active = active;
        setFlags(EnumSet.of(Flag.MOVE));
    }

    public int failedDays() {
        return failedDays;
    }

    /**
     * Sets both counters together, the same values the two getters return, so the failure streak
     * and the once-per-day search can be carried outside the goal.
     */
    public void load(int failedDays, long lastEvaluatedDay) {
        this.failedDays = failedDays;
        this.lastEvaluatedDay = lastEvaluatedDay;
    }

    public long lastEvaluatedDay() {
        return lastEvaluatedDay;
    }

    @Override public boolean canUse() {
        if (!FaunaConfig.ENABLED.isTrue() || !FaunaConfig.MIGRATION_ENABLED.isTrue()
            || !active.getAsBoolean() || !(mob.level() instanceof ServerLevel level)
            || mob.getTarget() != null) {
            return false;
        }
        SeasonClock.Snapshot season = SeasonClock.at(level);
        // Outside the migration window any pending trip is dropped, so a trip never carries past
        // day 2 of a season.
        if (!season.enabled() || season.dayOfSeason() >= 3) {
            destination = null;
            return false;
        }
        // A trip kept by stop after an interruption resumes without a new search and without
        // counting a day.
        if (destination != null) return true;
        if (season.day() == lastEvaluatedDay) return false; // already searched today
        lastEvaluatedDay = season.day();
        // Already in suitable habitat - nothing to migrate to
        if (SeasonalSpawns.weight(mob.getType(), season.season(), SeasonalSpawns.snowy(level, mob.blockPosition())) > 0) {
            failedDays = 0;
            return false;
        }
        destination = findDestination(level, season.season());
        if (destination == null) {
            failedDays++;
            // Example: three evaluated days with no suitable loaded point give failedDays 3 and
            // the mob is removed; a persistent or named mob keeps counting instead.
            if (failedDays >= MAX_FAILED_DAYS && !mob.isPersistenceRequired() && !mob.hasCustomName()) {
                mob.discard();
            }
            return false;
        }
        failedDays = 0;
        return true;
    }

    @Override public boolean canContinueToUse() {
        if (destination == null || mob.getTarget() != null) return false;
        // Arriving within 4 blocks ends the goal; stop then sees the same distance and clears the
        // destination.
        if (mob.position().distanceTo(destination) <= 4.0) return false;
        // Migration window closed while we were walking: abandon the trip
        if (mob.level() instanceof ServerLevel level) {
            SeasonClock.Snapshot season = SeasonClock.at(level);
            if (!season.enabled() || season.dayOfSeason() >= 3) {
                destination = null;
                return false;
            }
        }
        return true;
    }

    @Override public void start() {
        repath = 0;
    }

    @Override public void tick() {
        if (destination == null) return;
        // repath is 0 after start, so the first tick paths at once, then every 60 ticks.
        if (--repath <= 0) {
            repath = 60;
            Vec3 delta = destination.subtract(mob.position());
            double dist = delta.horizontalDistance();
            // Example: a destination 64 blocks east scales the delta by 24/64, giving a leg 24
            // blocks east. The ratio uses horizontal distance, so height is scaled too, but the
            // heightmap lookup replaces it.
            Vec3 leg = dist > LEG_DISTANCE
                ? mob.position().add(delta.scale(LEG_DISTANCE / dist))
                : destination;
            BlockPos ground = mob.level().getHeightmapPos(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                BlockPos.containing(leg));
            mob.getNavigation().moveTo(ground.getX() + 0.5, ground.getY(), ground.getZ() + 0.5, speed);
        }
    }

    @Override public void stop() {
        // Only arrival clears the destination; losing to a target or another goal keeps it for the
        // next canUse.
        if (destination != null && mob.position().distanceTo(destination) <= 4.0) destination = null;
        mob.getNavigation().stop();
    }

    @Nullable private Vec3 findDestination(ServerLevel level, Season season) {
        Vec3 origin = mob.position();
        // Sixteen points at 22.5 degree steps, starting toward +x, 64 blocks out at the mob's own
        // height; the first loaded suitable point wins, not the nearest.
        for (int i = 0; i < SEARCH_POINTS; i++) {
            double angle = 2 * Math.PI * i / SEARCH_POINTS;
            BlockPos candidate = BlockPos.containing(
                origin.x + Math.cos(angle) * SEARCH_DISTANCE, origin.y, origin.z + Math.sin(angle) * SEARCH_DISTANCE);
            // Unloaded candidates are skipped, so they count as unsuitable for this day's search.
            if (!level.isLoaded(candidate)) continue;
            if (SeasonalSpawns.weight(mob.getType(), season, SeasonalSpawns.snowy(level, candidate)) > 0) {
                BlockPos ground = level.getHeightmapPos(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, candidate);
                return Vec3.atBottomCenterOf(ground);
            }
        }
        return null;
    }
}
