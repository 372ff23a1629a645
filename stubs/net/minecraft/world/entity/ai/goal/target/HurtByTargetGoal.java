// Stand-in for Minecraft's net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal, written from the mod's callers.
package net.minecraft.world.entity.ai.goal.target;

import java.util.EnumSet;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;

public class HurtByTargetGoal extends TargetGoal {
    private final Class<?>[] toIgnoreDamage;
    private Class<?>[] toIgnoreAlert;
    private boolean alertSameType;
    public HurtByTargetGoal(PathfinderMob mob, Class<?>... ignore) { super(mob, true); this.toIgnoreDamage = ignore; setFlags(EnumSet.of(Flag.TARGET)); }
    public HurtByTargetGoal setAlertOthers(Class<?>... ignore) { alertSameType = true; toIgnoreAlert = ignore; return this; }
    @Override
    public boolean canUse() {
        LivingEntity by = mob.getLastHurtByMob();
        if (by == null || !by.isAlive()) return false;
        for (Class<?> c : toIgnoreDamage) if (c.isInstance(by)) return false;
        return mob.getTarget() != by;
    }
    /**
     * Alerts nobody here, while Minecraft's alerts nearby same-type mobs when set.
     */
    @Override
    public void start() { mob.setTarget(mob.getLastHurtByMob()); targetMob = mob.getTarget(); super.start(); }
}
