// Stand-in for Minecraft's net.minecraft.world.entity.ai.goal.RandomStrollGoal, written from the mod's callers.
package net.minecraft.world.entity.ai.goal;

import java.util.function.Predicate;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class RandomStrollGoal extends Goal {
    protected final PathfinderMob mob;
    protected final double speedModifier;
    protected int interval;
    public RandomStrollGoal(PathfinderMob mob, double speed) { this(mob, speed, 120); }
    public RandomStrollGoal(PathfinderMob mob, double speed, int interval) { this.mob = mob; this.speedModifier = speed; this.interval = interval; setFlags(java.util.EnumSet.of(Flag.MOVE)); }
    public void setInterval(int interval) { this.interval = interval; }
    /**
     * trigger is empty and canUse always false here, so the mob never wanders as in Minecraft.
     */
    public void trigger() { }
    @Override
    public boolean canUse() { return false; }
}
