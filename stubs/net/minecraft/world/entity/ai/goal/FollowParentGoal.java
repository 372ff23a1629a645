// Stand-in for Minecraft's net.minecraft.world.entity.ai.goal.FollowParentGoal, written from the mod's callers.
package net.minecraft.world.entity.ai.goal;

import java.util.function.Predicate;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class FollowParentGoal extends Goal {
    private final Animal animal;
    private final double speedModifier;
    public FollowParentGoal(Animal animal, double speed) { this.animal = animal; this.speedModifier = speed; }
    /**
     * Never runs here; Minecraft's moves a baby toward a nearby adult.
     */
    @Override
    public boolean canUse() { return false; }
}
