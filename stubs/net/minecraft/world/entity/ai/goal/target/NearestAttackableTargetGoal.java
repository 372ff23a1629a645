// Stand-in for Minecraft's net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal, written from the mod's callers.
package net.minecraft.world.entity.ai.goal.target;

import java.util.EnumSet;
import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.targeting.TargetingConditions;

/** Every randomInterval ticks on average, picks the nearest entity of the class that passes the selector. */
public class NearestAttackableTargetGoal<T extends LivingEntity> extends TargetGoal {
    protected final Class<T> targetType;
    protected final int randomInterval;
    protected LivingEntity target;
    private final TargetingConditions.Selector selector;

    public NearestAttackableTargetGoal(Mob mob, Class<T> type, boolean mustSee) { this(mob, type, 10, mustSee, false, null); }
    public NearestAttackableTargetGoal(Mob mob, Class<T> type, boolean mustSee, TargetingConditions.Selector selector) { this(mob, type, 10, mustSee, false, selector); }
    /**
     * mustReach is ignored here; Minecraft's goal passes it on so that a target also needs a
     * reachable path.
     */
    public NearestAttackableTargetGoal(Mob mob, Class<T> type, int interval, boolean mustSee, boolean mustReach, TargetingConditions.Selector selector) {
        super(mob, mustSee);
        this.targetType = type; this.randomInterval = interval; this.selector = selector;
        setFlags(EnumSet.of(Flag.TARGET));
    }
    @Override
    public boolean canUse() {
        if (randomInterval > 0 && mob.getRandom().nextInt(randomInterval) != 0) return false;
        findTarget();
        return target != null;
    }
    protected void findTarget() {
        target = null;
        if (!(mob.level() instanceof ServerLevel level)) return;
        double r = getFollowDistance();
        // Only aliveness is filtered here, while Minecraft's targeting conditions also skip
        // spectators and creative players.
        List<T> found = level.getEntitiesOfClass(targetType, mob.getBoundingBox().inflate(r, 4.0, r), e -> e != mob && e.isAlive());
        double best = Double.MAX_VALUE;
        for (T e : found) {
            if (selector != null && !selector.test(e, level)) continue;
            if (mustSee && !mob.hasLineOfSight(e)) continue;
            double d = mob.distanceToSqr(e);
            if (d < best) { best = d; target = e; }
        }
    }
    @Override
    public void start() { mob.setTarget(target); super.start(); }
    public void setTarget(LivingEntity target) { this.target = target; }
}
