// Stand-in for Minecraft's net.minecraft.world.entity.ai.goal.AvoidEntityGoal, written from the mod's callers.
package net.minecraft.world.entity.ai.goal;

import java.util.function.Predicate;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;

public class AvoidEntityGoal<T extends LivingEntity> extends Goal {
    protected final PathfinderMob mob;
    protected final Class<T> avoidClass;
    protected final float maxDist;
    protected final Predicate<LivingEntity> avoidPredicate;
    protected T toAvoid;

    public AvoidEntityGoal(PathfinderMob mob, Class<T> avoidClass, float maxDist, double walkSpeed, double sprintSpeed) {
        this(mob, avoidClass, e -> true, maxDist, walkSpeed, sprintSpeed, e -> true);
    }
    public AvoidEntityGoal(PathfinderMob mob, Class<T> avoidClass, float maxDist, double walkSpeed, double sprintSpeed, Predicate<LivingEntity> predicate) {
        this(mob, avoidClass, e -> true, maxDist, walkSpeed, sprintSpeed, predicate);
    }
    public AvoidEntityGoal(PathfinderMob mob, Class<T> avoidClass, Predicate<LivingEntity> avoidPredicate, float maxDist, double walkSpeed, double sprintSpeed, Predicate<LivingEntity> predicateOnAvoidEntity) {
        this.mob = mob; this.avoidClass = avoidClass; this.maxDist = maxDist; this.avoidPredicate = avoidPredicate.and(predicateOnAvoidEntity);
        setFlags(java.util.EnumSet.of(Flag.MOVE));
    }
    /**
     * canUse always gives false here, so the goal never runs, while Minecraft's flees a matching
     * entity within maxDist.
     */
    @Override
    public boolean canUse() { return false; }
}
