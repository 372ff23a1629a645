package com.garterix.fauna.ai;

import java.util.EnumSet;

import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/**
 * Makes a mob walk toward a lure point for a limited number of ticks. The lure is just a point
 * and a lifetime; a fleeing mob ignores it.
 */
public class LureGoal extends Goal {
    private final PathfinderMob mob;
    private final Prey prey;
    private final double speed;
    @Nullable private Vec3 lure;
    private int lureTicks;
    private int repath;

    public LureGoal(PathfinderMob mob, Prey prey, double speed) {
        this.mob = mob;
        this.prey = prey;
        this.speed = speed;
        setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    /** Hang bait: the mob comes to {@code pos} for up to {@code ticks}. */
    public void lure(Vec3 pos, int ticks) {
        this.lure = pos;
        this.lureTicks = ticks;
    }

    public boolean isLured() {
        return lureTicks > 0 && lure != null;
    }

    /** Burn the bait down a tick. Not called by this goal itself. */
    public void tickLure() {
        // Nothing here decrements the bait, so a lure stays active until its owner ticks it down
        // or calls lure() again.
        if (lureTicks > 0) lureTicks--;
    }

    @Override public boolean canUse() {
        // Running from something beats eating something
        return isLured()
            && prey.fearBrain().state() != FearState.FLEE
            && mob.position().distanceTo(lure) > 3.0;
    }

    @Override public boolean canContinueToUse() {
        return canUse();
    }

    @Override public void start() {
        // Zero makes the first tick path at once instead of waiting 20 ticks.
        repath = 0;
    }

    @Override public void tick() {
        if (lure == null) return;
        mob.getLookControl().setLookAt(lure.x, lure.y, lure.z);
        // Repaths once a second (20 ticks) so a moved lure point is picked up without pathing
        // every tick.
        if (--repath <= 0) {
            repath = 20;
            mob.getNavigation().moveTo(lure.x, lure.y, lure.z, speed);
        }
    }

    @Override public void stop() {
        mob.getNavigation().stop();
    }
}
