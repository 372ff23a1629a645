/*
 * Drives a mob to eat carcass blocks. canUse rescans nearby chunks for the closest carcass block
 * entity with air above it, at most once every 200 calls. tick then walks there with the navigator
 * and bites at the scavenger's own interval. canContinueToUse drops out once the block stops being
 * a carcass, is covered, or the mob gains an attack target. The Scavenger supplies range, timing
 * and willingness, and receives onReachCarcass once per arrival and onBite per bite.
 */
package com.garterix.fauna.ai;

import com.garterix.fauna.FaunaConfig;
import com.garterix.food.butcher.CarcassBlock;
import com.garterix.food.butcher.CarcassBlockEntity;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.chunk.LevelChunk;

import org.jetbrains.annotations.Nullable;

/**
 * Shared scavenging behaviour: periodically find the nearest butcher carcass, walk to it, and
 * chew — calling back into the {@link Scavenger} so each animal applies its own bite effect.
 * Uses the navigator so they path-find to carcasses.
 */
public class ScavengeGoal extends Goal {

    private static final int SEARCH_INTERVAL = 200; // ticks between carcass searches
    private static final double BITE_DISTANCE = 2.5;

    private final PathfinderMob mob;
    private final Scavenger scavenger;
    private final double speed;

    @Nullable
    private BlockPos target;
    /**
     * Counts canUse calls, not ticks spent running; starting at zero makes the first call search
     * at once.
     */
    private int searchCooldown;
    private int biteCooldown;
    /**
     * Ticks left before the next moveTo; start zeroes it so the first tick paths immediately, then
     * a new path is requested every 40 ticks.
     */
    private int repath;
    /**
     * Stays true once the mob has stood within bite distance, so a later drift away is re-pathed
     * rather than abandoned.
     */
    private boolean reached;

    public ScavengeGoal(PathfinderMob mob, Scavenger scavenger, double speed) {
        this.mob = mob;
        this.scavenger = scavenger;
        this.speed = speed;
        setFlags(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
    }

    @Override
    public boolean canUse() {
        if (!FaunaConfig.ENABLED.isTrue() || !FaunaConfig.SCAVENGERS_ENABLED.isTrue()) return false;
        if (mob.getTarget() != null || !scavenger.canScavenge()) return false; // never mid-fight
        // After a search this returns false for the next 199 calls, and the 200th call searches
        // again.
        if (--searchCooldown > 0) return false;
        searchCooldown = SEARCH_INTERVAL;
        this.target = findCarcass();
        return this.target != null;
    }

    @Override
    public boolean canContinueToUse() {
        return target != null && mob.getTarget() == null && isCarcass(target);
    }

    @Override
    public void start() {
        reached = false;
        repath = 0;
        // The first bite comes about half an interval after arrival, e.g. biteInterval 40 gives 20
        // ticks, because the cooldown only counts down while the mob is at the carcass.
        biteCooldown = scavenger.biteInterval() / 2;
    }

    @Override
    public void tick() {
        if (target == null) return;
        double dist = Math.sqrt(mob.distanceToSqr(target.getX() + 0.5, target.getY() + 0.5, target.getZ() + 0.5));
        mob.getLookControl().setLookAt(target.getX() + 0.5, target.getY() + 0.5, target.getZ() + 0.5);

        if (dist > BITE_DISTANCE) {
            if (--repath <= 0) {
                repath = 40;
                // Aims at the air block above the carcass, the open space that both the search and
                // canContinueToUse require.
                mob.getNavigation().moveTo(target.getX() + 0.5, target.getY() + 1, target.getZ() + 0.5, speed);
            } else if (!reached && mob.getNavigation().isDone()) {
                // The path ended, or none was found, short of the carcass (behind a wall, up a
                // ledge): give it up so other movement goals can run.
                target = null;
            }
            return;
        }
        // At the carcass.
        if (!reached) {
            reached = true;
            mob.getNavigation().stop();
            scavenger.onReachCarcass(target);
        }
        if (--biteCooldown <= 0) {
            biteCooldown = scavenger.biteInterval();
            // The block entity is re-read on each bite; if it is no longer a carcass entity the
            // bite is skipped, but the goal keeps running until canContinueToUse fails.
            if (mob.level().getBlockEntity(target) instanceof CarcassBlockEntity carcass) {
                scavenger.onBite(carcass, target);
            }
        }
    }

    @Override
    public void stop() {
        target = null;
        mob.getNavigation().stop();
    }

    private boolean isCarcass(BlockPos pos) {
        return mob.level().isLoaded(pos)
                && mob.level().getBlockState(pos).getBlock() instanceof CarcassBlock
                && mob.level().getBlockState(pos.above()).isAir();
    }

    /** Nearest approachable carcass block-entity within {@link Scavenger#scavengeRange()}. */
    @Nullable
    private BlockPos findCarcass() {
        if (!(mob.level() instanceof ServerLevel level)) return null;
        // Chunk radius covering the range, e.g. range 24 gives ceil(1.5) = 2, a 5 by 5 chunk
        // square; the square's corners lie beyond the range and are filtered out by distance.
        int r = Math.max(1, (int) Math.ceil(scavenger.scavengeRange() / 16.0));
        BlockPos origin = mob.blockPosition();
        BlockPos best = null;
        // Starting at range squared keeps only carcasses strictly inside the range; distances are
        // squared block-to-block, measured from the mob's block position rather than its exact
        // position.
        double bestDist = scavenger.scavengeRange() * scavenger.scavengeRange();
        int cx = origin.getX() >> 4, cz = origin.getZ() >> 4;
        for (int x = cx - r; x <= cx + r; x++) {
            for (int z = cz - r; z <= cz + r; z++) {
                if (!level.isLoaded(new BlockPos(x << 4, origin.getY(), z << 4))) continue;
                LevelChunk chunk = level.getChunk(x, z);
                for (BlockEntity be : chunk.getBlockEntities().values()) {
                    if (!(be instanceof CarcassBlockEntity)) continue;
                    BlockPos p = be.getBlockPos();
                    if (!level.getBlockState(p.above()).isAir()) continue; // needs open space above
                    double d = p.distSqr(origin);
                    if (d < bestDist) { bestDist = d; best = p.immutable(); }
                }
            }
        }
        return best;
    }
}
