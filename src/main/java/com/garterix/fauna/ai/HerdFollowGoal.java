package com.garterix.fauna.ai;

import com.garterix.fauna.FaunaConfig;
import com.garterix.fauna.entity.DeerEntity;

import java.util.EnumSet;

import net.minecraft.world.entity.ai.goal.Goal;

/**
 * Un cerf qui n'est pas chef rejoint son chef dès qu'il s'en écarte de plus de
 * {@link #MAX_DISTANCE} ; s'arrête sous {@link #STOP_DISTANCE} ou en fuite.
 */
public class HerdFollowGoal extends Goal {
    /** Écart maximal avant de suivre. */
    public static final double MAX_DISTANCE = 8.0;
    /** Écart cible, sous {@link #MAX_DISTANCE} (hystérésis). */
    private static final double STOP_DISTANCE = 4.0;

    private final DeerEntity deer;
    private final double speed;
    private DeerEntity leader;
    private int repath;

    public HerdFollowGoal(DeerEntity deer, double speed) {
        this.deer = deer;
        this.speed = speed;
        setFlags(EnumSet.of(Flag.MOVE));
    }

    @Override
    public boolean canUse() {
        if (!FaunaConfig.HERDS_ENABLED.isTrue() || deer.isLeader()
                || deer.fearBrain().state() == FearState.FLEE) {
            return false;
        }
        // Looked up on every check; a missing leader means no following.
        leader = deer.findLeader();
        return leader != null && deer.distanceTo(leader) > MAX_DISTANCE;
    }

    @Override
    public boolean canContinueToUse() {
        return leader != null && leader.isAlive()
                && deer.fearBrain().state() != FearState.FLEE
                && deer.distanceTo(leader) > STOP_DISTANCE;
    }

    @Override
    public void start() {
        repath = 0;
    }

    @Override
    public void tick() {
        // Path to the moving leader is refreshed every 20 ticks, starting on the first tick.
        if (--repath <= 0 && leader != null) {
            repath = 20;
            deer.getNavigation().moveTo(leader, speed);
        }
    }

    @Override
    public void stop() {
        leader = null;
        deer.getNavigation().stop();
    }
}
