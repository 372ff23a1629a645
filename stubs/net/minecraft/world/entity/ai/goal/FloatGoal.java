// Stand-in for Minecraft's net.minecraft.world.entity.ai.goal.FloatGoal, written from the mod's callers.
package net.minecraft.world.entity.ai.goal;

import java.util.function.Predicate;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class FloatGoal extends Goal {
    protected final Mob mob;
    public FloatGoal(Mob mob) { this.mob = mob; setFlags(java.util.EnumSet.of(Flag.JUMP)); }
    /**
     * Never runs here; Minecraft's makes the mob jump to stay afloat.
     */
    @Override
    public boolean canUse() { return false; }
}
