// Stand-in for Minecraft's net.minecraft.world.entity.ai.goal.MeleeAttackGoal, written from the mod's callers.
package net.minecraft.world.entity.ai.goal;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;

/** Walks at the target and strikes when in reach, with a 20-tick cooldown between strikes. */
public class MeleeAttackGoal extends Goal {
    protected final PathfinderMob mob;
    private final double speedModifier;
    private final boolean followingTargetEvenIfNotSeen;
    private int ticksUntilNextAttack;

    public MeleeAttackGoal(PathfinderMob mob, double speed, boolean followEvenIfNotSeen) {
        this.mob = mob; this.speedModifier = speed; this.followingTargetEvenIfNotSeen = followEvenIfNotSeen;
        setFlags(java.util.EnumSet.of(Flag.MOVE, Flag.LOOK));
    }
    @Override
    public boolean canUse() { LivingEntity t = mob.getTarget(); return t != null && t.isAlive(); }
    @Override
    public boolean canContinueToUse() { return canUse(); }
    @Override
    public void start() { mob.getNavigation().moveTo(mob.getTarget(), speedModifier); mob.setAggressive(true); ticksUntilNextAttack = 0; }
    @Override
    public void stop() { mob.getNavigation().stop(); mob.setAggressive(false); }
    @Override
    public boolean requiresUpdateEveryTick() { return true; }
    @Override
    public void tick() {
        LivingEntity t = mob.getTarget();
        if (t == null) return;
        mob.getLookControl().setLookAt(t, 30.0F, 30.0F);
        ticksUntilNextAttack = Math.max(ticksUntilNextAttack - 1, 0);
        checkAndPerformAttack(t);
    }
    protected void checkAndPerformAttack(LivingEntity target) {
        // No hand swing here; Minecraft swings the main hand before the hit.
        if (canPerformAttack(target)) {
            resetAttackCooldown();
            mob.doHurtTarget((ServerLevel) mob.level(), target);
        }
    }
    protected boolean canPerformAttack(LivingEntity target) { return isTimeToAttack() && mob.isWithinMeleeAttackRange(target); }
    protected void resetAttackCooldown() { ticksUntilNextAttack = adjustedTickDelay(20); }
    protected boolean isTimeToAttack() { return ticksUntilNextAttack <= 0; }
    protected int getTicksUntilNextAttack() { return ticksUntilNextAttack; }
    protected int getAttackInterval() { return adjustedTickDelay(20); }
}
