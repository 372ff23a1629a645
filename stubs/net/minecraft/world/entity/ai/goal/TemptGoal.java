// Stand-in for Minecraft's net.minecraft.world.entity.ai.goal.TemptGoal, written from the mod's callers.
package net.minecraft.world.entity.ai.goal;

import java.util.function.Predicate;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class TemptGoal extends Goal {
    protected final PathfinderMob mob;
    private final double speedModifier;
    private final Predicate<ItemStack> items;
    public TemptGoal(PathfinderMob mob, double speed, Predicate<ItemStack> items, boolean canScare) {
        this.mob = mob; this.speedModifier = speed; this.items = items; setFlags(java.util.EnumSet.of(Flag.MOVE, Flag.LOOK));
    }
    /**
     * isRunning and canUse always give false, so the mob never follows tempting items.
     */
    public boolean isRunning() { return false; }
    @Override
    public boolean canUse() { return false; }
}
