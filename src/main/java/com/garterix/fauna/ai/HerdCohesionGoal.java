/*
 * Moves a mob toward the average position of other living adults of a given class within a
 * 16-block box once it is more than 8 blocks from that point, and stops it within 4 blocks. Checks
 * are throttled to one in 40 canUse calls. The goal does nothing when herds are disabled in config
 * or the mob has a target.
 */
package com.garterix.fauna.ai;

import com.garterix.fauna.FaunaConfig;

import java.util.EnumSet;
import java.util.List;

import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.phys.Vec3;

/**
 * Cohésion de troupeau : se rapprocher du centroïde des congénères adultes
 * proches si trop dispersé. Se coupe sous {@link #STOP_DISTANCE} ; hors
 * config → no-op.
 */
public class HerdCohesionGoal extends Goal {
    /** Seuil d'écartement (8 blocs). */
    public static final double MAX_DISTANCE = 8.0;
    private static final double STOP_DISTANCE = 4.0;

    private final PathfinderMob mob;
    private final Class<? extends PathfinderMob> type;
    private final double speed;
    private Vec3 centroid;
    private int cooldown;

    public HerdCohesionGoal(PathfinderMob mob, Class<? extends PathfinderMob> type, double speed) {
        this.mob = mob;
        this.type = type;
        this.speed = speed;
        setFlags(EnumSet.of(Flag.MOVE));
    }

    @Override
    public boolean canUse() {
        if (!FaunaConfig.HERDS_ENABLED.isTrue() || mob.getTarget() != null) {
            return false;
        }
        // cooldown starts at 0, so the first call checks at once (it becomes -1); after that, 39
        // calls are skipped. The reset to 40 comes before the search, so a check that finds no
        // mates or no need to move also waits.
        if (--cooldown > 0) {
            return false;
        }
        cooldown = 40;
        // inflate(16.0) grows the box by 16 blocks on every side, so the search area is a box, not
        // a sphere; babies are excluded from the mates but the mob itself may be one.
        List<? extends PathfinderMob> mates = mob.level().getEntitiesOfClass(type,
                mob.getBoundingBox().inflate(16.0), e -> e != mob && e.isAlive() && !e.isBaby());
        if (mates.isEmpty()) {
            return false;
        }
        double x = 0, y = 0, z = 0;
        for (PathfinderMob mate : mates) {
            x += mate.getX();
            y += mate.getY();
            z += mate.getZ();
        }
        // The centroid is an arithmetic mean: for example, mates at x = 0 and x = 10 give x = 5.
        // It is fixed here and does not follow the herd while the mob walks.
        centroid = new Vec3(x / mates.size(), y / mates.size(), z / mates.size());
        return mob.position().distanceTo(centroid) > MAX_DISTANCE;
    }

    @Override
    public boolean canContinueToUse() {
        // Starting above 8 blocks and stopping below 4 gives hysteresis. The goal also ends when
        // navigation finishes, even if the mob is still farther than 4 blocks.
        return centroid != null && mob.getTarget() == null
                && !mob.getNavigation().isDone()
                && mob.position().distanceTo(centroid) > STOP_DISTANCE;
    }

    @Override
    public void start() {
        mob.getNavigation().moveTo(centroid.x, centroid.y, centroid.z, speed);
    }

    @Override
    public void stop() {
        // Clearing centroid makes canContinueToUse fail until canUse computes a new one.
        centroid = null;
        mob.getNavigation().stop();
    }
}
