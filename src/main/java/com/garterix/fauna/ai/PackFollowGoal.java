/*
 * Keeps a non-alpha wolf without a target near its pack alpha, with a 12-block start distance and
 * a 5-block stop distance so following does not flicker on and off.
 */
package com.garterix.fauna.ai;

import com.garterix.fauna.entity.WildWolfEntity;

import java.util.EnumSet;

import net.minecraft.world.entity.ai.goal.Goal;

/**
 * Pack members without a target follow the alpha once they stray too far from it.
 */
public class PackFollowGoal extends Goal {
    private static final double START_DISTANCE = 12;
    private static final double STOP_DISTANCE = 5;

    private final WildWolfEntity wolf;
    private final double speed;
    private WildWolfEntity alpha;
    private int repath;

    public PackFollowGoal(WildWolfEntity wolf, double speed) {
        this.wolf = wolf;
        this.speed = speed;
        setFlags(EnumSet.of(Flag.MOVE));
    }

    @Override public boolean canUse() {
        if (wolf.isAlpha() || wolf.getTarget() != null) return false;
        // The alpha is looked up only here and cached; canContinueToUse reuses it and stop clears
        // it.
        alpha = wolf.findAlpha();
        return alpha != null && wolf.distanceTo(alpha) > START_DISTANCE;
    }

    @Override public boolean canContinueToUse() {
        return alpha != null && alpha.isAlive() && wolf.getTarget() == null
            && wolf.distanceTo(alpha) > STOP_DISTANCE;
    }

    @Override public void start() {
        repath = 0;
    }

    @Override public void tick() {
        // Repaths to the alpha's current position every 20 ticks, starting on the first tick after
        // start.
        if (--repath <= 0 && alpha != null) {
            repath = 20;
            wolf.getNavigation().moveTo(alpha, speed);
        }
    }

    @Override public void stop() {
        wolf.getNavigation().stop();
        alpha = null;
    }
}
