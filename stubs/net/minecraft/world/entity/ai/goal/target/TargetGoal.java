// Stand-in for Minecraft's net.minecraft.world.entity.ai.goal.target.TargetGoal, written from the mod's callers.
package net.minecraft.world.entity.ai.goal.target;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.Goal;

public abstract class TargetGoal extends Goal {
    protected final Mob mob;
    protected final boolean mustSee;
    protected LivingEntity targetMob;
    protected TargetGoal(Mob mob, boolean mustSee) { this.mob = mob; this.mustSee = mustSee; }
    /**
     * Checks only that the target is alive, while Minecraft's also drops out-of-range targets.
     */
    @Override
    public boolean canContinueToUse() { LivingEntity t = mob.getTarget(); return t != null && t.isAlive(); }
    @Override
    public void stop() { mob.setTarget(null); targetMob = null; }
    protected double getFollowDistance() { return mob.getAttributeValue(net.minecraft.world.entity.ai.attributes.Attributes.FOLLOW_RANGE); }
}
