// Stand-in for Minecraft's net.minecraft.world.entity.ai.goal.LookAtPlayerGoal, written from the mod's callers.
package net.minecraft.world.entity.ai.goal;

import java.util.function.Predicate;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class LookAtPlayerGoal extends Goal {
    protected final Mob mob;
    protected final Class<? extends LivingEntity> lookAtType;
    protected final float lookDistance;
    public LookAtPlayerGoal(Mob mob, Class<? extends LivingEntity> type, float distance) { this(mob, type, distance, 0.02F); }
    /**
     * probability is dropped and canUse always gives false, so the mob never turns toward nearby
     * entities.
     */
    public LookAtPlayerGoal(Mob mob, Class<? extends LivingEntity> type, float distance, float probability) {
        this.mob = mob; this.lookAtType = type; this.lookDistance = distance; setFlags(java.util.EnumSet.of(Flag.LOOK));
    }
    @Override
    public boolean canUse() { return false; }
}
