/*
 * Keeps a fed wolf with no target at its rest position while it is bright outside. The wolf walks
 * back when more than 6 blocks away and sits once it is close and the navigator is idle.
 * canContinueToUse repeats canUse, and stop always stands the wolf up.
 */
package com.garterix.fauna.ai;

import com.garterix.fauna.FaunaSounds;
import com.garterix.fauna.entity.WildWolfEntity;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.ai.goal.Goal;

/**
 * Daytime rest: a wolf far from its rest spot walks back; close enough, it sits down.
 */
public class PackRestGoal extends Goal {
    private static final double REST_RADIUS = 6;

    private final WildWolfEntity wolf;
    private int repath;

    public PackRestGoal(WildWolfEntity wolf) {
        this.wolf = wolf;
        setFlags(EnumSet.of(Flag.MOVE, Flag.JUMP));
    }

    @Override public boolean canUse() {
        return wolf.level().isBrightOutside()
            && wolf.getTarget() == null
            && !wolf.isHungry()
            && wolf.restPos() != null
            && !wolf.isInWater();
    }

    @Override public boolean canContinueToUse() {
        return canUse();
    }

    @Override public void start() {
        repath = 0;
    }

    @Override public void tick() {
        // About one chance in 300 per tick of panting while seated.
        if (wolf.isInSittingPose() && wolf.getRandom().nextInt(300) == 0) {
            wolf.playSound(FaunaSounds.WOLF_PANT.get(), 0.6f, 1.0f);
        }
        BlockPos rest = wolf.restPos();
        if (rest == null) return;
        // Distance to the center of the rest block's bottom face, the same point used as the path
        // target.
        double distance = Math.sqrt(wolf.distanceToSqr(rest.getX() + 0.5, rest.getY(), rest.getZ() + 0.5));
        if (distance > REST_RADIUS) {
            // Stands the wolf up before it walks back.
            if (wolf.isInSittingPose()) wolf.setInSittingPose(false);
            if (--repath <= 0) {
                repath = 40;
                wolf.getNavigation().moveTo(rest.getX() + 0.5, rest.getY(), rest.getZ() + 0.5, 0.8);
            }
        } else if (!wolf.isInSittingPose() && wolf.getNavigation().isDone()) {
            wolf.setInSittingPose(true);
        }
    }

    @Override public void stop() {
        wolf.setInSittingPose(false);
        wolf.getNavigation().stop();
    }
}
