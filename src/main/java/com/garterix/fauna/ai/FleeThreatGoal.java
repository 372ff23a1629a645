/*
 * Steers a Prey mob away from danger while its FearBrain reports FLEE and it has no attack target;
 * the brain alone decides when fleeing starts and ends. Every 10 ticks, or sooner once navigation
 * finishes, the goal asks DefaultRandomPos.getPosAway for a spot up to 16 blocks horizontally and
 * 7 vertically away from the last threat position. Zigzagging prey have that spot rotated
 * alternately by plus and minus 30 degrees. The mob then paths there at the prey's flee speed.
 */
package com.garterix.fauna.ai;

import java.util.EnumSet;

import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.util.DefaultRandomPos;
import net.minecraft.world.phys.Vec3;

/**
 * Goal de fuite d'une {@link Prey} en état {@link FearState#FLEE}. S'éloigne
 * de la dernière position de menace (à défaut, d'un point aléatoire tout
 * proche) via {@code getPosAway} ; si {@link Prey#zigzag()}, le cap alterne
 * de ±30° à chaque recalcul.
 */
public class FleeThreatGoal<T extends PathfinderMob> extends Goal {
    private static final int REPATH_TICKS = 10;

    private final T animal;
    private final Prey prey;
    private int repath;
    private boolean zigLeft;

    /**
     * The same object fills both roles, mob and Prey, through an unchecked cast to T.
     */
    public <P extends PathfinderMob & Prey> FleeThreatGoal(P animal) {
        this((T) animal, (Prey) animal);
    }

    public FleeThreatGoal(T animal, Prey prey) {
        this.animal = animal;
        this.prey = prey;
        setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean canUse() {
        return prey.fearBrain().state() == FearState.FLEE && animal.getTarget() == null;
    }

    @Override
    public boolean canContinueToUse() {
        return canUse(); // le cerveau en décide
    }

    @Override
    public void start() {
        repath = 0;
        pickDestination();
    }

    @Override
    public void tick() {
        // Destination choice sets repath to 10, and each tick decrements it first, so a new
        // destination is chosen 10 ticks later, or earlier when the current path is finished.
        if (--repath <= 0 || animal.getNavigation().isDone()) {
            pickDestination();
        }
    }

    private void pickDestination() {
        repath = REPATH_TICKS;
        var threat = prey.fearBrain().threatPos();
        // With no recorded threat, a point within half a block of the animal stands in for it, so
        // getPosAway yields a roughly random direction.
        if (threat == null) {
            threat = animal.position().add(
                    animal.getRandom().nextDouble() - 0.5,
                    0,
                    animal.getRandom().nextDouble() - 0.5
            );
        }
        Vec3 away = DefaultRandomPos.getPosAway(animal, 16, 7, threat);
        // When no position is found the current path is kept; repath has already been reset, so
        // another try comes 10 ticks later.
        if (away == null) {
            return;
        }
        if (prey.zigzag()) {
            // Rotation du vecteur de fuite de ± 30°.
            Vec3 delta = away.subtract(animal.position());
            // zigLeft flips on every pick, so successive destinations alternate sides around the
            // animal. For example, a delta of (10, 0, 0) rotated by +30 degrees gives dx = 8.66
            // and dz = 5, and the height offset is kept.
            double angle = Math.toRadians(zigLeft ? 30 : -30);
            zigLeft = !zigLeft;
            double dx = delta.x * Math.cos(angle) - delta.z * Math.sin(angle);
            double dz = delta.x * Math.sin(angle) + delta.z * Math.cos(angle);
            away = animal.position().add(dx, delta.y, dz);
        }
        animal.getNavigation().moveTo(away.x, away.y, away.z, prey.fleeSpeed());
    }

    @Override
    public void stop() {
        animal.getNavigation().stop();
    }
}
