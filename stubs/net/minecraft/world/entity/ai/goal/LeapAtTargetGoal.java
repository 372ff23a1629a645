// Stand-in for Minecraft's net.minecraft.world.entity.ai.goal.LeapAtTargetGoal, written from the mod's callers.
package net.minecraft.world.entity.ai.goal;

import java.util.function.Predicate;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class LeapAtTargetGoal extends Goal {
    private final Mob mob;
    private final float yd;
    public LeapAtTargetGoal(Mob mob, float yd) { this.mob = mob; this.yd = yd; setFlags(java.util.EnumSet.of(Flag.JUMP, Flag.MOVE)); }
    /**
     * Never runs here; Minecraft's leaps at a near target from the ground.
     */
    @Override
    public boolean canUse() { return false; }
}
